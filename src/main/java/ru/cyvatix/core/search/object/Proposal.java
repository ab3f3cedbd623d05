package ru.cyvatix.core.search.object;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One ticket offer: its legs' flights and the terms (price in RUB, order url id) of each gate
 * selling it. Equal by content, compared through the Gson form, so an offer stored as JSON and
 * read back equals the live one.
 */
public class Proposal {

    /**
     * Gson is thread-safe, so one instance serves every equals and hashCode.
     */
    private static final Gson GSON = new Gson();

    private String validating_carrier;
    private Map<String, Terms> terms;
    private List<ProposalSegment> segments;

    public String getValidatingCarrier() {
        return validating_carrier;
    }

    /** Gate id -> terms. */
    public Map<String, Terms> getTerms() {
        return terms;
    }

    public List<ProposalSegment> getSegments() {
        return segments;
    }

    /** Flights of every leg, in order. */
    public List<Flight> getAllFlights() {
        List<Flight> flights = new ArrayList<>();
        // segments must not be null.
        for (ProposalSegment segment : segments) {
            flights.addAll(segment.getFlights());
        }
        return flights;
    }

    /** Price in RUB of the cheapest gate. */
    public long getBestPrice() {
        // No terms at all gives Long.MAX_VALUE.
        long best = Long.MAX_VALUE;
        for (Terms gateTerms : terms.values()) {
            best = Math.min(best, gateTerms.getPrice());
        }
        return best;
    }

    /** Minutes in the air and in layovers, over all legs. */
    public int getTotalDuration() {
        int minutes = 0;
        for (Flight flight : getAllFlights()) {
            minutes += flight.getDuration() + flight.getDelay();
        }
        return minutes;
    }

    @Override
    public boolean equals(Object o) {
        // Both sides are serialized on every call and compared field by field in declaration
        // order.
        return o instanceof Proposal && GSON.toJson(this).equals(GSON.toJson(o));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal JSON gives an equal hash.
        return GSON.toJson(this).hashCode();
    }
}
