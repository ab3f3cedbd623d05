/*
 * Lets the user pick departure and arrival airports and a month, then requests prices for that
 * route and lists them. getPriceCalendar is the single request path. It runs on creation and again
 * after an airport swap, an airport pick, a month choice or a currency change. Answers come back
 * as RESPONSE_PRICE_CALENDAR events in onMessageEvent, which sorts them and hands them to the
 * adapter. Airport picks return through onActivityResult, with request code 1 for departure and 2
 * for arrival.
 */
package com.welrora.welrora.Fragments.PriceCalendarFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.Activities.SearchAirport.SearchAirportActivity;
import com.welrora.welrora.Fragments.BaseFragment.BaseFragment;
import com.welrora.welrora.Fragments.PriceCalendarFragment.DialogMonthSelect.MonthSelectDialog;
import com.welrora.welrora.Fragments.SearchResultsFragment.CurrencyFragmentDialog;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;
import com.welrora.welrora.UtilsAeroSell.NetworkUtils.NetUtils;
import com.welrora.welrora.UtilsAeroSell.NetworkUtils.ResponseClasses.PriceCalendarData;
import com.welrora.welrora.UtilsAeroSell.NetworkUtils.ResponseClasses.PriceCalendarResponse;
import com.welrora.welrora.UtilsAeroSell.P01and02.P01and02Utils;
import com.welrora.welrora.UtilsAeroSell.PlaceDataUtils;
import com.welrora.welrora.UtilsAeroSell.PriceCalendarSorting;
import com.welrora.welrora.utils.CurrencyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.cyvatix.core.search_airports.object.PlaceData;

public class PriceCalendarFragment extends BaseFragment {

    @BindView(R.id.price_cal_arrival_airport_choise_layout)
    LinearLayout layArrivalChoice;

    @BindView(R.id.price_cal_departure_airport_choise_layout)
    LinearLayout layDepartureChoice;

    @BindView(R.id.price_cal_airport_departure_code)
    TextView tvDepartureAirportCode;

    @BindView(R.id.price_cal_airport_departure_place)
    TextView tvDepartureAirportPlace;

    @BindView(R.id.price_cal_airport_arrival_code)
    TextView tvArrivalAirportCode;

    @BindView(R.id.price_cal_airport_arrival_place)
    TextView tvArrivalAirportPlace;

    @BindView(R.id.price_cal_btn_switch_airports)
    ImageView btnSwitchAirports;

    @BindView(R.id.price_cal_month_button)
    Button monthSelectButton;

    RecyclerView mRecyclerView;
    CalenderRvAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    /**
     * Supplies both the request month and the button label; it starts as the current moment and is
     * replaced by MONTH_SELECTED events.
     */
    Calendar selectedMonth;

    /**
     * Set only when the month button is clicked. The MONTH_SELECTED handler dismisses it, so that
     * event is expected only after the dialog was opened here.
     */
    MonthSelectDialog monthDialog;

    /**
     * Either airport may be null; a null airport shows its choose prompt and blocks requests until
     * both are set.
     */
    private PlaceData arrivalAirport;
    private PlaceData departureAirport;
    private ArrayList<PriceCalendarData> responseData;

    public static Fragment getInstance() {
        Log.d("myLog", "LOAD CALENDARPARSE");
        Bundle args = new Bundle();
        PriceCalendarFragment fragment = new PriceCalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price_calendar, container, false);
        ButterKnife.bind(this, view);
        // selectedMonth has to exist before getPriceCalendar below, because getMonth formats it.
        selectedMonth = Calendar.getInstance();
        // LLLL gives the stand-alone full month name in the default locale.
        monthSelectButton.setText(new SimpleDateFormat("LLLL").format(selectedMonth.getTimeInMillis()));
        //cache last search data
        setAndShowArrivalAirport(P01and02Utils.getDefaultArrivalAirport(getActivity()));
        // The restored airports are set after binding because the setters write into bound
        // TextViews; a null stored airport shows its choose prompt.
        setAndShowDepartureAirport(P01and02Utils.getDefaultDepartureAirport(getActivity()));
        // The RecyclerView has to be found before showList attaches the adapter to it.
        initRecyclerView(view);
        showList();
        // These are the views whose ids onClick switches on.
        setThisListeners(layArrivalChoice,layDepartureChoice,btnSwitchAirports, monthSelectButton);
        // Sends a request only with a connection and both restored airports; the answer arrives
        // later as an event.
        getPriceCalendar();

