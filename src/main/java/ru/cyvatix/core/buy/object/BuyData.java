package ru.cyvatix.core.buy.object;

/**
 * Answer of the buy process: the gate's booking URL.
 */
public class BuyData {

    /**
     * Gson fills it from the answer's "url" field; null when the field is absent.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
