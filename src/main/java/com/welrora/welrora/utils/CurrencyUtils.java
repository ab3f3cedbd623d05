package com.welrora.welrora.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.utils.CoreDefined;

/**
 * The currency prices are shown in and the rates of the last search (ISO code -> value of one
 * unit in RUB), both in the "currencyPref" SharedPreferences.
 */
public class CurrencyUtils {
    /**
     * All keys of this class live in one preferences file private to the app.
     */
    private static final String PREFS_NAME = "currencyPref";
    private static final String KEY_APP_CURRENCY = "appCurrency";
    private static final String KEY_CURRENCY_RATES = "currencyRates";

    private CurrencyUtils() {
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An ISO 4217 code, RUB until the user picks another.
     */
    public static String getAppCurrency(Context context) {
        return getPrefs(context).getString(KEY_APP_CURRENCY, CoreDefined.RESPONSE_DEFAULT_CURRENCY);
    }

    public static void setAppCurrency(String currencyCode, Context context) {
        getPrefs(context).edit().putString(KEY_APP_CURRENCY, currencyCode).apply();
    }

    /**
     * Saves the rates of the last search.
     */
    public static void saveCurrenciesToSharedPreferences(Map<String, Double> rates, Context context) {
        // Replaces the whole saved map; Gson writes it as one JSON object.
        getPrefs(context).edit().putString(KEY_CURRENCY_RATES, new Gson().toJson(rates)).apply();
    }

    /**
     * The saved rates; empty before the first search.
     */
    public static Map<String, Double> getCurrencyRates(Context context) {
        // A missing key means no search has saved rates yet.
        String json = getPrefs(context).getString(KEY_CURRENCY_RATES, null);
        if (json == null) {
            return new HashMap<>();
        }
        // The TypeToken keeps the value type Double, so Gson reads the numbers as Double.
        return new Gson().fromJson(json, new TypeToken<Map<String, Double>>(){}.getType());
    }

    /**
     * The codes of the saved rates in alphabetical order, or just the app currency before the first
     * search.
     */
    public static List<String> getCurrenciesList() {
        // Takes the context from the SDK instance rather than from a caller.
        Context context = CyvatixSDK.getInstance().getContext();
        // A new list, so adding to it and sorting it leave the rates map alone.
        List<String> codes = new ArrayList<>(getCurrencyRates(context).keySet());
        if (codes.isEmpty()) {
            codes.add(getAppCurrency(context));
        }
        // Natural String order, so upper-case ISO codes come out alphabetically.
        Collections.sort(codes);
        return codes;
    }
}
