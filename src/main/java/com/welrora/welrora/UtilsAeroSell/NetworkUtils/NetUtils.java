/*
 * Reports whether a network is connected and sends the price calendar request through one shared
 * OkHttp client. The URL is the base URL resource plus a path and a query built from the given
 * map. OkHttp runs the callback off the main thread, and each outcome, a parsed response or an
 * error, goes through postOnMainThread. That method posts a MessageEvent on the default EventBus
 * from the main looper.
 */
package com.welrora.welrora.UtilsAeroSell.NetworkUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;
import com.welrora.welrora.UtilsAeroSell.NetworkUtils.ResponseClasses.PriceCalendarResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import ru.cyvatix.core.CyvatixSDK;

/**
 * Network state and the app's own requests (the price calendar), answered through the EventBus on
 * the main thread.
 */
public class NetUtils {
    /**
     * One client serves every call, so its connection pool and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * GET {price_calendar_base_url}prices/calendar with params as the query (currency, origin,
     * destination, show_to_affiliates, month). Posts RESPONSE_PRICE_CALENDAR with a
     * PriceCalendarResponse, or RESPONSE_SERVER_ERROR with a ServerErrorHandler.
     */
    public static void getPriceCalendar(HashMap<String, String> params) {
        Context context = CyvatixSDK.getInstance().getContext().getApplicationContext();
        HttpUrl.Builder url = HttpUrl.get(context.getString(R.string.price_calendar_base_url))
                .newBuilder().addPathSegments("prices/calendar");
        // Each entry becomes one encoded query parameter. A HashMap gives no fixed parameter
        // order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // e.getMessage() may be null, and the error payload then carries a null message.
                postOnMainThread(Messages.RESPONSE_SERVER_ERROR, new ServerErrorHandler(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status is reported as, e.g., "HTTP 404", without reading the body.
                    if (!response.isSuccessful()) {
                        postOnMainThread(Messages.RESPONSE_SERVER_ERROR,
                                new ServerErrorHandler("HTTP " + response.code()));
                        return;
                    }
                    // Gson throws JsonSyntaxException, a RuntimeException, on malformed JSON,
                    // which the catch below turns into a server error. An empty body parses to
                    // null, which is then posted as the payload.
                    PriceCalendarResponse calendar = new Gson().fromJson(response.body().string(), PriceCalendarResponse.class);
                    postOnMainThread(Messages.RESPONSE_PRICE_CALENDAR, calendar);
                } catch (RuntimeException e) {// unreadable JSON
                    postOnMainThread(Messages.RESPONSE_SERVER_ERROR, new ServerErrorHandler(e.getMessage()));
                } finally {
                    // The finally block closes the response on every path, including the early
                    // return for a failed status.
                    response.close();
                }
            }
        });
    }

    private static void postOnMainThread(final Messages message, final Object object) {
        // post is asynchronous, so the event reaches subscribers on the main thread after this
        // callback has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageEvent(message, object));
            }
        });
    }
}
