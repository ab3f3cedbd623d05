/*
 * Stores the host app's label, as its package manager resolves it, in a static field shared by the
 * whole process.
 */
package ru.cyvatix.core.utils;

import android.content.Context;

/**
 * Remembers the host app's name.
 */
public class CoreCyvatixUtils {

    private static String applicationName;

    public static void initApplicationName(Context context) {
        applicationName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
