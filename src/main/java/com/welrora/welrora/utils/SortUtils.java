package com.welrora.welrora.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.cyvatix.core.search.object.Flight;
import ru.cyvatix.core.search.object.Proposal;

/**
 * Sorts search results in place. The last chosen sorting is kept in memory until the next search
 * resets it to price.
 */
public class SortUtils {
    public static final int SORT_BY_PRICE = 0;
    public static final int SORT_BY_DURATION = 1;
    public static final int SORT_BY_DEPARTURE = 2;

    /**
     * Static, so it lasts as long as the process and every screen shares it.
     */
    private static int savedSortingType = SORT_BY_PRICE;

    private SortUtils() {
    }

    public static int getSavedSortingType() {
        return savedSortingType;
    }

    public static void resetSavedSortingType() {
        savedSortingType = SORT_BY_PRICE;
    }

    /**
     * Sorts by best price, total duration or the first flight's departure (date, then time) and
     * remembers the type. isComplexSearch does not change the order.
     */
    public static void sortProposals(List<Proposal> proposals, int sortingType, boolean isComplexSearch) {
        // Stored before sorting, even for an unknown type, which sorts by price below.
        savedSortingType = sortingType;
        Comparator<Proposal> comparator;
        switch (sortingType) {
            case SORT_BY_DURATION:
                comparator = new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal first, Proposal second) {
                        // Integer.compare cannot overflow as a subtraction of the two values
                        // could.
                        return Integer.compare(first.getTotalDuration(), second.getTotalDuration());
                    }
                };
                break;
            case SORT_BY_DEPARTURE:
                comparator = new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal first, Proposal second) {
                        // Text order equals time order only while dates and times stay zero-padded
                        // in these formats.
                        return getDeparture(first).compareTo(getDeparture(second));
                    }
                };
                break;
            // Any other value sorts by price.
            default:
                comparator = new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal first, Proposal second) {
                        // A proposal without terms has a best price of Long.MAX_VALUE and goes
                        // last.
                        return Long.compare(first.getBestPrice(), second.getBestPrice());
                    }
                };
                break;
        }
        // Collections.sort is stable: proposals that tie keep their previous order.
        Collections.sort(proposals, comparator);
    }

    /**
     * "yyyy-MM-dd HH:mm", which sorts in time order as text.
     */
    private static String getDeparture(Proposal proposal) {
        // Needs at least one segment with at least one flight; otherwise get(0) throws
        // IndexOutOfBoundsException.
        Flight first = proposal.getSegments().get(0).getFlights().get(0);
        return first.getDepartureDate() + " " + first.getDepartureTime();
    }
}
