/*
 * load() marks the loader running and lets BaseAsyncLoader enqueue the call from createCall(),
 * which reads the stored partner marker and asks the host for the order URL. The base class calls
 * onSuccess or onError on the main thread. Both clear running and pass the result to the listener,
 * onSuccess with the gate id, and a success also keeps the data for resendBuyUrl. The running flag
 * makes cancel report onCanceled at most once, and only before an answer arrived.
 */
package ru.cyvatix.core.buy;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.cyvatix.core.buy.object.BuyData;
import ru.cyvatix.core.buy.params.BuyParams;
import ru.cyvatix.core.buy.query.BuyProcessListener;
import ru.cyvatix.core.http.api.BaseAsyncLoader;
import ru.cyvatix.core.identification.UserIdentificationPrefs;
import ru.cyvatix.core.search.params.SearchParams;

/**
 * Gets the booking URL of a gate's order in a finished search and keeps it, so the last result
 * can be sent again.
 */
public class BuyDataLoader extends BaseAsyncLoader<BuyData> {

    interface Api {
        /**
         * The search id and the order url id fill the path; the marker goes as a query parameter.
         */
        @GET("searches/{search_id}/order_urls/{url}")
        Call<BuyData> getOrderUrl(@Path("search_id") String searchId, @Path("url") String orderUrl,
                                  @Query("marker") String marker);
    }

    private final BuyParams params;
    private final String host;
    private final BuyProcessListener listener;
    private final String gateId;
    private BuyData buyData;
    /**
     * Set by load and cleared by any answer or by cancel, so a cancel after an answer reports
     * nothing.
     */
    private boolean running;

    public BuyDataLoader(BuyParams params, SearchParams searchParams, String host,
                         BuyProcessListener listener, String gateId) {
        this.params = params;
        this.host = host;
        this.listener = listener;
        this.gateId = gateId;
    }

    @Override
    public void load() {
        // Set before the request is enqueued, so a cancel right after load still reports
        // onCanceled.
        running = true;
        super.load();
    }

    /**
     * Cancels the request and reports onCanceled if it was still running.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (running) {
            running = false;
            listener.onCanceled();
        }
    }

    /**
     * Sends the last booking URL to the listener again, if there is one.
     */
    public void resendBuyUrl() {
        if (buyData != null) {
            listener.onSuccess(buyData, gateId);
        }
    }

    @Override
    protected void onSuccess(BuyData data) {
        running = false;
        buyData = data;
        listener.onSuccess(data, gateId);
    }

    @Override
    protected void onError(int errorCode, int headersCode) {
        running = false;
        listener.onError(errorCode);
    }

    @Override
    protected Call<BuyData> createCall() {
        String marker = new UserIdentificationPrefs(params.getContext()).getMarker();
        // No interceptor and a timeout of 0, so the call has no overall time limit.
        return retrofit(host, null, 0).create(Api.class)
                .getOrderUrl(params.getSearchId(), params.getOrderUrl(), marker);
    }

    @Override
    protected boolean isDataValid(BuyData data) {
        // A body without a url becomes an API error (34) instead of a success.
        return data != null && data.getUrl() != null;
    }
}
