/*
 * A SearchParams plus the history row id and the search time in epoch milliseconds.
 */
package com.welrora.welrora.UtilsAeroSell.DataBase;

import ru.cyvatix.core.search.params.SearchParams;

public class HistorySearchParams extends SearchParams {
    private long searchId;
    private long searchTime;

    public void setSearchTime(Long searchTime) {
        this.searchTime = searchTime;
    }

    public void setSearchTime(String searchTime) {
        // Throws NumberFormatException if the text is not a decimal long.
        this.searchTime = Long.parseLong(searchTime);
    }

    public void setSearchId(long searchId) {
        this.searchId = searchId;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public long getSearchId() {
        return searchId;
    }
}
