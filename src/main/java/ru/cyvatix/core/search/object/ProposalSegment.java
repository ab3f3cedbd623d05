package ru.cyvatix.core.search.object;

import java.util.List;

/**
 * One leg of a proposal: its flights in order.
 */
public class ProposalSegment {

    /**
     * Gson fills it; the order is the order of travel.
     */
    private List<Flight> flights;

    public List<Flight> getFlights() {
        return flights;
    }
}
