/*
 * Checks three rules without a screen: PriceCalendarSorting orders calendar days by number of
 * changes and then by departure date, FiltersManager narrows proposals to chosen airlines and a
 * stop count, and SortUtils orders proposals by departure date and then time. Fixtures are written
 * as JSON strings or maps and turned into the library's objects through Gson, so each test depends
 * only on the JSON field names. The airline test works on the FiltersManager singleton, which gets
 * its proposals from initFilter before any applyFilter call.
 */
package com.welrora.welrora;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.welrora.welrora.Fragments.filters.manager.FiltersManager;
import com.welrora.welrora.UtilsAeroSell.NetworkUtils.ResponseClasses.PriceCalendarData;
import com.welrora.welrora.UtilsAeroSell.PriceCalendarSorting;
import com.welrora.welrora.utils.SortUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;

/**
 * The rules the price calendar and the results rest on that the job tests leave out: calendar
 * order, the airline filter and sorting by departure.
 */
public class ResultsRulesTest {

    /**
     * Gson keeps no state between calls, so one instance builds every fixture.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void priceCalendarSortsByChangesThenDate() {
        ArrayList<PriceCalendarData> days = new ArrayList<>();
        // Each entry is date:changes, listed out of order. Two entries share a date but differ in
        // changes, so neither date order nor change order alone gives the expected list.
        for (String day : asList("2024-03-10:1", "2024-03-02:0", "2024-02-28:1", "2024-03-01:2", "2024-03-05:0", "2024-03-01:1")) {
            String[] parts = day.split(":");
            // Only depart_date and number_of_changes are set, the two fields the expected order
            // depends on.
            days.add(GSON.fromJson("{\"depart_date\":\"" + parts[0] + "\",\"number_of_changes\":" + parts[1] + "}", PriceCalendarData.class));
        }
        List<String> sorted = PriceCalendarSorting.sort(days).stream()
                .map(d -> d.getDepartDate() + ":" + d.getNumberOfChanges()).collect(Collectors.toList());
        // The zero-change days come first in date order, then the three one-change days in date
        // order, then the two-change day. So the later zero-change day still comes before the
        // earliest one-change day.
        assertEquals(asList("2024-03-02:0", "2024-03-05:0", "2024-02-28:1", "2024-03-01:1", "2024-03-10:1", "2024-03-01:2"), sorted);
    }

    @Test
    public void filtersKeepOnlyTheChosenAirlines() {
        Proposal su = proposal("SU", 5000, "2024-03-01", "07:00", 85);
        Proposal s7 = proposal("S7", 3000, "2024-03-01", "09:00", 95);
        // Two durations make two flights, so this SU proposal has a connection. The other two have
        // one flight each and are direct.
        Proposal su2 = proposal("SU", 4000, "2024-03-01", "06:00", 60, 60);
        SearchData data = GSON.fromJson("{\"proposals\":" + GSON.toJson(asList(su, s7, su2)) + "}", SearchData.class);
        FiltersManager filters = FiltersManager.getInstance();
        // The second argument is passed as null here.
        filters.initFilter(data, null);
        // With ANY_STOPS only the airline set narrows the list: S7 drops out and both SU proposals
        // stay, in their original order.
        filters.applyFilter(FiltersManager.ANY_STOPS, new HashSet<>(asList("SU")));
        assertEquals(asList(su, su2), filters.getFilteredProposals());
        // A stops value of 0 also drops the SU proposal with two flights, leaving the direct one.
        filters.applyFilter(0, new HashSet<>(asList("SU")));
        assertEquals(asList(su), filters.getFilteredProposals());
    }

    @Test
    public void sortingByDepartureTakesTheDateThenTheTime() {
        Proposal noon = proposal("SU", 5000, "2024-03-01", "12:00", 85);
        Proposal nextMorning = proposal("S7", 3000, "2024-03-02", "07:00", 90);
        // Late evening on the first day must come before the next morning, so ordering by time of
        // day alone would fail this.
        Proposal lateEvening = proposal("SU", 4000, "2024-03-01", "23:00", 85);
        List<Proposal> list = new ArrayList<>(asList(nextMorning, lateEvening, noon));
        SortUtils.sortProposals(list, SortUtils.SORT_BY_DEPARTURE, false);
        assertEquals(asList(noon, lateEvening, nextMorning), list);
    }

    /**
     * One segment whose flights take the minutes given, an hour apart, the first leaving on the
     * date and time.
     */
    private static Proposal proposal(String carrier, long price, String date, String time, int... minutes) {
        List<Map<String, Object>> flights = new ArrayList<>();
        for (int i = 0; i < minutes.length; i++) {
            Map<String, Object> flight = new HashMap<>();
            flight.put("departure_date", date);
            flight.put("departure_time", time);
            flight.put("duration", minutes[i]);
            // The first flight gets delay 0 and each later flight gets 60, so a proposal with two
            // durations has one connection.
            flight.put("delay", i == 0 ? 0 : 60);
            flights.add(flight);
        }
        Map<String, Object> proposal = new HashMap<>();
        proposal.put("validating_carrier", carrier);
        // The price sits in the terms map under a fixed key. These tests read only the price.
        proposal.put("terms", Map.of("11", Map.of("price", price)));
        proposal.put("segments", asList(Map.of("flights", flights)));
        // Round-trips the map through JSON so Gson builds a Proposal with the same nesting the
        // library parses.
        return GSON.fromJson(GSON.toJson(proposal), Proposal.class);
    }
}
