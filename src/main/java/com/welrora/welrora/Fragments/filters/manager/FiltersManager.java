package com.welrora.welrora.Fragments.filters.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.ProposalSegment;
import ru.cyvatix.core.search.object.SearchData;

/**
 * Filters of the current results: the maximum number of stops per segment and the validating
 * airlines let through. Reset for every new search by {@link #initFilter}.
 */
public class FiltersManager {

    /**
     * Lies below every real count, since 0 means a direct flight.
     */
    public static final int ANY_STOPS = -1;

    /**
     * Created on first use, without locking.
     */
    private static FiltersManager instance;

    private List<Proposal> proposals = new ArrayList<>();
    /**
     * Validating carriers present in the results, in code order.
     */
    private final Set<String> airlines = new TreeSet<>();
    private final Set<String> selectedAirlines = new HashSet<>();
    private int maxStops = ANY_STOPS;
    private int maxStopsInResults;

    public static FiltersManager getInstance() {
        if (instance == null) {
            instance = new FiltersManager();
        }
        return instance;
    }

    public void initFilter(SearchData searchData, Context context) {
        proposals = searchData.getProposals();
        airlines.clear();
        // No results leave 0, so the screen offers only "any" and direct.
        maxStopsInResults = 0;
        for (Proposal proposal : proposals) {
            airlines.add(proposal.getValidatingCarrier());
            maxStopsInResults = Math.max(maxStopsInResults, getStops(proposal));
        }
        reset();
    }

    /**
     * @param maxStops  {@link #ANY_STOPS} or the most stops allowed in any segment
     * @param airlines  the validating carriers to keep
     */
    public void applyFilter(int maxStops, Set<String> airlines) {
        this.maxStops = maxStops;
        selectedAirlines.clear();
        // Copied, because reset() passes airlines itself, and initFilter later clears that set.
        selectedAirlines.addAll(airlines);
    }

    public void reset() {
        applyFilter(ANY_STOPS, airlines);
    }

    /**
     * Null when nothing is filtered out; otherwise a new list of the proposals that pass, which
     * the results may sort in place.
     */
    public List<Proposal> getFilteredProposals() {
        // When nothing is dropped this returns null, not a copy. Extra selected codes don't affect
        // containsAll.
        if (maxStops == ANY_STOPS && selectedAirlines.containsAll(airlines)) {
            return null;
        }
        List<Proposal> filtered = new ArrayList<>();
        for (Proposal proposal : proposals) {
            if ((maxStops == ANY_STOPS || getStops(proposal) <= maxStops)
                    && selectedAirlines.contains(proposal.getValidatingCarrier())) {
                filtered.add(proposal);
            }
        }
        return filtered;
    }

    public Set<String> getAirlines() {
        // The live set: initFilter changes it under anyone holding it.
        return airlines;
    }

    public Set<String> getSelectedAirlines() {
        return selectedAirlines;
    }

    public int getMaxStops() {
        return maxStops;
    }

    public int getMaxStopsInResults() {
        return maxStopsInResults;
    }

    /**
     * Stops of the segment with the most connections.
     */
    private static int getStops(Proposal proposal) {
        int stops = 0;
        for (ProposalSegment segment : proposal.getSegments()) {
            // A segment of n flights has n - 1 stops. One stop out and none back counts as 1.
            stops = Math.max(stops, segment.getFlights().size() - 1);
        }
        return stops;
    }
}
