/*
 * Extends SearchParams with what a saved favorite needs: its row id, airline and airport maps, and
 * the chosen Proposal. DataBaseHandler writes these extra fields as JSON when saving and fills
 * them back through the setters when reading.
 */
package com.welrora.welrora.UtilsAeroSell.DataBase;

import java.util.Map;

import ru.cyvatix.core.search.object.AirlineData;
import ru.cyvatix.core.search.object.AirportData;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.params.SearchParams;

public class FavoritesSearchParams extends SearchParams {
    /**
     * favoriteId of the stored row; it stays 0 unless getAllFavorites sets it, because saving does
     * not write the new id back.
     */
    private long searchId;
    private Map<String, AirlineData> airlines;
    private Map<String, AirportData> airports;
    private Proposal proposal;

    public FavoritesSearchParams() {
    }

    /**
     * Takes trip class, segments and passengers from the given params; the extra fields stay null.
     */
    public FavoritesSearchParams(SearchParams searchParams) {
        setTripClass(searchParams.getTripClass());
        setSegments(searchParams.getSegments());
        setPassengers(searchParams.getPassengers());
    }

    /**
     * Airlines and airports are taken from searchData, so searchData must not be null.
     */
    public FavoritesSearchParams(SearchParams searchParams, SearchData searchData, Proposal proposal) {
        this(searchParams);
        this.proposal = proposal;
        airlines = searchData.getAirlines();
        airports = searchData.getAirports();
    }

    public Map<String, AirlineData> getAirlines() {
        return airlines;
    }

    public void setAirlines(Map<String, AirlineData> airlines) {
        this.airlines = airlines;
    }

    public Map<String, AirportData> getAirports() {
        return airports;
    }

    public void setAirports(Map<String, AirportData> airports) {
        this.airports = airports;
    }

    public Proposal getProposal() {
        return proposal;
    }

    public void setProposal(Proposal proposal) {
        this.proposal = proposal;
    }

    public long getSearchId() {
        return searchId;
    }

    public void setSearchId(long searchId) {
        this.searchId = searchId;
    }
}
