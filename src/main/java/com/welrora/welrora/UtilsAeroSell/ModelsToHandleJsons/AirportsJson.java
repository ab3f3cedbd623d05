/*
 * Gson model of one airport record. Gson fills the private fields from the JSON keys, and the two
 * SerializedName annotations map the snake_case keys onto camelCase fields. Only getters exist, so
 * values come from parsing alone.
 */
package com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons;

import com.google.gson.annotations.SerializedName;

/**
 * One airport of the airports.json asset, e.g.
 * {"code":"SVO","name":"Sheremetyevo","coordinates":{..},"city_code":"MOW","country_code":"RU"}.
 */
public class AirportsJson {
    private String code;
    private String name;
    /**
     * Gson leaves this null when the record has no coordinates key.
     */
    private CoordinatesBean coordinates;
    @SerializedName("city_code")
    private String cityCode;
    @SerializedName("country_code")
    private String countryCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public CoordinatesBean getCoordinates() {
        return coordinates;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
