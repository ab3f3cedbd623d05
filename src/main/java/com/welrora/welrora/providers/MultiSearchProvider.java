package com.welrora.welrora.providers;

import com.welrora.welrora.UtilsAeroSell.MultiSearchDataKeep;

import java.util.ArrayList;

/**
 * Holds the one live route of the multi-city form; the date picker writes into its legs, so it is
 * always the same list object and starts with one leg.
 */
public class MultiSearchProvider {
    private static final MultiSearchProvider instance = new MultiSearchProvider();
    /**
     * Final, so every holder of getRouteData() shares this one list.
     */
    private final ArrayList<MultiSearchDataKeep> routeData = new ArrayList<>();

    private MultiSearchProvider() {
        routeData.add(new MultiSearchDataKeep());
    }

    public static MultiSearchProvider getInstance() {
        return instance;
    }

    public ArrayList<MultiSearchDataKeep> getRouteData() {
        return routeData;
    }

    /**
     * Replaces the legs, keeping the list object.
     */
    public void setRouteData(ArrayList<MultiSearchDataKeep> legs) {
        // Clearing then calling addAll keeps the same list object. An empty legs list leaves no
        // starting leg.
        routeData.clear();
        routeData.addAll(legs);
    }
}
