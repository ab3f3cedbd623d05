package com.welrora.welrora.UtilsAeroSell.NetworkUtils.ResponseClasses;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the price calendar request, {"success":true,"currency":"rub","data":[...]}; only data is read.
 */
public class PriceCalendarResponse {
    private List<PriceCalendarData> data;

    /**
     * Never null; no days gives an empty list.
     */
    public List<PriceCalendarData> getData() {
        // Returns a new empty list each time data is absent; adding to it changes nothing here.
        return data == null ? new ArrayList<PriceCalendarData>() : data;
    }
}
