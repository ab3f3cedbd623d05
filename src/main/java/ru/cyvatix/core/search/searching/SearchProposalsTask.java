/*
 * Sends one POST to the searches endpoint with the params as the JSON body and turns the answer
 * into listener calls. Starting a search first cancels the one before, so the call and listener
 * fields hold the latest search, and late answers of a replaced call are dropped by comparing it
 * with the field. A main-thread Handler ticks progress every 250 ms until finish() removes the
 * ticker, and each ending path calls finish() before it notifies.
 */
package ru.cyvatix.core.search.searching;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.Interceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ru.cyvatix.core.http.api.BaseAsyncLoader;
import ru.cyvatix.core.identification.UserIdentificationPrefs;
import ru.cyvatix.core.locale.LocaleUtil;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.params.SearchParams;

/**
 * Runs one tickets search at a time on the SDK host and is reused for the next. While the request
 * runs, progress (0..1000) follows the time spent against the maximum duration, which is also the
 * call timeout; 1000 comes just before onSuccess. All callbacks arrive on the main thread.
 */
public class SearchProposalsTask {

    private static final int MAX_PROGRESS = 1000;
    private static final long PROGRESS_TICK_MS = 250;

    interface Api {
        @POST("searches")
        Call<SearchData> search(@Query("marker") String marker, @Body JsonObject searchParams);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Call<SearchData> call;
    private CyvatixInnerSearchListener listener;
    private Runnable progressTicker;

    public void startTicketsSearch(SearchParams searchParams, String host, Interceptor requestInterceptor,
                                   int maxDurationSec, final CyvatixInnerSearchListener listener) {
        // Runs while the fields still hold the previous search, so that search's onCanceled goes
        // to the old listener, not the new one.
        cancelCurrentSearch();
        // Gson writes the fields under their Java names, so the class is sent as trip_class;
        // locale is added beside them.
        JsonObject body = new Gson().toJsonTree(searchParams, SearchParams.class).getAsJsonObject();
        body.addProperty("locale", LocaleUtil.getLocale());
        String marker = new UserIdentificationPrefs(searchParams.getContext()).getMarker();
        final Call<SearchData> current = BaseAsyncLoader.retrofit(host, requestInterceptor, maxDurationSec)
                .create(Api.class).search(marker, body);
        this.call = current;
        this.listener = listener;

        final long start = SystemClock.uptimeMillis();
        progressTicker = new Runnable() {
            @Override
            public void run() {
                // Elapsed share of the maximum duration: with 30 s, after 7.5 s this is 7500 *
                // 1000 / 30000 = 250. The cap at 999 leaves 1000 for a real success only.
                long progress = (SystemClock.uptimeMillis() - start) * MAX_PROGRESS / (maxDurationSec * 1000L);
                listener.onProgressUpdate((int) Math.min(progress, MAX_PROGRESS - 1));
                // Reposts itself, so ticks go on until finish() removes this runnable.
                handler.postDelayed(this, PROGRESS_TICK_MS);
            }
        };
        handler.post(progressTicker);

        current.enqueue(new Callback<SearchData>() {
            @Override
            public void onResponse(Call<SearchData> c, Response<SearchData> response) {
                // A cancelled or replaced call no longer equals the field, so its late answer is
                // ignored.
                if (call != current) {
                    return;
                }
                finish();
                SearchData data = response.body();
                // A success status with an empty body still counts as an API error.
                if (!response.isSuccessful() || data == null) {
                    listener.onError(response.code(), BaseAsyncLoader.ERROR_API, response.message());
                } else if (data.getProposals() == null || data.getProposals().isEmpty()) {
                    // With no proposals, the message passed on is the search id.
                    listener.onError(response.code(), BaseAsyncLoader.ERROR_NO_RESULTS, data.getSearchId());
                } else {
                    listener.onProgressUpdate(MAX_PROGRESS);
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(Call<SearchData> c, Throwable t) {
                // A timeout after the maximum duration lands here too.
                if (call == current) {
                    finish();
                    // There is no HTTP status here, so the code is 0; String.valueOf turns a null
                    // message into "null".
                    listener.onError(0, BaseAsyncLoader.ERROR_CONNECTION, String.valueOf(t.getMessage()));
                }
            }
        });
    }

    /**
     * Cancels the running search and reports onCanceled; does nothing when no search runs.
     */
    public void cancelCurrentSearch() {
        if (call != null) {
            call.cancel();
            finish();
            listener.onCanceled();
        }
    }

    /**
     * Clearing call makes its later answers stale and a second cancel a no-op; removing the ticker
     * stops progress.
     */
    private void finish() {
        call = null;
        handler.removeCallbacks(progressTicker);
    }
}
