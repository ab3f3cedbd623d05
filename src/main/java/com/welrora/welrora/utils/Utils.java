package com.welrora.welrora.utils;

import java.util.List;

import ru.cyvatix.core.search.object.Flight;

/**
 * Route helpers for the results lists.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Time of a segment in minutes: every flight's duration plus the layover before it.
     */
    public static int getRouteDurationInMin(List<Flight> flights) {
        int minutes = 0;
        for (Flight flight : flights) {
            // Same sum as Proposal.getTotalDuration but for one leg; an empty list gives 0.
            minutes += flight.getDuration() + flight.getDelay();
        }
        return minutes;
    }
}
