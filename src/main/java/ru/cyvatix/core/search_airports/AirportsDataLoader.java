/*
 * Fetches the places whose names match a search string, through the request cycle of
 * BaseAsyncLoader. createCall builds the Retrofit call from the params and the host given at
 * construction, isDataValid decides whether a response counts as a result, and onSuccess or
 * onError then hands the outcome to the listener. The endpoint depends on the package name of the
 * context held by the params.
 */
package ru.cyvatix.core.search_airports;

import java.util.List;

import retrofit2.Call;

import ru.cyvatix.core.http.api.BaseAsyncLoader;
import ru.cyvatix.core.search_airports.interfaces.OnSearchPlacesListener;
import ru.cyvatix.core.search_airports.object.PlaceData;
import ru.cyvatix.core.search_airports.params.SearchByNameParams;
import ru.cyvatix.core.utils.CoreDefined;

public class AirportsDataLoader extends BaseAsyncLoader<List<PlaceData>> {

	private final SearchByNameParams         params;
	private final OnSearchPlacesListener listener;
    private final String host;

	public AirportsDataLoader(SearchByNameParams params , final String host, OnSearchPlacesListener listener) {
		this.params = params;
		this.listener = listener;
        this.host = host;
	}
//------------------------------------------------------------------------------------------------
// override methods
//------------------------------------------------------------------------------------------------

    @Override
    protected void onSuccess(List<PlaceData> data) {
        listener.onSuccess(data);
    }

    @Override
    protected void onError(final int errorCode, final int headersCode) {
        // The listener's message argument is always an empty string here; only the two numeric
        // codes carry information.
        listener.onError(errorCode, headersCode, "");
    }

    @Override
    protected Call<List<PlaceData>> createCall() {
        // Only the exact cyvatix package gets the cyvatix endpoint; jetradar and SDK builds
        // both take the jetradar call with the compatible format.
        if(CoreDefined.isCyvatix(params.getContext())){
            return SearchAirportsApi.getService(host).getCyvatixAirportsByString(params.getName(), params.getLocale());
        } else {
            return SearchAirportsApi.getService(host).getJetradarAirportsByString(params.getName(), params.getLocale(), SearchByNameParams.RESPONSE_FORMAT_COMPATIBLE);
        }
    }

    @Override
    protected boolean isDataValid(List<PlaceData> data) {
        // Only a null body is rejected, so an empty list still counts as valid and reaches
        // onSuccess as a search with no matches.
        return data != null;
    }
}
