package ru.cyvatix.core.search.searching;

import java.util.Map;

import ru.cyvatix.core.search.object.SearchData;

/**
 * SearchListener with the further events a search may report; the SDK passes them on only to
 * listeners that implement this interface.
 */
public interface CyvatixInnerSearchListener extends SearchListener {

    /**
     * These are reached through SearchCallbackUtils, which skips listeners that lack this
     * interface.
     */
    void onMagicFareLoaded(SearchData searchData, boolean isMain);

    void onTicketCountChanged(int ticketCount, int proposalsCount, Map<String, Double> prices, boolean isMain);
}
