package com.welrora.welrora.UtilsAeroSell.P01and02;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;
import com.welrora.welrora.UtilsAeroSell.JsonParsers;
import com.welrora.welrora.UtilsAeroSell.MultiSearchDataKeep;
import com.welrora.welrora.UtilsAeroSell.SomeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.cyvatix.core.search.params.Passengers;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.params.Segment;
import ru.cyvatix.core.search_airports.object.PlaceData;

/**
 * What the one-way and round-trip forms (screens P01 and P02) keep between runs: passenger counts,
 * ticket class, default airports and dates, all in the "searchFormPref" SharedPreferences.
 */
public class P01and02Utils {
    private static final String PREFS_NAME = "searchFormPref";
    /**
     * These key strings are stored on the device; renaming one loses the saved value.
     */
    private static final String KEY_COUNT_PEOPLE = "countPeople";
    private static final String KEY_COUNT_CHILD = "countChild";
    private static final String KEY_COUNT_BAVY = "countBavy";
    private static final String KEY_TYPE_BILETS = "typeBilets";
    private static final String KEY_DEPARTURE_AIRPORT = "defaultDepartureAirport";
    private static final String KEY_ARRIVAL_AIRPORT = "defaultArrivalAirport";
    private static final String KEY_DEPARTURE_DATE = "defaultDepartureDate";
    private static final String KEY_ARRIVAL_DATE = "defaultArrivalDate";
    private static final String KEY_IS_BACK_FLIGHT = "isBackFlight";
    private static final String DEFAULT_TRIP_CLASS = "Y";
    /**
     * Days from the departure to the default return date.
     */
    private static final int DEFAULT_TRIP_DAYS = 7;
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private P01and02Utils() {
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getCountPeople(Context context) {
        // Counts are 0 when nothing was saved.
        return getPrefs(context).getInt(KEY_COUNT_PEOPLE, 0);
    }

    public static int getCountChild(Context context) {
        return getPrefs(context).getInt(KEY_COUNT_CHILD, 0);
    }

    public static int getCountBavy(Context context) {
        return getPrefs(context).getInt(KEY_COUNT_BAVY, 0);
    }

    public static void setCountPeople(Context context, int count) {
        // apply() writes to disk later, but a read right after already sees the new value.
        getPrefs(context).edit().putInt(KEY_COUNT_PEOPLE, count).apply();
    }

    public static void setCountChild(Context context, int count) {
        getPrefs(context).edit().putInt(KEY_COUNT_CHILD, count).apply();
    }

    public static void setCountBavy(Context context, int count) {
        getPrefs(context).edit().putInt(KEY_COUNT_BAVY, count).apply();
    }

    /**
     * "Y", "W" or "C"; "Y" when nothing is saved.
     */
    public static String getTypeBilets(Context context) {
        return getPrefs(context).getString(KEY_TYPE_BILETS, DEFAULT_TRIP_CLASS);
    }

    public static void setTypeBilets(Context context, String tripClass) {
        getPrefs(context).edit().putString(KEY_TYPE_BILETS, tripClass).apply();
    }

    /**
     * The saved departure, else the nearest airport (Moscow without the location permission);
     * null when neither is known.
     */
    public static PlaceData getDefaultDepartureAirport(Context context) {
        PlaceData saved = getAirport(context, KEY_DEPARTURE_AIRPORT);
        // The fallback is not saved here, so it is worked out again on each call.
        return saved != null ? saved : SomeUtils.getNearestAirport(context);
    }

    /**
     * The saved arrival, or null.
     */
    public static PlaceData getDefaultArrivalAirport(Context context) {
        return getAirport(context, KEY_ARRIVAL_AIRPORT);
    }

    public static void setDefaultDepartureAirport(PlaceData placeData, Context context) {
        setAirport(context, KEY_DEPARTURE_AIRPORT, placeData);
    }

    public static void setDefaultArrivalAirport(PlaceData placeData, Context context) {
        setAirport(context, KEY_ARRIVAL_AIRPORT, placeData);
    }

    private static PlaceData getAirport(Context context, String key) {
        String json = getPrefs(context).getString(key, null);
        // Reads back only what setAirport wrote.
        return json == null ? null : JsonParsers.getInstance().getPlaceDataFromJson(json);
    }

    /**
     * Kept as JSON, so every field survives (a Parcel would drop city and country names).
     */
    private static void setAirport(Context context, String key, PlaceData placeData) {
        if (placeData == null) {
            // Null removes the key, so the getters fall back again: the departure falls back to
            // the nearest airport.
            getPrefs(context).edit().remove(key).apply();
        } else {
            getPrefs(context).edit().putString(key, JsonParsers.getInstance().getJsonFromPlaceData(placeData)).apply();
        }
    }

    /**
     * A fresh Calendar: the saved date, or now when nothing is saved or the saved date is past.
     */
    public static Calendar getDefaultDepartureDate(Context context) {
        Calendar calendar = Calendar.getInstance();
        // 0 means never saved. Like any past moment, it is not after now, so it gives now.
        long saved = getPrefs(context).getLong(KEY_DEPARTURE_DATE, 0);
        // Must be strictly after now: a saved instant from three days ago gives now, and one next
        // week is kept.
        if (saved > calendar.getTimeInMillis()) {
            calendar.setTimeInMillis(saved);
        }
        return calendar;
    }

    /**
     * A fresh Calendar: the saved return date, or DEFAULT_TRIP_DAYS after the default departure
     * when nothing is saved or the saved date is before the departure.
     */
    public static Calendar getDefaultArrivalDate(Context context) {
        // Built on the default departure, so a stale departure also moves the return.
        Calendar calendar = getDefaultDepartureDate(context);
        long saved = getPrefs(context).getLong(KEY_ARRIVAL_DATE, 0);
        // >= keeps a return on the very instant of the departure.
        if (saved >= calendar.getTimeInMillis()) {
            calendar.setTimeInMillis(saved);
        } else {
            // Departure on day d gives a return on day d + 7, across a month end too.
            calendar.add(Calendar.DAY_OF_MONTH, DEFAULT_TRIP_DAYS);
        }
        return calendar;
    }

    public static void setDefaultDepartureDate(long millis, Context context) {
        getPrefs(context).edit().putLong(KEY_DEPARTURE_DATE, millis).apply();
    }

    public static void setDefaultArrivalDate(long millis, Context context) {
        getPrefs(context).edit().putLong(KEY_ARRIVAL_DATE, millis).apply();
    }

    public static void setDefaultIsBackFlightBool(boolean isBackFlight, Context context) {
        getPrefs(context).edit().putBoolean(KEY_IS_BACK_FLIGHT, isBackFlight).apply();
    }

    /**
     * The place of the airports table with this code (city and country names set, name null).
     */
    public static PlaceData getPlaceDataByIata(String iata) {
        return DataBaseHandler.getInstance().getPlaceDataByIata(iata);
    }

    /**
     * One multi-search leg per segment of a history or favourite search.
     */
    public static ArrayList<MultiSearchDataKeep> convertHistoryToMulti(SearchParams searchParams) {
        ArrayList<MultiSearchDataKeep> route = new ArrayList<>();
        // One leg per segment, in order; no segments gives an empty route.
        for (Segment segment : searchParams.getSegments()) {
            MultiSearchDataKeep leg = new MultiSearchDataKeep();
            leg.setDepartureAirport(getPlaceDataByIata(segment.getOrigin()));
            leg.setArrivalAirport(getPlaceDataByIata(segment.getDestination()));
            // Segment dates are "yyyy-MM-dd" strings, parsed with DATE_FORMAT.
            leg.setDate(SomeUtils.getCalendarFromText(segment.getDate(), DATE_FORMAT));
            route.add(leg);
        }
        return route;
    }

    /**
     * Refills the one-way / round-trip form from a history or favourite search: airports and date
     * of the first segment, the return date from the second one, passengers and class.
     */
    public static void saveHistorySimpleToSharedPref(SearchParams searchParams, Context context) {
        List<Segment> segments = searchParams.getSegments();
        // Needs at least one segment; get(0) throws on an empty list.
        Segment first = segments.get(0);
        // A null lookup removes the saved airport (see setAirport).
        setDefaultDepartureAirport(getPlaceDataByIata(first.getOrigin()), context);
        setDefaultArrivalAirport(getPlaceDataByIata(first.getDestination()), context);
        setDefaultDepartureDate(SomeUtils.getCalendarFromText(first.getDate(), DATE_FORMAT).getTimeInMillis(), context);
        // Only two segments count as a round trip; otherwise the saved return date is left as it
        // is.
        if (segments.size() == 2) {
            setDefaultArrivalDate(SomeUtils.getCalendarFromText(segments.get(1).getDate(), DATE_FORMAT).getTimeInMillis(), context);
        }
        Passengers passengers = searchParams.getPassengers();
        setCountPeople(context, passengers.getAdults());
        setCountChild(context, passengers.getChildren());
        setCountBavy(context, passengers.getInfants());
        setTypeBilets(context, searchParams.getTripClass());
    }
}
