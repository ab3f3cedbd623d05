/*
 * Static helpers that let code holding a plain SearchListener raise the two extra events of
 * CyvatixInnerSearchListener without checking the type at each call site.
 */
package ru.cyvatix.core.search.searching.utils;

import java.util.Map;

import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.searching.CyvatixInnerSearchListener;
import ru.cyvatix.core.search.searching.SearchListener;

/**
 * Passes the optional search events on to a listener that takes them; others (and null) are
 * skipped.
 */
public class SearchCallbackUtils {

    public static void onMagicFareLoaded(SearchListener listener, SearchData searchData, boolean isMain) {
        // instanceof is false for null, so a null listener falls through and nothing is called.
        if (listener instanceof CyvatixInnerSearchListener) {
            ((CyvatixInnerSearchListener) listener).onMagicFareLoaded(searchData, isMain);
        }
    }

    public static void onTicketCountChanged(SearchListener listener, int ticketCount, int proposalsCount,
                                            Map<String, Double> prices, boolean isMain) {
        if (listener instanceof CyvatixInnerSearchListener) {
            ((CyvatixInnerSearchListener) listener).onTicketCountChanged(ticketCount, proposalsCount, prices, isMain);
        }
    }
}
