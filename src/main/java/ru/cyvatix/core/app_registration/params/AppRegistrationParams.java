package ru.cyvatix.core.app_registration.params;

import android.content.Context;

import ru.cyvatix.core.http.api.ApiParams;

/**
 * Parameters of the app's install registration.
 */
public class AppRegistrationParams extends ApiParams {

    public AppRegistrationParams(Context context) {
        // Only the context is set, and ApiParams keeps it transient, so nothing of it is
        // serialized.
        setContext(context);
    }
}
