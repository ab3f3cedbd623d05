package ru.cyvatix.core.search.object;

import java.util.List;
import java.util.Map;

/**
 * Answer of a tickets search: its id, the legs searched, the proposals cheapest first, and the
 * airports, airlines, gates and currency rates they refer to.
 */
public class SearchData {

    /**
     * Field names match the JSON keys in snake_case, because Gson maps fields by name.
     */
    private String search_id;
    private List<ResultsSegment> segments;
    /**
     * The sorting dialog and SortUtils take this flag but behave the same either way.
     */
    private boolean complex_search;
    private List<Proposal> proposals;
    private Map<String, AirportData> airports;
    private Map<String, AirlineData> airlines;
    private Map<String, String> gates_info;
    /**
     * Same shape as the rates formatPriceInAppCurrency divides by.
     */
    private Map<String, Double> currencies;

    public String getSearchId() {
        return search_id;
    }

    public List<ResultsSegment> getSegments() {
        return segments;
    }

    public boolean isComplexSearch() {
        return complex_search;
    }

    public List<Proposal> getProposals() {
        return proposals;
    }

    /** Keyed by IATA code; holds every code used in the proposals. */
    public Map<String, AirportData> getAirports() {
        return airports;
    }

    public Map<String, AirlineData> getAirlines() {
        return airlines;
    }

    /** Gate id -> gate name. */
    public Map<String, String> getGatesInfo() {
        return gates_info;
    }

    /** Upper-case ISO code -> value of one unit in RUB ("RUB" is 1.0). */
    public Map<String, Double> getCurrencies() {
        return currencies;
    }
}
