package ru.cyvatix.core.buy.params;

import ru.cyvatix.core.http.api.ApiParams;

/**
 * Which order to buy: the search id and the gate's order url id.
 */
public class BuyParams extends ApiParams {

    /**
     * Both are read when the request is built, so they must be set before load(); each fills one
     * path segment.
     */
    private String orderUrl;
    private String searchId;

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }
}
