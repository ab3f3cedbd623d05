package com.welrora.welrora;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.welrora.welrora.Fragments.filters.manager.FiltersManager;
import com.welrora.welrora.UtilsAeroSell.NetworkUtils.ResponseClasses.PriceCalendarData;
import com.welrora.welrora.UtilsAeroSell.PriceCalendarSorting;
import com.welrora.welrora.utils.DateUtils;
import com.welrora.welrora.utils.SortUtils;
import com.welrora.welrora.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;

/**
 * The rules the price calendar and the results rest on: calendar order, filters, sorting and the
 * texts of prices, durations, dates and trip classes.
 */
@RunWith(Enclosed.class)
public class ResultsRulesTest {

    private static final Gson GSON = new Gson();

    /** Rules that need no Android. */
    public static class Plain {

        @Test
        public void priceCalendarSortsByChangesThenDate() {
            ArrayList<PriceCalendarData> days = new ArrayList<>();
            for (String day : asList("2024-03-10:1", "2024-03-02:0", "2024-02-28:1", "2024-03-01:2", "2024-03-05:0", "2024-03-01:1")) {
                String[] parts = day.split(":");
                days.add(GSON.fromJson("{\"depart_date\":\"" + parts[0] + "\",\"number_of_changes\":" + parts[1] + "}", PriceCalendarData.class));
            }
            List<String> sorted = PriceCalendarSorting.sort(days).stream()
                    .map(d -> d.getDepartDate() + ":" + d.getNumberOfChanges()).collect(Collectors.toList());
            assertEquals(asList("2024-03-02:0", "2024-03-05:0", "2024-02-28:1", "2024-03-01:1", "2024-03-10:1", "2024-03-01:2"), sorted);
        }

        @Test
        public void filtersKeepStopsAndAirlinesAndAreNullWhenNothingIsFiltered() {
            Proposal su = proposal("SU", 5000, "2024-03-01", "07:00", 85);
            Proposal s7 = proposal("S7", 3000, "2024-03-01", "09:00", 95, 125);
            Proposal su2 = proposal("SU", 4000, "2024-03-01", "06:00", 60, 60, 60);
            Proposal u6 = proposal("U6", 6000, "2024-03-01", "10:00", 90);
            SearchData data = GSON.fromJson("{\"proposals\":" + GSON.toJson(asList(su, s7, su2, u6)) + "}", SearchData.class);
            FiltersManager filters = FiltersManager.getInstance();
            filters.initFilter(data, null);
            assertEquals(asList("S7", "SU", "U6"), new ArrayList<>(filters.getAirlines()));
            assertEquals(2, filters.getMaxStopsInResults());
            assertNull(filters.getFilteredProposals());

            Set<String> all = new HashSet<>(filters.getAirlines());
            filters.applyFilter(1, all);
            assertEquals(asList(su, s7, u6), filters.getFilteredProposals());
            filters.applyFilter(FiltersManager.ANY_STOPS, new HashSet<>(asList("SU")));
            assertEquals(asList(su, su2), filters.getFilteredProposals());
            filters.applyFilter(0, new HashSet<>(asList("SU")));
            assertEquals(asList(su), filters.getFilteredProposals());
            filters.applyFilter(FiltersManager.ANY_STOPS, all);
            assertNull(filters.getFilteredProposals());

            // A new search's results start unfiltered
            filters.applyFilter(0, new HashSet<>());
            filters.initFilter(data, null);
            assertNull(filters.getFilteredProposals());
        }

        @Test
        public void sortingByPriceAndDepartureKeepsTheTypeUntilReset() {
            Proposal noon = proposal("SU", 5000, "2024-03-01", "12:00", 85);
            Proposal nextMorning = proposal("S7", 3000, "2024-03-02", "07:00", 90);
            Proposal lateEvening = proposal("SU", 4000, "2024-03-01", "23:00", 85);
            List<Proposal> list = new ArrayList<>(asList(noon, nextMorning, lateEvening));
            SortUtils.sortProposals(list, SortUtils.SORT_BY_PRICE, false);
            assertEquals(asList(nextMorning, lateEvening, noon), list);
            SortUtils.sortProposals(list, SortUtils.SORT_BY_DEPARTURE, false);
            assertEquals(asList(noon, lateEvening, nextMorning), list);
            assertEquals(SortUtils.SORT_BY_DEPARTURE, SortUtils.getSavedSortingType());
            SortUtils.resetSavedSortingType();
            assertEquals(SortUtils.SORT_BY_PRICE, SortUtils.getSavedSortingType());
        }

        @Test
        public void pricesDurationsAndDatesAsText() {
            Map<String, Double> rates = new HashMap<>();
            rates.put("RUB", 1.0);
            rates.put("USD", 92.5);
            rates.put("TRY", 2.86);
            assertEquals("123 456", StringUtils.formatPriceInAppCurrency(123456, "RUB", rates));
            assertEquals("31", StringUtils.formatPriceInAppCurrency(2900, "USD", rates));
            assertEquals("350", StringUtils.formatPriceInAppCurrency(1000, "TRY", rates));
            // A currency without a saved rate keeps the rouble amount
            assertEquals("1 234 567", StringUtils.formatPriceInAppCurrency(1234567, "EUR", rates));
            assertEquals("999", StringUtils.getPriceWithDelimiter(999));
            assertEquals("1 000", StringUtils.getPriceWithDelimiter(1000));

            assertEquals("45м", StringUtils.getDurationString(null, 45));
            assertEquals("1ч 00м", StringUtils.getDurationString(null, 60));
            assertEquals("25ч 05м", StringUtils.getDurationString(null, 1505));

            assertEquals("05.03.2024", DateUtils.convertDateFromTo("2024-03-05", "yyyy-MM-dd", "dd.MM.yyyy"));
            assertEquals("soon", DateUtils.convertDateFromTo("soon", "yyyy-MM-dd", "dd.MM.yyyy"));
        }
    }

    /** Rules that read the app's resources. */
    @RunWith(RobolectricTestRunner.class)
    public static class WithResources {

        @Test
        public void tripClassLabels() {
            Context context = RuntimeEnvironment.getApplication();
            assertEquals("Эконом", StringUtils.formatTripClassToString("Y", context));
            assertEquals("Премиум эконом", StringUtils.formatTripClassToString("W", context));
            assertEquals("Бизнес", StringUtils.formatTripClassToString("C", context));
        }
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
            flight.put("delay", i == 0 ? 0 : 60);
            flights.add(flight);
        }
        Map<String, Object> proposal = new HashMap<>();
        proposal.put("validating_carrier", carrier);
        proposal.put("terms", Map.of("11", Map.of("price", price)));
        proposal.put("segments", asList(Map.of("flights", flights)));
        return GSON.fromJson(GSON.toJson(proposal), Proposal.class);
    }
}
