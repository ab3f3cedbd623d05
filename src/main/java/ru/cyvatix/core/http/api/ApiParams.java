package ru.cyvatix.core.http.api;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * Base of the request parameters: carries the caller's Context, which never goes into JSON.
 */
public abstract class ApiParams {

    /**
     * transient keeps Gson from writing or reading it.
     */
    private transient Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Query parameters of the request; none unless a subclass adds them.
     */
    public Map<String, String> getUrlParams() {
        // An immutable empty map; a subclass returns its own map to add parameters.
        return Collections.emptyMap();
    }
}
