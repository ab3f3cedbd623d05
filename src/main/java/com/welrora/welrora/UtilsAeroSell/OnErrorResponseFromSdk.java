/*
 * Carries an SDK error code, a second code and a string from a failed search, and maps the second
 * code to a localized message. getErrorMessage switches only on serverResponseCode: API,
 * connection and no-results codes each get their own string, and any other value falls back to the
 * API error text.
 */
package com.welrora.welrora.UtilsAeroSell;

import android.app.Activity;

import com.welrora.welrora.R;

import ru.cyvatix.core.http.api.BaseAsyncLoader;

public class OnErrorResponseFromSdk {
    public int errorCode;
    public int serverResponseCode;
    public String searchId;

    public OnErrorResponseFromSdk(int errorCode, int serverResponseCode, String searchId) {
        // CyvatixSdkMethods passes the SDK's message text into this field.
        this.searchId = searchId;
        this.serverResponseCode = serverResponseCode;
        this.errorCode = errorCode;
    }

    public String getErrorMessage(Activity activity) {
        String messageToShow = "";
        switch (serverResponseCode) {
            case BaseAsyncLoader.ERROR_API:
                // The cast works only while the resource holds plain text, because styled resource
                // text comes back as a Spanned, not a String.
                messageToShow = (String) activity.getResources().getText(R.string.toast_error_api);
                break;
            case BaseAsyncLoader.ERROR_CONNECTION:
                messageToShow = (String) activity.getResources().getText(R.string.toast_error_connection);
                break;
            case BaseAsyncLoader.ERROR_NO_RESULTS:
                messageToShow = (String) activity.getResources().getText(R.string.error_message_no_result);
                break;
            default://the rest errors
                messageToShow = (String) activity.getResources().getText(R.string.toast_error_api);
                break;
        }
        return messageToShow;
    }
}
