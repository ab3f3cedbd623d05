/*
 * createCall asks SearchAirportsApi's service on the given host for the places in the given
 * locale. BaseAsyncLoader runs the request and calls onSuccess or onError on the main thread, and
 * each passes the result straight to the listener.
 */
package ru.cyvatix.core.places;

import java.util.List;

import retrofit2.Call;

import ru.cyvatix.core.http.api.BaseAsyncLoader;
import ru.cyvatix.core.search_airports.SearchAirportsApi;
import ru.cyvatix.core.search_airports.object.PlaceData;

/**
 * Loads the airports nearest to the user, closest first.
 */
public class NearestPlacesDataLoader extends BaseAsyncLoader<List<PlaceData>> {

    private final String locale;
    private final String host;
    private final OnNearestPlacesListener listener;

    public NearestPlacesDataLoader(String locale, String host, OnNearestPlacesListener listener) {
        this.locale = locale;
        this.host = host;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(List<PlaceData> data) {
        listener.onSuccess(data);
    }

    @Override
    protected void onError(int errorCode, int headersCode) {
        listener.onError(errorCode, headersCode);
    }

    @Override
    protected Call<List<PlaceData>> createCall() {
        return SearchAirportsApi.getService(host).getNearestPlaces(locale);
    }

    @Override
    protected boolean isDataValid(List<PlaceData> data) {
        // An empty list passes and reaches onSuccess; only a null body becomes an API error (34)
        // with the HTTP status.
        return data != null;
    }
}
