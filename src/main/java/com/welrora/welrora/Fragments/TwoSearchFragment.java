/*
 * Builds the flight search form: it inflates the layout, binds its views, fills passenger counts,
 * ticket class, airports and dates from values stored through P01and02Utils, and handles taps on
 * the seven views given to setThisListeners in onClick. Airport choices come back through
 * onActivityResult from SearchAirportActivity, with request code 1 for departure and 2 for
 * arrival. Dates come from CalendarPickerFragment callbacks that change the shared departureDate
 * and arrivalDate Calendars in place. Passenger changes come from PasangerBottomSheet through the
 * interface registered in onCreateView. On search, validateDataFields must return "valid" before
 * getSegments turns the fields into an outbound and a return Segment.
 */
package com.welrora.welrora.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.Activities.BaseActivities.MainActivity;
import com.welrora.welrora.Activities.SearchAirport.SearchAirportActivity;
import com.welrora.welrora.Fragments.BaseFragment.SearchingFragment;
import com.welrora.welrora.Fragments.calendarPicker.CalendarPickerFragment;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.CyvatixSdkMethods;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.NetworkUtils.NetUtils;
import com.welrora.welrora.UtilsAeroSell.P01and02.P01and02Utils;
import com.welrora.welrora.UtilsAeroSell.PlaceDataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import ru.cyvatix.core.search.params.Segment;
import ru.cyvatix.core.search_airports.object.PlaceData;

/**
 * Keeps the selected airports, dates, ticket class and first-class flag in its own fields, while
 * adults, children and infants are inherited fields that are read and written here.
 */
public class TwoSearchFragment extends SearchingFragment {



    @BindView(R.id.simple_search_arrival_airport_choise_layout)
    LinearLayout layArrivalChoice;
    @BindView(R.id.simple_search_departure_airport_choise_layout)
    LinearLayout layDepartureChoice;

    @BindView(R.id.simple_search_airport_departure_code)
    TextView tvDepartureAirportCode;
    @BindView(R.id.simple_search_airport_departure_place)
    TextView tvDepartureAirportPlace;

    @BindView(R.id.simple_search_airport_arrival_code)
    TextView tvArrivalAirportCode;
    @BindView(R.id.simple_search_airport_arrival_place)
    TextView tvArrivalAirportPlace;

    @BindView(R.id.passangeLayout)
    LinearLayout passangerLayout;

    @BindView(R.id.simple_search_btn_switch_airports)
    ImageView btnSwitchAirports;

    @BindView(R.id.btn_start_simple_search)
    View btnStartSearch;

    /**
     * Null means no airport is chosen yet: the code line then shows a prompt, switchAirports does
     * nothing, and validateDataFields reports it.
     */
    private PlaceData departureAirport;
    private PlaceData arrivalAirport;



    @BindView(R.id.date)
    LinearLayout date;
    @BindView(R.id.title_date)
    TextView tvTitleDate;
    @BindView(R.id.sub_date)
    TextView tvSubDate;

    @BindView(R.id.dateOut)
    LinearLayout dateOut;
    @BindView(R.id.title_date_out)
    TextView tvTitleDateOut;
    @BindView(R.id.sub_date_out)
    TextView tvSubDateOut;

    SimpleDateFormat simpleDateFormat;


    /**
     * Both are set in onCreateView from stored defaults and are later changed in place by the
     * picker callbacks. The pickers and setFlightDateText read both without null checks, so both
     * must be set before the view is shown.
     */
    Calendar departureDate;
    Calendar arrivalDate;

    PasangerBottomSheet bottomSheetDialogFragment;
    @BindView(R.id.countPessenger)
    TextView countPessenger;
    @BindView(R.id.typeTiccket)
    TextView typeTiccket;
    /**
     * Class code "Y", "W" or "C". With "C", isFirst picks index 3 instead of index 2 of
     * flight_class_array for the label.
     */
    public String ticketClass = "Y";
    public boolean isFirst = false;

