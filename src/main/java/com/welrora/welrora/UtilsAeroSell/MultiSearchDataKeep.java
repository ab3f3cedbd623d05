/*
 * Holds one leg of a multi-leg search: a departure place, an arrival place and a date. The date
 * getters format the same Calendar in different ways, one fixed machine form and three forms for
 * display.
 */
package com.welrora.welrora.UtilsAeroSell;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ru.cyvatix.core.search_airports.object.PlaceData;

public class MultiSearchDataKeep {


    private PlaceData arrivalAirport;
    private PlaceData departureAirport;
    /**
     * The date starts as the current moment, so the date getters work before setDate is ever
     * called.
     */
    private Calendar date = Calendar.getInstance();


    public MultiSearchDataKeep(Context context) {
    }

    public MultiSearchDataKeep() {
    }

    public void setArrivalAirport(PlaceData arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public void setDepartureAirport(PlaceData departureAirport) {
        this.departureAirport = departureAirport;
    }

    public Calendar getDateAsCalendar() {
        return date;
    }

    /**
     * The Calendar reference is stored, not copied, so later changes to the passed object show up
     * here.
     */
    public void setDate(Calendar date) {
        this.date = date;
    }

    public PlaceData getArrivalAirport() {
        return arrivalAirport;
    }

    public PlaceData getDepartureAirport() {
        return departureAirport;
    }
    public String getDateAsString(){
        // Locale.US keeps the digits and separators fixed whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(date.getTime());
    }
    public String getDateAsFormatedString(){
        // The default locale is used, so the full month name follows the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        return sdf.format(date.getTime());
    }
    public String getDateTitle(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        return sdf.format(date.getTime());
    }
    public String getSubDateTitle(){
        // EEEE gives the full weekday name in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(date.getTime());
    }
}
