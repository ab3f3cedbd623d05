package com.welrora.welrora.utils;

import android.content.Context;

import com.welrora.welrora.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Map;

/**
 * Texts for prices, durations and the trip class.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * "Y", "W", "C" to the flight_class_array label (economy, premium economy, business).
     */
    public static String formatTripClassToString(String tripClass, Context context) {
        String[] labels = context.getResources().getStringArray(R.array.flight_class_array);
        // tripClass must not be null, since a switch on a null String throws. Any other value, "Y"
        // included, gives economy.
        switch (tripClass) {
            case "W":
                return labels[1];
            case "C":
                return labels[2];
            default:
                return labels[0];
        }
    }

    /**
     * A RUB price converted with rates (code -> value of one unit in RUB), e.g. "12 345". A code
     * without a rate (RUB itself before any search) keeps the RUB amount.
     */
    public static String formatPriceInAppCurrency(long priceRub, String currencyCode, Map<String, Double> rates) {
        Double rate = rates.get(currencyCode);
        // Example: 10000 RUB at a rate of 90.5 gives 110.497..., rounded to 110.
        long price = rate == null ? priceRub : Math.round(priceRub / rate);
        return getPriceWithDelimiter(price);
    }

    /**
     * Thousands split by a space: 1234567 gives "1 234 567".
     */
    public static String getPriceWithDelimiter(long price) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // Set explicitly because the default separator depends on the locale, e.g. a comma in
        // English.
        symbols.setGroupingSeparator(' ');
        return new DecimalFormat("#,##0", symbols).format(price);
    }

    /**
     * Minutes as hours and minutes, e.g. 125 gives "2ч 05м" and 45 gives "45м".
     */
    public static String getDurationString(Context context, long minutes) {
        // Below an hour the hours part is left out; 60 gives "1ч 00м".
        if (minutes < 60) {
            return minutes + context.getString(R.string.minutes);
        }
        return (minutes / 60) + context.getString(R.string.hours) + " "
                + String.format("%02d", minutes % 60) + context.getString(R.string.minutes);
    }
}