    /**
     * Returns a new instance with an empty argument Bundle. Nothing in this class reads the
     * arguments.
     */
    public static Fragment getInstance() {
        Log.d("myLog", "LOAD SimleSearch");
        Bundle bundle = new Bundle();

        TwoSearchFragment fragment = new TwoSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        // Called before the layout is inflated and bound, with a one-adult change and every
        // current count at zero.
        changePassengersNumber(1, 0, 0, 0, 0, 0);
        bottomSheetDialogFragment = new PasangerBottomSheet();
        // Each add or remove callback forwards a +1 or -1 change for one category, plus the
        // sheet's current counts, to changePassengersNumber. The result callback stores the class
        // and the first-class flag and rewrites both summary labels.
        bottomSheetDialogFragment.RegisterInterface(new PasangerBottomSheet.PassangerBottom() {
            @Override
            public void addAdult(int adult, int children, int infants) {

                changePassengersNumber(1, 0, 0, adult, children, infants);
            }

            @Override
            public void removeAdult(int adult, int children, int infants) {

                changePassengersNumber(-1, 0, 0, adult, children, infants);
            }

            @Override
            public void addChild(int adult, int children, int infants) {
                changePassengersNumber(0, 1, 0, adult, children, infants);
            }

            @Override
            public void removeChild(int adult, int children, int infants) {
                changePassengersNumber(0, -1, 0, adult, children, infants);
            }

            @Override
            public void addInfant(int adult, int children, int infants) {
                changePassengersNumber(0, 0, 1, adult, children, infants);
            }

            @Override
            public void removeInfant(int adult, int children, int infants) {
                changePassengersNumber(0, 0, -1, adult, children, infants);
            }

            @Override
            public void result(String type, String passangeCount, boolean isFirst) {
                ticketClass = type;
                TwoSearchFragment.this.isFirst = isFirst;

                // passangeCount must parse as an integer, or parseInt throws
                // NumberFormatException. For example, "1" selects the singular string and "3" the
                // plural one.
                if (Integer.parseInt(passangeCount) > 1) {
                    countPessenger.setText(passangeCount + " " + getResources().getString(R.string.passengers));
                } else {
                    countPessenger.setText(passangeCount + " " + getResources().getString(R.string.passanger));

                }
                // A code other than "Y", "W" or "C" leaves the class label as it was.
                switch (ticketClass) {
                    case "Y":
                        typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[0]);
                        break;
                    case "W":
                        typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[1]);
                        break;
                    case "C":
                        if (TwoSearchFragment.this.isFirst) {
                            typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[3]);
                        } else {
                            typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[2]);
                        }
                        break;
                }
            }
        });

        View mainView = inflater.inflate(R.layout.fragment_two_search, container, false);

        ButterKnife.bind(this, mainView);
        // The stored counts and class replace whatever the earlier changePassengersNumber call
        // set.
        adults = P01and02Utils.getCountPeople(getActivity());
        children = P01and02Utils.getCountChild(getActivity());
        infants = P01and02Utils.getCountBavy(getActivity());
        ticketClass = P01and02Utils.getTypeBilets(getActivity());
        // An all-zero stored state becomes one adult, and that value is saved, so the form opens
        // with at least one passenger.
        if (adults == 0 && children == 0 && infants == 0) {
            adults = 1;
            P01and02Utils.setCountPeople(getActivity(), adults);
        }
        // Pushes the loaded state into the sheet so that it opens with the same counts and class
        // that the labels show.
        bottomSheetDialogFragment.UpdateInfo(ticketClass, adults, children, infants, isFirst);

        // For example, 2 adults and 1 infant give a total of 3 and the plural string, while a
        // total of 1 gives the singular string.
        if ((adults + children + infants) > 1) {
            countPessenger.setText((adults + children + infants) + " " + getResources().getString(R.string.passengers));
        } else {
            countPessenger.setText((adults + children + infants) + " " + getResources().getString(R.string.passanger));

        }
        // Mirrors the result callback. isFirst is false here unless an earlier result callback on
        // this instance set it.
        switch (ticketClass) {
            case "Y":
                typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[0]);
                break;
            case "W":
                typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[1]);
                break;
            case "C":
                if (isFirst) {
                    typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[3]);
                } else {
                    typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[2]);
                }
                break;
        }

        // Defaults are loaded on a fresh start and on a new instance built from saved state. An
        // instance that kept its fields shows them again.
        if (savedInstanceState == null || departureDate == null) {
            // Null defaults are allowed: the setters then show the choose-airport prompts.
            setAndShowArrivalAirport(P01and02Utils.getDefaultArrivalAirport(getActivity()));
            setAndShowDepartureAirport(P01and02Utils.getDefaultDepartureAirport(getActivity()));
            // The stored dates are used as returned, and the Log call below already dereferences
            // departureDate.
            arrivalDate = P01and02Utils.getDefaultArrivalDate(getActivity());
            departureDate = P01and02Utils.getDefaultDepartureDate(getActivity());

            Log.i("log", "Simple getDefaultDepartureDate" + new SimpleDateFormat("dd MMMM, yyyy").format(departureDate.getTimeInMillis()));
        } else {
            // Reached only when this instance still holds its dates, so only the airport labels
            // need redrawing from the kept fields.
            setAndShowArrivalAirport(arrivalAirport);
            setAndShowDepartureAirport(departureAirport);
        }

        simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
        setFlightDateText();
        // onClick below handles the ids of these seven views.
        setThisListeners(passangerLayout, layArrivalChoice, layDepartureChoice, dateOut, date, btnSwitchAirports, btnStartSearch);

        return mainView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The superclass handler runs first. The request codes 1 and 2 used here must match those
     * checked in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.simple_search_departure_airport_choise_layout:
                Intent departureIntent = new Intent(getContext(), SearchAirportActivity.class);
                startActivityForResult(departureIntent, 1);
                break;
            case R.id.simple_search_arrival_airport_choise_layout:
                Intent arrivalIntent = new Intent(getContext(), SearchAirportActivity.class);
                startActivityForResult(arrivalIntent, 2);
                break;
            case R.id.passangeLayout:
                bottomSheetDialogFragment.UpdateInfo(ticketClass, adults, children, infants, isFirst);
                // Casts the context to MainActivity, so the fragment must be hosted there. The
                // UpdateInfo call just before opens the sheet with the current values.
                bottomSheetDialogFragment.show(((MainActivity) getContext()).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                break;
            case R.id.date:
                showDepartureDatePickerDialog();
                break;
            case R.id.dateOut:
                showArrivalDatePickerDialog();
                break;
            case R.id.simple_search_btn_switch_airports:
                switchAirports();

                break;
            case R.id.btn_start_simple_search:
                // Checks run in order: connectivity first, then field validation, then the search
                // call and navigation. Either failure shows an error dialog instead.
                if (NetUtils.hasInternetConnection(getContext())) {
                    String message = validateDataFields();

                    if (message.equals("valid")) {
                        // getSegments also stores both dates as the new defaults before the search
                        // starts.
                        CyvatixSdkMethods.searchForTickets(getContext(), getSegments(), getPassengers(), ticketClass);
                        ((MainActivity) getActivity()).showFragmentAddToBackStack("Поиск билетов", null);
                    } else {
                        showErrorDialog(message);
                    }
                } else {
                    showErrorDialog("check internet connection");
                }
                break;
        }
    }

    /**
     * Adds one " - message" line, ending in a newline, for each missing value, so two missing
     * airports give two lines. An empty result is turned into the sentinel "valid", which onClick
     * compares against.
     */
    private String validateDataFields() {
        String errorMessage = "";
        if (arrivalAirport == null) {
            errorMessage += " - " + getActivity().getString(R.string.validation_message_arrival_airport) + "\n";
        }
        if (departureAirport == null) {
            errorMessage += " - " + getActivity().getString(R.string.validation_message_departure_airport) + "\n";
        }
        if (departureDate == null) {
            errorMessage += " - " + getActivity().getString(R.string.validation_message_departure_date) + "\n";
        }
        // isBackFlight returns true, so a missing return date is always reported.
        if (isBackFlight() && arrivalDate == null) {
            errorMessage += " - " + getActivity().getString(R.string.validation_message_arrival_date) + "\n";
        }
        return errorMessage.isEmpty() ? "valid" : errorMessage;
    }

    /**
     * Only RESPONSE_CANCELED is handled, and it is shown as a short toast. Every other message is
     * ignored.
     */
    @Subscribe
    @Override
    public void onMessageEvent(MessageEvent event) {
        switch (event.message) {
            case RESPONSE_CANCELED:
                Toast.makeText(getContext(), R.string.response_canceled_text, Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * Expects both airports and both dates to be set, which validateDataFields checks first.
     * Builds origin to destination on departureDate and then, because isBackFlight returns true,
     * the reversed pair on arrivalDate. Dates use yyyy-MM-dd with Locale.US, so the digits do not
     * depend on the device locale.
     */
    private ArrayList<Segment> getSegments() {
        ArrayList<Segment> segmentList = new ArrayList<>();
        Segment segment = new Segment();

        segment.setOrigin(departureAirport.getIata());
        segment.setDestination(arrivalAirport.getIata());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        segment.setDate(dateFormat.format(departureDate.getTime()));
        // Saving here makes each search's dates the defaults the next time the form opens.
        P01and02Utils.setDefaultDepartureDate(departureDate.getTimeInMillis(), getActivity());
        segmentList.add(segment);

        if (isBackFlight()) {
            Segment returnSegment = new Segment();
            returnSegment.setOrigin(arrivalAirport.getIata());
            returnSegment.setDestination(departureAirport.getIata());
            returnSegment.setDate(getBackFlightDate());
            P01and02Utils.setDefaultArrivalDate(arrivalDate.getTimeInMillis(), getActivity());
            segmentList.add(returnSegment);
        }
        return segmentList;
    }

    private String getBackFlightDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(arrivalDate.getTime());
    }

    /**
     * On RESULT_OK the picked airport is read from the result extra, shown, and stored as the
     * default. Any other result changes nothing. data is dereferenced whenever the result is
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            PlaceData placeData = data.getParcelableExtra("AeroSell.SEARCH_ACTIVITY_RETURN_KEY");
            setAndShowArrivalAirport(placeData);
            P01and02Utils.setDefaultArrivalAirport(placeData, getActivity());
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            PlaceData placeData = data.getParcelableExtra("AeroSell.SEARCH_ACTIVITY_RETURN_KEY");
            setAndShowDepartureAirport(placeData);
            P01and02Utils.setDefaultDepartureAirport(placeData, getActivity());
        }
    }

    /**
     * Sets the field and its labels together. A null value shows the choose prompt and clears the
     * place line.
     */
    private void setAndShowArrivalAirport(PlaceData placeData) {
        arrivalAirport = placeData;
        if (placeData == null) {
            tvArrivalAirportCode.setText(getContext().getString(R.string.choose_arrival_airport));
            tvArrivalAirportPlace.setText("");
        } else {
            tvArrivalAirportCode.setText(placeData.getIata());
            tvArrivalAirportPlace.setText(PlaceDataUtils.getPlaceNameFromPlaceData(placeData));
        }
    }

    /**
     * Same steps as setAndShowArrivalAirport, for the departure side.
     */
    private void setAndShowDepartureAirport(PlaceData placeData) {
        departureAirport = placeData;
        if (placeData == null) {
            tvDepartureAirportCode.setText(getContext().getString(R.string.choose_departure_airport));
            tvDepartureAirportPlace.setText("");
        } else {
            tvDepartureAirportCode.setText(placeData.getIata());
            tvDepartureAirportPlace.setText(PlaceDataUtils.getPlaceNameFromPlaceData(placeData));
        }
    }

    /**
     * Swaps only when both airports are set, and tmp keeps the old arrival before it is
     * overwritten. The swapped values are not written to the stored defaults.
     */
    private void switchAirports() {
        if (departureAirport != null && arrivalAirport != null) {
            PlaceData tmp = arrivalAirport;
            setAndShowArrivalAirport(departureAirport);
            setAndShowDepartureAirport(tmp);

        }
    }


    /**
     * The earliest pickable day is the current time. The span from departureDate to arrivalDate is
     * passed as the selection, and setSelected receives isBackFlight(), which is true.
     */
    private void showDepartureDatePickerDialog() {
        CalendarPickerFragment.getInstance(getContext())
                .setMinDay(System.currentTimeMillis())
                .setCurrentDay(departureDate.getTimeInMillis())
                .setSelectFrom(departureDate.getTimeInMillis())
                .setSelectTo(arrivalDate.getTimeInMillis())
                .setType(1).setSelected(isBackFlight()).registerCallback(new CalendarPickerFragment.PickerCallBack() {
            @Override
            public void setDate(long date) {
                departureDate.setTimeInMillis(date);
                setFlightDateText();
            }
        });
    }

    /**
     * setMinDay gets departureDate, so this picker starts at the current outbound day. The
     * callback changes only arrivalDate and then refreshes both date labels.
     */
    private void showArrivalDatePickerDialog() {
        CalendarPickerFragment.getInstance(getContext())
                .setMinDay(departureDate.getTimeInMillis())
                .setCurrentDay(arrivalDate.getTimeInMillis())
                .setSelectFrom(departureDate.getTimeInMillis())
                .setSelectTo(arrivalDate.getTimeInMillis())
                .setType(2).setSelected(true).registerCallback(new CalendarPickerFragment.PickerCallBack() {
            @Override
            public void setDate(long date) {
                arrivalDate.setTimeInMillis(date);
                setFlightDateText();
            }
        });
    }

    /**
     * These formats use the default locale, so the month and weekday names follow the device
     * language.
     */
    private void setFlightDateText() {
        tvTitleDate.setText(new SimpleDateFormat("dd MMM").format(departureDate.getTime()));
        tvSubDate.setText(new SimpleDateFormat("EEEE, yyyy").format(departureDate.getTime()));
        tvTitleDateOut.setText(new SimpleDateFormat("dd MMM").format(arrivalDate.getTime()));
        tvSubDateOut.setText(new SimpleDateFormat("EEEE, yyyy").format(arrivalDate.getTime()));
    }

    /**
     * Writes the inherited counts into passenger count views that are not declared in this class.
     */
    private void setFlightPassengersText() {
        tvPassengersAdult.setText(String.valueOf(adults));
        tvPassengersChildren.setText(String.valueOf(children));
        tvPassengersInfants.setText(String.valueOf(infants));
    }


    /**
     * Fixed to true, so every search sends a round trip and requires a return date.
     */
    private boolean isBackFlight() {
        return (true);
    }


    @Override
    public String getFragmentTag() {
        return "Поиск";
    }
}
