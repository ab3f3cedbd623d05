/*
 * Derives a display name and a map LatLng from a PlaceData.
 */
package com.welrora.welrora.UtilsAeroSell;

import com.google.android.gms.maps.model.LatLng;

import ru.cyvatix.core.search_airports.object.PlaceData;

public class PlaceDataUtils {
    private PlaceDataUtils() {
    }

    public static String getPlaceNameFromPlaceData(PlaceData placeData) {
        // Gives "Country, City"; a null part is printed as "null".
        return placeData.getCountry() + ", " + placeData.getCityName();
    }

    public static LatLng getLatLngFromPlaceData(PlaceData placeData){
        // Coordinates are strings with latitude at index 0 and longitude at index 1. A null list,
        // a list with fewer than two entries or a non-numeric entry throws.
        double latitude = Double.parseDouble(placeData.getCoordinates().get(0));
        double longitude = Double.parseDouble(placeData.getCoordinates().get(1));
        return new LatLng(latitude, longitude);
    }
}
