package ru.cyvatix.core.search.object;

/**
 * A gate's terms for a proposal: the price in RUB and the id of its order url.
 */
public class Terms {

    private long price;
    /**
     * Boxed, so a missing url stays null rather than 0.
     */
    private Integer url;

    public long getPrice() {
        return price;
    }

    public Integer getUrl() {
        return url;
    }
}
