/*
 * Starts place and ticket searches through the CyvatixSDK singleton and turns their asynchronous
 * callbacks into EventBus posts keyed by Messages constants. The posts carry place lists, ticket
 * results, progress values, cancel events with a null payload, and errors wrapped in
 * OnErrorResponseFromSdk. Place searches share a static in-progress flag, so a new place search
 * cancels the running one first. Ticket searches keep no such state and are written to the search
 * history database before they start.
 */
package com.welrora.welrora.UtilsAeroSell;

import android.content.Context;
import android.util.Log;

import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.http.api.BaseAsyncLoader;
import ru.cyvatix.core.locale.LocaleUtil;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.params.Passengers;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.params.Segment;
import ru.cyvatix.core.search.searching.SearchListener;
import ru.cyvatix.core.search_airports.interfaces.OnSearchPlacesListener;
import ru.cyvatix.core.search_airports.object.PlaceData;
import ru.cyvatix.core.search_airports.params.SearchByNameParams;

/**
 * Wraps the place-search and ticket-search calls of the Cyvatix SDK and reposts every callback
 * as a MessageEvent on the default EventBus, so listeners never hold the SDK listener themselves.
 */
public class CyvatixSdkMethods {
    /**
     * Set when a place search starts and cleared when it ends: on success, error or cancel.
     */
    static boolean isSearchOfPlacesInProgress = false;

    /**
     * While a search is running, this cancels it and leaves the flag set, because a new search
     * starts right after; otherwise it sets the flag. The cancelled query still reports through
     * its own listener, which also clears the flag.
     */
    public static void getAirportsList(Context context, String placeName) {

        if (isSearchOfPlacesInProgress) {
            Log.i("placeSearching", "in progress, canceling");
            CyvatixSDK.getInstance().cancelPlacesSearch();
        } else {
            Log.i("placeSearching", "set true ");
            isSearchOfPlacesInProgress = true;
        }
        SearchByNameParams params = new SearchByNameParams();
        params.setName(placeName);
        params.setContext(context);
        params.setLocale(LocaleUtil.getLocale());

        Log.i("placeSearching", "start searching");

        CyvatixSDK.getInstance().startPlacesSearch(params, new OnSearchPlacesListener() {
            @Override
            public void onError(int code, int headersCode, String message) {
                Log.i("placeSearching", "Error. Some data1: " + code + ", some data2: " + headersCode + ", some string:" + message);
                if (code != BaseAsyncLoader.ERROR_CONNECTION) {// 35 - error we get when the previous query is canceled; we ignore it, because we cancel search in this method on our own
                    EventBus.getDefault().post(new MessageEvent(Messages.RESPONSE_ERROR, new OnErrorResponseFromSdk(code, headersCode, message)));
                }
                // The flag is cleared even when the error is skipped and not posted.
                isSearchOfPlacesInProgress = false;
            }

            @Override
            public void onSuccess(final List<PlaceData> list) {
                Log.i("placeSearching", "success! :)");

                EventBus.getDefault().post(new MessageEvent(Messages.RESPONSE_PLACE_DATA, list));
                isSearchOfPlacesInProgress = false;
            }

            @Override
            public void onCanceled() {
                Log.i("placeSearching", "canceled");
                isSearchOfPlacesInProgress = false;
                // The flag is cleared before the post, so a receiver that starts a new place
                // search from this event does not cancel a search that has already ended.
                EventBus.getDefault().post(new MessageEvent(Messages.RESPONSE_CANCELED, null));
            }
        });
    }

    /**
     * Segments are added in list order, so a multi-leg route keeps its leg order. passengers and
     * tripClass must not be null, because toString is called on both.
     */
    public static void searchForTickets(Context context, ArrayList<Segment> segmentsArrayList,
                                        Passengers passengers, String tripClass) {
        SearchParams params = new SearchParams();
        params.setContext(context);
        for (Segment segment : segmentsArrayList) {
            params.addSegment(segment);
            Log.d("pingMulti", "search segment data: from " + segment.getOrigin() + " to " + segment.getDestination() + " on " + segment.getDate());
        }
        params.setPassengers(passengers);
        Log.d("pingMulti", "Passengers: " + passengers.toString());
        params.setTripClass(tripClass);
        Log.d("pingMulti", "tripClass: " + tripClass.toString());
        // The search is recorded before it starts, so it appears in history even if it later fails
        // or is cancelled.
        DataBaseHandler.getInstance().addSearchToHistory(params);
        CyvatixSDK.getInstance().startTicketsSearch(params, new SearchListener() {
            @Override
            public void onError(int code, int errorType, String message) {
                Log.i("ticketSearching", "Error. Some data1: " + code + ", some data2: " + errorType + ", some string:" + message);
                // errorType fills the serverResponseCode slot of OnErrorResponseFromSdk, and that
                // slot is the value getErrorMessage switches on.
                EventBus.getDefault().post(new MessageEvent(Messages.RESPONSE_ERROR, new OnErrorResponseFromSdk(code, errorType, message)));
            }

            @Override
            public void onSuccess(SearchData data) {
                Log.i("ticketSearching", "success! :)");
                EventBus.getDefault().post(new MessageEvent(Messages.RESPONSE_SEARCH_TICKETS, data));
            }

            @Override
            public void onProgressUpdate(int progress) {
                Log.i("ticketSearching", "progress update: " + progress);
                // progress is passed through unchanged as the value carried by the event.
                EventBus.getDefault().post(new MessageEvent(Messages.RESPONSE_PROGRESS_UPDATED, progress));
            }

            @Override
            public void onCanceled() {
                Log.i("ticketSearching", "canceled");
                // This posts the same RESPONSE_CANCELED message as a cancelled place search, so
                // the event alone does not show which search ended.
                EventBus.getDefault().post(new MessageEvent(Messages.RESPONSE_CANCELED, null));
            }
        });
    }
}
