package com.welrora.welrora.UtilsAeroSell.ModelsToHandleJsons;

/**
 * Coordinates of a place in the asset files, e.g. {"lat":55.97,"lon":37.41}.
 */
public class CoordinatesBean {
    /**
     * A missing key leaves 0.0, which is a real coordinate, not null.
     */
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
