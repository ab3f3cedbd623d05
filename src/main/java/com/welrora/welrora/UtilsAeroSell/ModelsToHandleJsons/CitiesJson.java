package com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons;

import java.util.Map;

/**
 * One city of the cities.json asset; name_translations is keyed by locale ("en", "ru", ...).
 */
public class CitiesJson {
    private String code;
    /**
     * These snake_case names are the JSON keys. Gson matches by field name, so renaming one breaks
     * parsing.
     */
    private Map<String, String> name_translations;
    private CoordinatesBean coordinates;
    private String country_code;

    public String getCode() {
        return code;
    }

    public Map<String, String> getName_translations() {
        return name_translations;
    }

    public CoordinatesBean getCoordinates() {
        return coordinates;
    }

    public String getCountry_code() {
        return country_code;
    }
}
