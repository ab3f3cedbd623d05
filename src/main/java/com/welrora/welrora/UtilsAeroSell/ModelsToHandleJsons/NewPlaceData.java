package com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons;

import java.util.List;

/**
 * Settable twin of the SDK's PlaceData, turned into one through JSON
 * (JsonParsers.getPlaceDataFromNewPlaceData), so its field names must stay equal to PlaceData's.
 */
public class NewPlaceData {
    /**
     * Only field names reach the JSON, so setter names such as setAirportName may differ from
     * them.
     */
    private String iata;
    private String name;
    private List<String> coordinates;
    /**
     * Snake_case is kept so the JSON keys match PlaceData's fields.
     */
    private String airport_name;
    private String city_name;
    private String country_name;

    public void setIata(String iata) {
        this.iata = iata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoordinates(List<String> coordinates) {
        this.coordinates = coordinates;
    }

    public void setAirportName(String airportName) {
        this.airport_name = airportName;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }
}
