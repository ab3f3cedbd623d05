package ru.cyvatix.core.utils;

import android.content.Context;

/**
 * Remembers whether the SDK runs on a phone or a tablet.
 */
public class DeviceInfoUtils {

    private static String deviceType;

    public static void initDeviceType(Context context) {
        // A smallest width of 600 dp is the common tablet threshold. It does not change with
        // rotation.
        deviceType = context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }
}
