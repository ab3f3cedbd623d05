/*
 * Shows the results of the SDK's last flight search: a header with the passenger count, trip class
 * and date range, and a list of proposals that SearchResultRecyclerAdapter builds from the SDK's
 * SearchData and orders by the saved sorting type. onCreateView builds the header and list only
 * when both the last search params and the search data exist. onResume checks the same two values
 * again and pops the back stack if either is missing. Menu presses and error responses arrive
 * through EventBus in onMessageEvent, which opens the currency or sorting dialog or shows a toast.
 * onPause stores the item count in a static field so onResume can scroll back to the top when the
 * list size has changed.
 */
package com.welrora.welrora.Fragments.SearchResultsFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.Activities.BaseActivities.MainActivity;
import com.welrora.welrora.Fragments.BaseFragment.BaseFragment;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;
import com.welrora.welrora.UtilsAeroSell.NetworkUtils.ServerErrorHandler;
import com.welrora.welrora.UtilsAeroSell.OnErrorResponseFromSdk;
import com.welrora.welrora.ui.dialog.ResultsSortingDialog;
import com.welrora.welrora.utils.CurrencyUtils;
import com.welrora.welrora.utils.DateUtils;
import com.welrora.welrora.utils.SortUtils;
import com.welrora.welrora.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.object.ResultsSegment;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.params.Passengers;
import ru.cyvatix.core.search.params.SearchParams;

public class SearchResultsFragment extends BaseFragment {

    @BindView(R.id.search_results_passengers_tv)
    TextView tvPassengers;

    @BindView(R.id.search_results_flight_class_tv)
    TextView tvFlightClass;

    @BindView(R.id.search_results_date)
    TextView tvResultDate;

    @BindView(R.id.search_results_filters)
    LinearLayout filtersButton;

    /**
     * Read once, when the fragment object is constructed, and not re-read on each resume, so it
     * holds whatever search data the SDK had at that moment.
     */
    SearchData searchData = CyvatixSDK.getInstance().getSearchData();
    RecyclerView resultsRecycler;
    RecyclerView.LayoutManager mLayoutManager;
    SearchResultRecyclerAdapter searchResultRecyclerAdapter;

