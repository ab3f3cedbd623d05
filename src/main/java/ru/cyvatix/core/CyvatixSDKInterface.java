/*
 * Public contract for the SDK facade: initialization, then a tickets search, a places search by
 * name and a buy process, each with start and cancel, status getters for search and buy, and
 * setters that swap the listener of work in progress.
 */
package ru.cyvatix.core;

import android.content.Context;

import okhttp3.Interceptor;

import ru.cyvatix.core.app_registration.params.AppRegistrationParams;
import ru.cyvatix.core.buy.params.BuyParams;
import ru.cyvatix.core.buy.query.BuyProcessListener;
import ru.cyvatix.core.identification.SdkConfig;
import ru.cyvatix.core.search.CyvatixSearchStatus;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.searching.SearchListener;
import ru.cyvatix.core.search_airports.interfaces.OnSearchPlacesListener;
import ru.cyvatix.core.search_airports.params.SearchByNameParams;

public interface CyvatixSDKInterface {

    /**
     * In CyvatixSDK this overload builds default AppRegistrationParams from the context; only the
     * first successful init applies its config.
     */
    void init(Context context, SdkConfig appSdkConfig);

    void init(Context context, SdkConfig appSdkConfig, AppRegistrationParams appRegistrationParams);

    void startTicketsSearch(SearchParams searchParams, Interceptor requestInterceptor, SearchListener ticketsSearchListener);

    void startTicketsSearch(SearchParams searchParams, SearchListener ticketsSearchListener);

    void startTicketsSearch(final SearchParams searchParams, Interceptor requestInterceptor, int maxDuration, SearchListener ticketsSearchListener);

    void cancelTicketsSearch();

    CyvatixSearchStatus getSearchingTicketsStatus();

    Integer getTicketsSearchDurationSec();

    SearchData getSearchData();

    SearchParams getSearchParamsOfLastSearch();

    void startPlacesSearch(SearchByNameParams searchByNameParams,
                           OnSearchPlacesListener searchPlacesListener);

    void cancelPlacesSearch();

    /**
     * Resolves the order URL from the proposal's terms for gateId and reuses the last search's
     * params and search id, so a prior search is needed.
     */
    void startBuyProcess(Proposal proposal, String gateId, BuyProcessListener buyProcessListener);

    void startBuyProcess(BuyParams buyParams, SearchParams searchParams, String gateId,
                         BuyProcessListener buyProcessListener);

    void cancelBuyProcess();

    CyvatixSearchStatus getBuyProcessStatus();

    void setOnBuyProcessListener(BuyProcessListener listener);

    /**
     * With tryToResend true, CyvatixSDK also resends the buy URL when the last buy finished
     * successfully.
     */
    void setOnBuyProcessListener(BuyProcessListener listener, boolean tryToResend);

    void setOnTicketsSearchListener(SearchListener searchListener);

    SearchListener getTicketsSearchListener();

    void setOnSearchPlacesListener(OnSearchPlacesListener searchPlacesListener);
}
