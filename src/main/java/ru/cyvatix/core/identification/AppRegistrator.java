package ru.cyvatix.core.identification;

import android.content.Context;

import ru.cyvatix.core.app_registration.params.AppRegistrationParams;

/**
 * Stand-in for the ad network's install registration, a service this project does not rebuild:
 * it sends nothing and registers nothing.
 */
public class AppRegistrator {

    /**
     * Takes both arguments and keeps neither.
     */
    public AppRegistrator(Context context, AppRegistrationParams params) {
    }

    public void registerAppIfNeeded() {
        // No install registration service here: nothing to do.
    }
}
