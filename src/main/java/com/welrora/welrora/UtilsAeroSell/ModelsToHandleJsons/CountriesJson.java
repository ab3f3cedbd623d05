package com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons;

import java.util.Map;

/**
 * One country of the countries.json asset; name_translations is keyed by locale ("en", "ru", ...).
 */
public class CountriesJson {
    private String code;
    /**
     * Null when the entry has no name_translations key.
     */
    private Map<String, String> name_translations;

    public String getCode() {
        return code;
    }

    public Map<String, String> getName_translations() {
        return name_translations;
    }
}
