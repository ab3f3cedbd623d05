/*
 * A plain, mutable holder for one grid cell of a route: two airport codes, two city names and a
 * display date, all as strings.
 */
package com.welrora.welrora.Fragments.P07FavoritesFragments;

public class FavoriteItem {

    public String codeTo;
    public String cityTo;
    public String codeFrom;
    public String cityFrom;
    public String date;


    /**
     * Arguments come as codeTo, codeFrom, cityTo, cityFrom, date, which is not field order, so
     * callers must keep this sequence.
     */
    public FavoriteItem(String codeTo, String codeFrom, String cityTo, String cityFrom, String date) {
        this.codeTo = codeTo;
        this.cityFrom = cityFrom;
        this.codeFrom = codeFrom;
        this.cityTo = cityTo;
        this.date = date;
    }
}
