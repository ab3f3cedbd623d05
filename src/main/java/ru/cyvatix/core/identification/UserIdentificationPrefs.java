/*
 * saveIdentificationData stores the SdkConfig's marker in the "cyvatix_identification"
 * preferences, and getMarker reads it back; before any save it returns null.
 */
package ru.cyvatix.core.identification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the partner marker in the app's preferences; searches and orders send it.
 */
public class UserIdentificationPrefs {

    private static final String PREFS_NAME = "cyvatix_identification";
    private static final String KEY_MARKER = "marker";

    private final SharedPreferences prefs;

    public UserIdentificationPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveIdentificationData(SdkConfig config) {
        // apply writes to disk in the background, but a getMarker on any instance sees the value
        // at once through the shared in-memory preferences.
        prefs.edit().putString(KEY_MARKER, config.getMarker()).apply();
    }

    public String getMarker() {
        return prefs.getString(KEY_MARKER, null);
    }
}
