package com.welrora.welrora.UtilsAeroSell.NetworkUtils.ResponseClasses;

import com.google.gson.annotations.SerializedName;

/**
 * The cheapest price of one day of the price calendar; value is already in the requested currency.
 */
public class PriceCalendarData {
    private String origin;
    private String destination;
    @SerializedName("depart_date")
    private String departDate;
    /**
     * Boxed, so it is null when the day's entry has no value; check before unboxing.
     */
    private Double value;
    @SerializedName("number_of_changes")
    private int numberOfChanges;

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * "yyyy-MM-dd".
     */
    public String getDepartDate() {
        return departDate;
    }

    public Double getValue() {
        return value;
    }

    public int getNumberOfChanges() {
        return numberOfChanges;
    }
}
