package ru.cyvatix.core.locale;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ru.cyvatix.core.CyvatixSDK;

/**
 * The language used for place names and searches, and the hosts per app kind.
 */
public class LocaleUtil {

    /**
     * Two-letter codes as Locale.getLanguage() returns them.
     */
    private static final List<String> LANGUAGES = Arrays.asList("de", "en", "ru", "tr", "it", "fr", "es", "th");

    /**
     * The device language if the SDK has names in it, otherwise "en"; never null.
     */
    public static String getLocale() {
        String language = Locale.getDefault().getLanguage();
        // Example: a device set to "pt" gets "en".
        return LANGUAGES.contains(language) ? language : "en";
    }

    /** One server stands for every app kind: the host the SDK was initialised with. */
    public static String getSdkHost() {
        return CyvatixSDK.getInstance().getSdkHost();
    }

    /**
     * Both return the same host as getSdkHost, so one server answers all three.
     */
    public static String getJetradarHost() {
        return getSdkHost();
    }

    public static String getCyvatixHost() {
        return getSdkHost();
    }
}
