package ru.cyvatix.core.search.searching;

import ru.cyvatix.core.search.object.SearchData;

/**
 * Caller's listener of a tickets search. Progress is on 0..1000; onError's second value is
 * 34 (API error), 35 (connection error) or 37 (no results).
 */
public interface SearchListener {

    void onSuccess(SearchData searchData);

    void onProgressUpdate(int progress);

    void onCanceled();

    /**
     * SearchProposalsTask passes the HTTP status as code, or 0 when no response arrived.
     */
    void onError(int code, int errorType, String message);
}
