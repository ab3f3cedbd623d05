package com.welrora.welrora.UtilsAeroSell.NetworkUtils;

/**
 * Carries the reason of a failed request made by NetUtils through the EventBus.
 */
public class ServerErrorHandler {
    /**
     * May be null, since an exception's message can be null.
     */
    private final String errorMessage;

    public ServerErrorHandler(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
