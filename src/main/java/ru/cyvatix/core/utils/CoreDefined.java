/*
 * Holds app-wide settings and decides which product is running from the package name of a Context.
 * URL getters pass templates through getUrl, which fills the engine and search host placeholders,
 * using testingServer in place of both when it is set. Package checks pick search URLs and hosts
 * for jetradar, cyvatix, or anything else treated as the SDK.
 */
package ru.cyvatix.core.utils;

import android.content.Context;

import ru.cyvatix.core.locale.LocaleUtil;

public class CoreDefined {

    public static boolean isDebuggable;

	public static final String CYVATIX_PACKAGE_NAME = "ru.cyvatix";
    public static final String JETRADAR_PACKAGE_NAME = "com.jetradar";
    public static final String BASE_URL = "https://";
    public static final String OS_TYPE = "android";

    /**
     * Mutable and static, so setting it redirects every URL built afterwards.
     */
    public static String testingServer = null;
    public static final String RESPONSE_DEFAULT_CURRENCY = "RUB";

    public static boolean isDebuggable() {
        return isDebuggable;
    }

    public static boolean shouldUseBetaServer() {
        // Always false, whatever the build.
        return false;
    }

    public static String getSearchUrl(Context mContext) {
        if (isJetRadar(mContext)) {
            return getUrl("<SEARCH>/searches_jetradar.json");
        } else {
            return getUrl("<SEARCH>/searches_mobile.json");
        }
    }

    public static String getBuyingReferenceTemplateUrl() {
        // Only the host is filled; the caller must replace SearchId, OrderURL, Marker and Unique.
        return getUrl("<SEARCH>/searches/<SearchId>/order_urls/<OrderURL>.json?marker=<Marker>&unique=<Unique>");
    }

    public static String getAffiliateMarkerUrl() {
        return getUrl("<ENGINE>/mobile_app_installations.json");
    }

    public static String getUpdateMarkerUrl() {
        return getUrl("<ENGINE>/mobile_app_installations/<token>/update_from_ad_network?marker=<referrer>");
    }

    public static String getMarkerByTokenUrl() {
        // The braces around token differ from the angle brackets elsewhere, and getUrl leaves them
        // in place.
        return getUrl("<ENGINE>/mobile_app_installations/{token}");
    }

    protected static String getUrl(final String urlPattern) {
        // A testing server, when set, replaces both hosts
        if (testingServer != null) {
            // The testing server is inserted as given, with no BASE_URL prefix, so it must carry
            // its own scheme.
            return urlPattern
                    .replace("<ENGINE>", testingServer)
                    .replace("<SEARCH>", testingServer);
        }
        isDebuggable();
        return urlPattern
                .replace("<ENGINE>", BASE_URL + "engine.example")
                .replace("<SEARCH>", BASE_URL + "search.example");
    }

    /**
     * Jetradar is checked before cyvatix; any other package falls back to the SDK host.
     */
    public static String getHost(Context context) {
        if(isJetRadar(context)) {
            return LocaleUtil.getJetradarHost();
        } else if (isCyvatix(context)) {
            return LocaleUtil.getCyvatixHost();
        } else {
            return LocaleUtil.getSdkHost();
        }
    }

    public static boolean isJetradarHost(String url) {
        // A substring match on the whole URL, not only its host; null gives false.
        return url != null && url.contains("jetradar");
    }

    public static boolean isJetRadar(Context context) {
        final String p = context.getPackageName();
        // Case is ignored but the whole name must match, so "com.jetradar.beta" is not jetradar.
        return (p != null && !p.isEmpty() && p.equalsIgnoreCase(JETRADAR_PACKAGE_NAME));
    }

    public static boolean isCyvatix(Context context) {
        final String p = context.getPackageName();
        return (p != null && !p.isEmpty() && p.equalsIgnoreCase(CYVATIX_PACKAGE_NAME));
    }

    public static boolean isSDK(Context context) {
        // True for any package other than the two exact names.
        return !isCyvatix(context) && !isJetRadar(context);
    }
}
