/*
 * Single process-wide entry point that stores the context and host given at init and runs work
 * against that host: a tickets search, a search of places by name, a buy process for a proposal,
 * and a one-shot nearest-places lookup. Search, places and buy each keep one current task or
 * loader plus its listener, and starting a new one cancels the current one first. Internal wrapper
 * listeners read the listener field at callback time, so the set...Listener methods redirect work
 * already running. init must come first, since every loader is handed sdkHost, which stays null
 * until then.
 */
package ru.cyvatix.core;

import android.content.Context;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import ru.cyvatix.core.ads.AdsManager;
import ru.cyvatix.core.app_registration.params.AppRegistrationParams;
import ru.cyvatix.core.buy.BuyDataLoader;
import ru.cyvatix.core.buy.object.BuyData;
import ru.cyvatix.core.buy.params.BuyParams;
import ru.cyvatix.core.buy.query.BuyProcessListener;
import ru.cyvatix.core.identification.AppRegistrator;
import ru.cyvatix.core.identification.SdkConfig;
import ru.cyvatix.core.identification.SdkSearchConfigValidator;
import ru.cyvatix.core.identification.UserIdentificationPrefs;
import ru.cyvatix.core.locale.LocaleUtil;
import ru.cyvatix.core.places.NearestPlacesDataLoader;
import ru.cyvatix.core.places.OnNearestPlacesListener;
import ru.cyvatix.core.search.CyvatixSearchStatus;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.object.Terms;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.searching.CyvatixInnerSearchListener;
import ru.cyvatix.core.search.searching.SearchListener;
import ru.cyvatix.core.search.searching.SearchProposalsTask;
import ru.cyvatix.core.search.searching.utils.SearchCallbackUtils;
import ru.cyvatix.core.search_airports.AirportsDataLoader;
import ru.cyvatix.core.search_airports.interfaces.OnSearchPlacesListener;
import ru.cyvatix.core.search_airports.object.PlaceData;
import ru.cyvatix.core.search_airports.params.SearchByNameParams;
import ru.cyvatix.core.utils.CoreCyvatixUtils;
import ru.cyvatix.core.utils.DeviceInfoUtils;

public class CyvatixSDK implements CyvatixSDKInterface {

    /**
     * Replaced on every init call, even after the first, and handed to BuyParams in
     * createBuyParams.
     */
    private Context context;

    private static volatile CyvatixSDK instance;
    private String lastText = "";
    /**
     * Set only after every init step has run; if any of them throws it stays false, and the next
     * init repeats all steps.
     */
    private boolean initialized;
    /**
     * Both statuses start as FINISHED in the constructor, so they are never null; the equals call
     * in setOnBuyProcessListener relies on that.
     */
    private CyvatixSearchStatus ticketsSearchStatus;
    private CyvatixSearchStatus buyProcessStatus;
    private String sdkHost;
    private AirportsDataLoader airportsDataLoader;
    private OnSearchPlacesListener searchPlacesListener;
    private SearchData searchData;
    /**
     * Id of the last search that returned data; kept while a new search runs, so a proposal on
     * show can still be bought.
     */
    private String lastSearchId;
    private SearchParams searchParams;
    /**
     * Stays 0 until the first search starts.
     */
    private int ticketsSearchDurationSec;
    private BuyDataLoader buyDataLoader;
    private BuyProcessListener buyProcessListener;
    private SearchListener ticketsSearchListener;
    /**
     * Created on the first search and reused afterward; never set back to null.
     */
    private SearchProposalsTask searchProposalsTask;

    private CyvatixSDK() {
        initialized = false;
        ticketsSearchStatus = CyvatixSearchStatus.FINISHED;
        buyProcessStatus = CyvatixSearchStatus.FINISHED;
    }