        return view;
    }

    private void initRecyclerView(View view) {
        mRecyclerView = view.findViewById(R.id.price_cal_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void showList() {
        mAdapter = new CalenderRvAdapter(getContext());
        // Starting with an empty list keeps getItemCount from reading a null list before the first
        // response.
        mAdapter.setData(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Subscribe
    @Override
    public void onMessageEvent(MessageEvent event) {
        switch (event.message) {
            case MONTH_SELECTED:
                // A null object keeps the previous month, but the dialog is still dismissed and
                // the request still repeated.
                if (event.object != null) {
                    selectedMonth = (Calendar) event.object;
                    monthSelectButton.setText(new SimpleDateFormat("LLLL").format(selectedMonth.getTime()));
                }
                monthDialog.dismiss();
                getPriceCalendar();
                break;
            case RESPONSE_PRICE_CALENDAR:
                PriceCalendarResponse resp = (PriceCalendarResponse) event.object;
                ArrayList<PriceCalendarData> data = new ArrayList<>(resp.getData());
                if (data.isEmpty()){
                    Toast.makeText(getContext(), getString(R.string.no_tickets_with_such_params), Toast.LENGTH_SHORT).show();
                }
                // An empty result still replaces the adapter's list, so rows from an earlier route
                // or month are cleared after the toast.
                mAdapter.setData(sortingResponse(data));
                break;
            case RESPONSE_CANCELED:
                Toast.makeText(getContext(), R.string.response_canceled_text, Toast.LENGTH_SHORT).show();
                break;
            case CURRENCY_CHANGED:{
                // getCurrency reads the currency at request time, so a new request is enough to
                // show prices in the new currency.
                getPriceCalendar();
                break;
            }
            case MENU_CURRENCY_PRESSED:{
                createCurrencyDialog();
                break;
            }
        }
    }

    private ArrayList<PriceCalendarData> sortingResponse(ArrayList<PriceCalendarData> data) {
        return PriceCalendarSorting.sort(data);
    }

    /**
     * Stores the airport and updates its code and place labels; null shows the choose prompt with
     * an empty place line.
     */
    private void setAndShowArrivalAirport(PlaceData arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
        if (arrivalAirport == null) {
            tvArrivalAirportCode.setText(getContext().getString(R.string.choose_arrival_airport));
            tvArrivalAirportPlace.setText("");
        } else {
            tvArrivalAirportCode.setText(arrivalAirport.getIata());
            tvArrivalAirportPlace.setText(PlaceDataUtils.getPlaceNameFromPlaceData(arrivalAirport));
        }
    }

    /**
     * Works like setAndShowArrivalAirport, but for the departure side.
     */
    private void setAndShowDepartureAirport(PlaceData departureAirport) {
        this.departureAirport = departureAirport;
        if (departureAirport == null) {
            tvDepartureAirportCode.setText(getContext().getString(R.string.choose_departure_airport));
            tvDepartureAirportPlace.setText("");
        } else {
            tvDepartureAirportCode.setText(departureAirport.getIata());
            tvDepartureAirportPlace.setText(PlaceDataUtils.getPlaceNameFromPlaceData(departureAirport));
        }
    }

    /**
     * Does nothing unless both airports are set. The locals keep the old values because each
     * setter overwrites its own field before the other side is set.
     */
    private void switchAirports(){
        if (departureAirport != null && arrivalAirport != null) {
            PlaceData arrival = arrivalAirport;
            PlaceData departure = departureAirport;
            setAndShowArrivalAirport(departure);
            setAndShowDepartureAirport(arrival);
            getPriceCalendar();
        }
    }

    /**
     * With no connection it only shows a toast; with a connection but a missing airport it returns
     * silently. After sending, both airports are saved as defaults, so the next onCreateView
     * restores this route.
     */
    private void getPriceCalendar(){
        if (NetUtils.hasInternetConnection(getContext())) {
            if (arrivalAirport != null && departureAirport != null) {
                HashMap<String, String> params = new HashMap<>();
                // Departure supplies origin and arrival supplies destination, both as IATA codes
                // from the PlaceData.
                params.put("currency", getCurrency());
                params.put("origin", departureAirport.getIata());
                params.put("destination", arrivalAirport.getIata());
                params.put("show_to_affiliates", "true");
                // getMonth sends the full yyyy-MM-dd date of selectedMonth, day included.
                params.put("month", getMonth());
                NetUtils.getPriceCalendar(params);
                if (departureAirport != null)
                    P01and02Utils.setDefaultDepartureAirport(departureAirport, getActivity());
                if (arrivalAirport != null)
                    P01and02Utils.setDefaultArrivalAirport(arrivalAirport, getActivity());
            }
        }else{
            Toast.makeText(getContext(), "check internet connection", Toast.LENGTH_LONG).show();
        }
    }

    private String getMonth() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return  new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedMonth.getTimeInMillis());
    }

    private String getCurrency(){
        return CurrencyUtils.getAppCurrency(getContext());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.price_cal_arrival_airport_choise_layout: {
                // onActivityResult tells the two picks apart only by these codes: 2 for arrival
                // and 1 for departure.
                startActivityForResult(new Intent(getContext(), SearchAirportActivity.class), 2);
                break;
            }
            case R.id.price_cal_departure_airport_choise_layout: {
                startActivityForResult(new Intent(getContext(), SearchAirportActivity.class), 1);
                break;
            }
            case R.id.price_cal_btn_switch_airports:{
                switchAirports();
                break;
            }
            case R.id.price_cal_month_button:{
                // The dialog is kept in a field so the MONTH_SELECTED handler can dismiss it.
                monthDialog = new MonthSelectDialog();
                monthDialog.show(getActivity().getFragmentManager(), "month dialog");
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            PlaceData placeData = data.getParcelableExtra("AeroSell.SEARCH_ACTIVITY_RETURN_KEY");
            setAndShowArrivalAirport(placeData);
            // Saved right away, so the pick survives even if no request goes out because the other
            // airport is still missing.
            P01and02Utils.setDefaultArrivalAirport(placeData, getActivity());
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            PlaceData placeData = data.getParcelableExtra("AeroSell.SEARCH_ACTIVITY_RETURN_KEY");

            setAndShowDepartureAirport(placeData);
            P01and02Utils.setDefaultDepartureAirport(placeData, getActivity());
        }
        // Runs after every result, cancelled ones included; it sends nothing unless both airports
        // are set.
        getPriceCalendar();
    }

    /**
     * Opens a currency picker over CurrencyUtils' list. Choosing a currency saves it and posts
     * CURRENCY_CHANGED, which this fragment handles in onMessageEvent by requesting again. Both
     * choosing and cancelling close the dialog through dismissDialog.
     */
    private void createCurrencyDialog() {
        CurrencyFragmentDialog dialog = CurrencyFragmentDialog.newInstance(new CurrencyFragmentDialog.OnCurrencyChangedListener() {
            @Override
            public void onCurrencyChanged(String currency) {
                CurrencyUtils.setAppCurrency(currency, getActivity());
                EventBus.getDefault().post(new MessageEvent(Messages.CURRENCY_CHANGED, null));
                dismissDialog();
            }

            @Override
            public void onCancel() {
                dismissDialog();
            }
        });
        dialog.setItems(CurrencyUtils.getCurrenciesList());
            // Style 0 is DialogFragment.STYLE_NORMAL, used together with the MonthDialogTheme
            // theme.
            dialog.setStyle(0, R.style.MonthDialogTheme);
            createDialog(dialog);
    }

    @Override
    public String getFragmentTag() {
        return "\u041a\u0430\u043b\u0435\u043d\u0434\u0430\u0440\u044c \u0446\u0435\u043d";
    }

    @Override
    protected void resumeDialog(String tag) {

    }
}