    /**
     * Static, so the count saved in onPause is shared by every instance of this fragment and
     * outlives any one of them; -1 means no count is pending.
     */
    private static int resultsCount = -1;
    /**
     * Set in onCreateView from the last search params; it stays null when the early return is
     * taken.
     */
    private Passengers passengers;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_results, container, false);
        ButterKnife.bind(this, view);
        setThisListeners(filtersButton);
        // Without a finished search in the SDK (a process started anew) the screen stays empty,
        // and checkAppDataAvailability in onResume sends the user back.
        if (getSearchResults() == null || getSearchParams() == null) {
            return view;
        }
        passengers = CyvatixSDK.getInstance().getSearchParamsOfLastSearch().getPassengers();

        // Counts above one take the plural string, and every other count, zero included, takes the
        // singular one; for example, 3 passengers gives "3", a space, then R.string.passengers.
        if (passengers.getPassengersCount() > 1)
            tvPassengers.setText(String.valueOf(passengers.getPassengersCount()) + " " + getResources().getString(R.string.passengers));
        else
            tvPassengers.setText(String.valueOf(passengers.getPassengersCount()) + " " + getResources().getString(R.string.passanger));
        String tripClass = CyvatixSDK.getInstance().getSearchParamsOfLastSearch().getTripClass();
        setIconFlightClass(tripClass);
        tvFlightClass.setText(StringUtils.formatTripClassToString(tripClass, getContext()));
        String resultDates = null;

        // Compares the first and last segment dates as strings. Equal dates show one date;
        // different dates show both, stacked on two lines. Each is converted from yyyy-MM-dd to
        // day plus abbreviated month.
        if (searchData.getSegments().get(0).getDate().equals(searchData.getSegments().get(searchData.getSegments().size() - 1).getDate())) {
             resultDates = DateUtils.convertDateFromTo(searchData.getSegments().get(0).getDate(), "yyyy-MM-dd", "dd MMM");
        } else {
            resultDates =
                    DateUtils.convertDateFromTo(searchData.getSegments().get(0).getDate(), "yyyy-MM-dd", "dd MMM") + "\n" +
                            DateUtils.convertDateFromTo(searchData.getSegments().get(searchData.getSegments().size() - 1).getDate(), "yyyy-MM-dd", "dd MMM");
        }

        tvResultDate.setText(resultDates);
        resultsRecycler = view.findViewById(R.id.search_result_recycler);
        mLayoutManager = new LinearLayoutManager(getActivity());
        resultsRecycler.setLayoutManager(mLayoutManager);
        // Order matters: the adapter is filled from searchData, then sorted by the type SortUtils
        // has saved, and only then attached to the RecyclerView.
        searchResultRecyclerAdapter = createOrRefreshAdapter();
        searchResultRecyclerAdapter.getProposalsFromSearchData(searchData);
        searchResultRecyclerAdapter.sortProposals(SortUtils.getSavedSortingType());
        resultsRecycler.setAdapter(searchResultRecyclerAdapter);

        // Persists the currencies that came with the search to SharedPreferences through
        // CurrencyUtils; this step is skipped when the SDK returned none.
        if (CyvatixSDK.getInstance().getSearchData().getCurrencies() != null) {
            CurrencyUtils.saveCurrenciesToSharedPreferences(CyvatixSDK.getInstance().getSearchData().getCurrencies(), getContext());
        }

        return view;
    }

    @Override
    public void onResume() {
        if (searchData != null) {
            // The toolbar title is the first segment's origin and the last segment's destination,
            // joined by " - ", and is sent as an EventBus message rather than set directly.
            EventBus.getDefault().post(new MessageEvent(Messages.SET_TOOLBAR_TITLE, searchData.getSegments().get(0).getOrigin()
                    + " - " + searchData.getSegments().get(searchData.getSegments().size() - 1).getDestination()));
        }
        super.onResume();
        // Runs after super.onResume so the fragment is fully resumed before it may leave the
        // screen.
        checkAppDataAvailability();
        // Jump back to the top when the number of results changed while paused
        if (resultsCount != -1 && searchResultRecyclerAdapter != null && resultsCount != searchResultRecyclerAdapter.getItemCount()) {
            // resultsRecycler is non-null here, because the adapter checked above is only created
            // after the recycler in onCreateView.
            resultsRecycler.scrollToPosition(0);
            // Clearing the count stops later resumes from scrolling again until onPause records a
            // new one.
            resultsCount = -1;
        }
    }

    @Override
    @Subscribe
    public void onMessageEvent(final MessageEvent event) {
        // Messages without a case here are ignored. Each error case casts event.object to the type
        // that message carries, so a sender attaching another type would cause a
        // ClassCastException.
        switch (event.message) {
            case RESPONSE_SERVER_ERROR:
                Toast.makeText(getContext(), ((ServerErrorHandler) event.object).getErrorMessage(), Toast.LENGTH_LONG).show();
                break;
            case RESPONSE_CANCELED:
                Toast.makeText(getContext(), R.string.response_canceled_text, Toast.LENGTH_SHORT).show();
                break;
            case RESPONSE_ERROR:
                Toast.makeText(getContext(), ((OnErrorResponseFromSdk) event.object).getErrorMessage(getActivity()), Toast.LENGTH_SHORT).show();
                break;
            case MENU_CURRENCY_PRESSED:
                createCurrencyDialog();
                break;
            case MENU_SORT_PRESSED:
                createSortingDialog();
                break;
            case CURRENCY_CHANGED:
                // Rebinds every row through notifyDataSetChanged; no data is reloaded from the
                // SDK.
                updateCurrencies();
                break;
        }
    }

    @Override
    protected void resumeDialog(final String fragmentTag) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the filters button is routed here, registered in onCreateView through
            // setThisListeners. The cast assumes the host is MainActivity, which opens the screen
            // named by the string and adds it to the back stack.
            case R.id.search_results_filters:
                ((MainActivity) getActivity()).showFragmentAddToBackStack("Фильтры", true);
                break;
            default:
                break;
        }

    }

    private void updateCurrencies() {
        searchResultRecyclerAdapter.notifyDataSetChanged();
    }

    private void createCurrencyDialog() {
        // When a currency is chosen, its code becomes the app currency, the list is rebound, and
        // CURRENCY_CHANGED is broadcast to other subscribers. The dialog closes both on a choice
        // and on cancel.
        CurrencyFragmentDialog dialog = CurrencyFragmentDialog.newInstance(new CurrencyFragmentDialog.OnCurrencyChangedListener() {
            @Override
            public void onCurrencyChanged(final String currencyCode) {
                CurrencyUtils.setAppCurrency(currencyCode, getActivity());
                searchResultRecyclerAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new MessageEvent(Messages.CURRENCY_CHANGED, null));
                dismissDialog();
            }

            @Override
            public void onCancel() {
                dismissDialog();
            }
        });
        // The options come from CurrencyUtils.getCurrenciesList(). Passing 0 to setStyle keeps the
        // normal DialogFragment style and changes only the theme.
        dialog.setItems(CurrencyUtils.getCurrenciesList());
        dialog.setStyle(0, R.style.MonthDialogTheme);
        createDialog(dialog);
    }


    /**
     * Called from onResume. If the SDK no longer holds search data or params, this shows a toast
     * and pops the back stack to leave the screen; otherwise it rebinds the list.
     */
    private void checkAppDataAvailability() {
        // A null activity still reaches getActivity() below and throws there. The way back is
        // queued, since the fragment manager is still busy resuming this screen.
        if (getActivity() == null || getSearchResults() == null || getSearchParams() == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.toast_no_search_results), Toast.LENGTH_SHORT).show();
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            if (searchResultRecyclerAdapter != null) {
                searchResultRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both getters read the SDK singleton on every call rather than the searchData field, so they
     * reflect the SDK's current state.
     */
    protected SearchParams getSearchParams() {
        return CyvatixSDK.getInstance().getSearchParamsOfLastSearch();
    }

    private SearchData getSearchResults() {
        return CyvatixSDK.getInstance().getSearchData();
    }

    @Override
    public String getFragmentTag() {
        return "результаты поиска билетов";
    }


    @Override
    public void onPause() {
        // Saves the item count for onResume to compare. For example, 40 saved here and 25 on
        // return makes onResume scroll to position 0 and reset the count.
        super.onPause();
        if (searchResultRecyclerAdapter != null) {
            resultsCount = searchResultRecyclerAdapter.getItemCount();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void createSortingDialog() {
        // The dialog opens on the saved sorting type and is told whether the last search
        // isComplexSearch. A chosen type re-sorts the existing adapter in place, then the dialog
        // closes.
        ResultsSortingDialog dialog = ResultsSortingDialog.newInstance(SortUtils.getSavedSortingType(), CyvatixSDK.getInstance().getSearchParamsOfLastSearch().isComplexSearch(), new ResultsSortingDialog.OnSortingChangedListener() {
            @Override
            public void onSortingChanged(int sortingType) {
                searchResultRecyclerAdapter.sortProposals(sortingType);
                dismissDialog();
            }

            @Override
            public void onCancel() {
                dismissDialog();
            }
        });

        createDialog(dialog);
    }

    private void setIconFlightClass(final String tripClass) {
    }

    private SearchResultRecyclerAdapter createOrRefreshAdapter() {

        // Returns a new adapter bound to the current context on every call.
        return new SearchResultRecyclerAdapter(getContext());
    }

}
