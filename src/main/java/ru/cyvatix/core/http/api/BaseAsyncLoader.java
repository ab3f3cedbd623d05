package ru.cyvatix.core.http.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One HTTP request on the SDK host: load() enqueues the call from createCall() and reports
 * onSuccess or onError on the main thread; a cancelled call reports nothing.
 */
public abstract class BaseAsyncLoader<T> {

    /** Second error value: the server answered with an error or unusable data. */
    public static final int ERROR_API = 34;
    /** The server could not be reached or the connection failed. */
    public static final int ERROR_CONNECTION = 35;
    /** A tickets search found no proposals. */
    public static final int ERROR_NO_RESULTS = 37;

    /**
     * One shared client; newBuilder() copies its settings and shares its connection pool and
     * threads, so each Retrofit built here costs little.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Call<T> call;

    /**
     * Retrofit on host + "/" with Gson and callbacks on the main thread; the interceptor may be
     * null, a call timeout of 0 means none.
     */
    public static Retrofit retrofit(String host, Interceptor interceptor, int callTimeoutSec) {
        // callTimeout bounds the whole call, from connecting to reading the body.
        OkHttpClient.Builder client = CLIENT.newBuilder().callTimeout(callTimeoutSec, TimeUnit.SECONDS);
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(host + "/")
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Moves every Retrofit callback to the main thread, so subclasses and
                        // listeners may touch views.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
    }

    public void load() {
        // A new call each time, because a Retrofit Call can be enqueued only once; the field keeps
        // the latest for cancel().
        call = createCall();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                // A 2xx answer whose body fails isDataValid is reported as an API error with that
                // status.
                if (response.isSuccessful() && isDataValid(response.body())) {
                    onSuccess(response.body());
                } else {
                    onError(ERROR_API, response.code());
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                // cancel() makes the call fail; this check keeps a cancel silent.
                if (!c.isCanceled()) {
                    onError(ERROR_CONNECTION, 0);
                }
            }
        });
    }

    public void cancel() {
        // Null before the first load().
        if (call != null) {
            call.cancel();
        }
    }

    protected abstract void onSuccess(T data);

    /**
     * errorCode is ERROR_API or ERROR_CONNECTION; headersCode is the HTTP status, 0 without an
     * answer.
     */
    protected abstract void onError(int errorCode, int headersCode);

    protected abstract Call<T> createCall();

    protected abstract boolean isDataValid(T data);
}