    /**
     * Lazy singleton with double-checked locking; instance is volatile, so the null check outside
     * the lock sees a fully built object from another thread.
     */
    public static CyvatixSDK getInstance() {
        if (instance == null) {
            synchronized (CyvatixSDK.class) {
                if (instance == null) {
                    instance = new CyvatixSDK();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context, SdkConfig appSdkConfig) {
        this.context = context;
        // Context is stored here and again by the overload, which gets registration params built
        // from the same context.
        init(context, appSdkConfig, new AppRegistrationParams(context));
    }

    @Override
    public void init(Context context, SdkConfig appSdkConfig, AppRegistrationParams appRegistrationParams) {
        this.context = context;
        // A later call only replaces the context; config and host from the first successful call
        // stay in force.
        if (!this.initialized) {
            CoreCyvatixUtils.initApplicationName(context);
            DeviceInfoUtils.initDeviceType(context);

            // validate user's params
            new SdkSearchConfigValidator().validate(appSdkConfig);

            // save identification data
            new UserIdentificationPrefs(context).saveIdentificationData(appSdkConfig);

            // register app if needed
            new AppRegistrator(context, appRegistrationParams)
                    .registerAppIfNeeded();

            setSdkHost(appSdkConfig.getSdkHost());
            AdsManager.getInstance().setAdsHost(appSdkConfig.getSdkHost());

            this.initialized = true;
        }
    }

    private void setSdkHost(String host) {
        this.sdkHost = host;
    }

    @Override
    public void startTicketsSearch(SearchParams searchParams, Interceptor requestInterceptor, SearchListener ticketsSearchListener) {
        // Both short overloads pass 30 as max duration; the two-argument one also passes a null
        // interceptor.
        startTicketsSearch(searchParams, requestInterceptor, 30, ticketsSearchListener);
    }


    @Override
    public void startTicketsSearch(final SearchParams searchParams, SearchListener ticketsSearchListener) {
        startTicketsSearch(searchParams, null, 30, ticketsSearchListener);
    }

    @Override
    public void startTicketsSearch(final SearchParams searchParams, Interceptor requestInterceptor, int maxDuration, SearchListener ticketsSearchListener) {
        // Old result is cleared and new params stored before the cancel, so getSearchData returns
        // null and getSearchParamsOfLastSearch the new params from here on; lastSearchId is kept.
        this.ticketsSearchDurationSec = maxDuration;
        searchData = null;
        this.searchParams = searchParams;
        // Cancel runs before the listener field is swapped, so a cancel callback delivered during
        // this call reaches the previous listener rather than the new one.
        cancelTicketsSearch();
        this.ticketsSearchListener = ticketsSearchListener;
        if (searchProposalsTask == null) {
            searchProposalsTask = new SearchProposalsTask();
        }

        // Status goes SEARCHING here, then onSuccess sets READY_TO_DISPLAY, onMagicFareLoaded sets
        // FINISHED, and onCanceled or onError set CANCELED or ERROR.
        ticketsSearchStatus = CyvatixSearchStatus.SEARCHING;

        searchProposalsTask.startTicketsSearch(searchParams, sdkHost, requestInterceptor,
                maxDuration, new CyvatixInnerSearchListener() {
                    @Override
                    public void onSuccess(SearchData searchData) {
                        CyvatixSDK.this.searchData = searchData;
                        lastSearchId = searchData.getSearchId();
                        ticketsSearchStatus = CyvatixSearchStatus.READY_TO_DISPLAY;
                        CyvatixSDK.this.ticketsSearchListener.onSuccess(searchData);
                    }

                    @Override
                    public void onProgressUpdate(int percentage) {
                        CyvatixSDK.this.ticketsSearchListener.onProgressUpdate(percentage);
                    }

                    @Override
                    public void onCanceled() {
                        ticketsSearchStatus = CyvatixSearchStatus.CANCELED;
                        CyvatixSDK.this.ticketsSearchListener.onCanceled();
                    }

                    @Override
                    public void onMagicFareLoaded(SearchData searchData, boolean isMain) {
                        // Only a main result replaces searchData and the id used for buying; a
                        // non-main one is only forwarded to the listener.
                        if (isMain) {
                            CyvatixSDK.this.searchData = searchData;
                            lastSearchId = searchData.getSearchId();
                        }
                        SearchCallbackUtils.onMagicFareLoaded(
                                CyvatixSDK.this.ticketsSearchListener, searchData, isMain);
                        // Set after the listener call, for main and non-main results alike.
                        ticketsSearchStatus = CyvatixSearchStatus.FINISHED;
                    }

                    @Override
                    public void onTicketCountChanged(int ticketCount, int proposalsCount, Map<String, Double> prices, boolean isMain) {
                        SearchCallbackUtils.onTicketCountChanged(
                                CyvatixSDK.this.ticketsSearchListener, ticketCount, proposalsCount, prices, isMain);
                    }

                    @Override
                    public void onError(int code, int errorType, String message) {
                        ticketsSearchStatus = CyvatixSearchStatus.ERROR;
                        CyvatixSDK.this.ticketsSearchListener.onError(code, errorType, message);
                    }
                });
    }

    @Override
    public void cancelTicketsSearch() {
        if (searchProposalsTask != null) {
            searchProposalsTask.cancelCurrentSearch();
        }
    }

    @Override
    public CyvatixSearchStatus getSearchingTicketsStatus() {
        return ticketsSearchStatus;
    }

    @Override
    public Integer getTicketsSearchDurationSec() {
        return ticketsSearchDurationSec;
    }

    @Override
    public SearchData getSearchData() {
        return searchData;
    }

    @Override
    public SearchParams getSearchParamsOfLastSearch() {
        return searchParams;
    }

    @Override
    public void startPlacesSearch(SearchByNameParams searchByNameParams,
                                  OnSearchPlacesListener searchPlacesListener) {
        // Previous listener gets onCanceled before the new one is stored.
        cancelPlacesSearch();
        this.searchPlacesListener = searchPlacesListener;
        // Each wrapper callback reads the field when it fires and drops the event if the field is
        // null, as it is after cancelPlacesSearch or setOnSearchPlacesListener(null).
        airportsDataLoader = new AirportsDataLoader(searchByNameParams, sdkHost, new OnSearchPlacesListener() {
            @Override
            public void onSuccess(List<PlaceData> places) {
                if (CyvatixSDK.this.searchPlacesListener != null) {
                    CyvatixSDK.this.searchPlacesListener.onSuccess(places);
                }
            }

            @Override
            public void onCanceled() {
                if (CyvatixSDK.this.searchPlacesListener != null) {
                    CyvatixSDK.this.searchPlacesListener.onCanceled();
                }
            }

            @Override
            public void onError(int code, int headersCode, String message) {
                if (CyvatixSDK.this.searchPlacesListener != null) {
                    CyvatixSDK.this.searchPlacesListener.onError(code, headersCode, message);
                }
            }
        });
        airportsDataLoader.load();
    }

    @Override
    public void cancelPlacesSearch() {
        // Listener is told and cleared before the loader is cancelled, so an onCanceled coming
        // back from the loader finds a null field and is not delivered twice.
        if (searchPlacesListener != null) {
            searchPlacesListener.onCanceled();
            searchPlacesListener = null;
        }
        cancelAirportsLoad();
    }

    private void cancelAirportsLoad() {
        if (airportsDataLoader != null) {
            airportsDataLoader.cancel();
        }
    }

    @Override
    public void startBuyProcess(Proposal proposal, String gateId, BuyProcessListener buyProcessListener) {
        // Uses the params stored by the last startTicketsSearch, or null if none has run.
        BuyParams buyParams = createBuyParams(proposal, gateId);
        startBuyProcess(buyParams, searchParams, gateId, buyProcessListener);
    }

    @Override
    public void startBuyProcess(BuyParams buyParams, SearchParams searchParams, String gateId,
                                BuyProcessListener buyProcessListener) {
        // A running buy is cancelled (its listener told so) before the new loader replaces it,
        // so an earlier loader's callbacks never reach the new listener.
        cancelBuyProcess();
        this.buyProcessListener = buyProcessListener;
        // Wrapper callbacks update buyProcessStatus first and then call whichever listener the
        // field holds at that moment.
        buyDataLoader = new BuyDataLoader(buyParams, searchParams, sdkHost,
                new BuyProcessListener() {
                    @Override
                    public void onSuccess(BuyData buyData, String id) {
                        buyProcessStatus = CyvatixSearchStatus.FINISHED;
                        CyvatixSDK.this.buyProcessListener.onSuccess(buyData, id);
                    }

                    @Override
                    public void onError(int error) {
                        buyProcessStatus = CyvatixSearchStatus.ERROR;
                        CyvatixSDK.this.buyProcessListener.onError(error);
                    }

                    @Override
                    public void onCanceled() {
                        buyProcessStatus = CyvatixSearchStatus.CANCELED;
                        CyvatixSDK.this.buyProcessListener.onCanceled();
                    }
                }, gateId);
        // Set after the loader is built and before load starts, so a result delivered during load
        // is not overwritten by SEARCHING.
        buyProcessStatus = CyvatixSearchStatus.SEARCHING;
        buyDataLoader.load();
    }

    private BuyParams createBuyParams(Proposal proposal, String gateId) {
        BuyParams buyParams = new BuyParams();
        buyParams.setContext(context);
        // Terms are looked up by gateId in the proposal's map; the order URL is that entry's URL
        // as a string, and the search id comes from lastSearchId rather than from the proposal.
        Terms buyTerms = proposal.getTerms().get(gateId);
        buyParams.setOrderUrl(buyTerms.getUrl().toString());
        buyParams.setSearchId(lastSearchId);
        return buyParams;
    }

    @Override
    public void cancelBuyProcess() {
        if (buyDataLoader != null) {
            buyDataLoader.cancel();
        }
    }

    @Override
    public CyvatixSearchStatus getBuyProcessStatus() {
        return buyProcessStatus;
    }

    @Override
    public void setOnBuyProcessListener(BuyProcessListener listener) {
        this.buyProcessListener = listener;
    }

    @Override
    public void setOnBuyProcessListener(BuyProcessListener listener, boolean tryToResend) {
        this.buyProcessListener = listener;
        // Resend happens only when a buy has run and its last status is FINISHED, which onSuccess
        // sets; after an error or cancel, or while SEARCHING, only the listener is swapped.
        if (tryToResend && buyDataLoader != null
                && buyProcessStatus.equals(CyvatixSearchStatus.FINISHED)) {
            buyDataLoader.resendBuyUrl();
        }
    }

    @Override
    public void setOnTicketsSearchListener(SearchListener ticketsSearchListener) {
        this.ticketsSearchListener = ticketsSearchListener;
    }

    @Override
    public SearchListener getTicketsSearchListener() {
        return this.ticketsSearchListener;
    }

    @Override
    public void setOnSearchPlacesListener(OnSearchPlacesListener searchPlacesListener) {
        this.searchPlacesListener = searchPlacesListener;
    }

    /**
     * Locale defaults to LocaleUtil.getLocale().
     */
    public void getNearestPlaces(OnNearestPlacesListener nearestPlacesListener) {
        getNearestPlaces(LocaleUtil.getLocale(), nearestPlacesListener);
    }

    public void getNearestPlaces(String locale, OnNearestPlacesListener nearestPlacesListener) {
        // Each call builds its own loader that is not kept, so it cannot be cancelled through this
        // class and earlier calls keep running.
        new NearestPlacesDataLoader(locale, sdkHost, nearestPlacesListener).load();
    }

    public String getSdkHost() {
        return sdkHost;
    }

    public Context getContext() {
        return context;
    }

}
