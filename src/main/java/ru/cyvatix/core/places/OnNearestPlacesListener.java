package ru.cyvatix.core.places;

import java.util.List;

import ru.cyvatix.core.search_airports.object.PlaceData;

/**
 * Result of the nearest places request; onError gets 34 (API error) or 35 (connection error)
 * and the HTTP status (0 without an answer).
 */
public interface OnNearestPlacesListener {

    /**
     * Called on the main thread through BaseAsyncLoader's callback executor.
     */
    void onSuccess(List<PlaceData> places);

    void onError(int errorCode, int serverResponseCode);
}
