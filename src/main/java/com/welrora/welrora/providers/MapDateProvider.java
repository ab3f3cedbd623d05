package com.welrora.welrora.providers;

/**
 * Keeps the departure date picked for the map search (date picker type 4).
 */
public class MapDateProvider {
    private static final MapDateProvider instance = new MapDateProvider();
    /**
     * 0 until setDepartureDate runs; the value is kept as given.
     */
    private long departureDate;

    private MapDateProvider() {
    }

    public static MapDateProvider getInstance() {
        return instance;
    }

    public void setDepartureDate(long departureDate) {
        this.departureDate = departureDate;
    }
}
