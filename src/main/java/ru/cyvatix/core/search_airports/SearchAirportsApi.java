/*
 * Declares Retrofit calls that look up places by name or find the nearest places, each returning a
 * list of PlaceData; getService builds the implementation for a given host.
 */
package ru.cyvatix.core.search_airports;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.cyvatix.core.http.api.BaseAsyncLoader;
import ru.cyvatix.core.search_airports.object.PlaceData;

/**
 * Retrofit service of the places endpoints on the SDK host.
 */
public interface SearchAirportsApi {

    static SearchAirportsApi getService(String host) {
        // Built with no request interceptor and 0 as the duration argument, where search calls
        // pass their maximum duration.
        return BaseAsyncLoader.retrofit(host, null, 0).create(SearchAirportsApi.class);
    }

    @GET("places")
    Call<List<PlaceData>> getCyvatixAirportsByString(@Query("term") String name, @Query("locale") String locale);

    /**
     * Same endpoint as the call above, but queried by q plus a response format.
     */
    @GET("places")
    Call<List<PlaceData>> getJetradarAirportsByString(@Query("q") String name, @Query("locale") String locale,
                                                      @Query("response_format") String responseFormat);

    /** Airports nearest to the server's location, closest first. */
    @GET("nearest_places")
    Call<List<PlaceData>> getNearestPlaces(@Query("locale") String locale);
}
