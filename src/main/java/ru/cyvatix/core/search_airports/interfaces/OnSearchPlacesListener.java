package ru.cyvatix.core.search_airports.interfaces;

import java.util.List;

import ru.cyvatix.core.search_airports.object.PlaceData;

/**
 * Result of a places search by name; onError gets the error code and the HTTP status.
 */
public interface OnSearchPlacesListener {

    void onSuccess(List<PlaceData> places);

    void onCanceled();

    void onError(int code, int headersCode, String message);
}
