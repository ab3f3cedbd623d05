/*
 * Drives a one-way flight search form: onCreateView loads stored passenger counts, ticket class,
 * airports and dates through P01and02Utils, shows them in the ButterKnife-bound views and passes
 * the counts to the passenger bottom sheet. Later changes come from three places: the airport
 * search screen through onActivityResult, the bottom sheet through its callback, and the calendar
 * picker. onClick handles every tap, and the search button checks the connection and the fields
 * before it builds segments and calls CyvatixSdkMethods.searchForTickets. Chosen airports and
 * dates are saved back as defaults, so the next form starts from them. onCreateView must run
 * before any handler, because it binds the views and sets the dates and sheet those handlers use.
 */
package com.welrora.welrora.Fragments.SimpleSearchFrgment;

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
import com.welrora.welrora.Fragments.PasangerBottomSheet;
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
 * The adults, children and infants counts, changePassengersNumber, getPassengers, showErrorDialog
 * and setThisListeners are not declared here, so they come from SearchingFragment.
 */
public class SimpleSearchFragment extends SearchingFragment {

    /**
     * Return date: it bounds the picker's selected range and would be sent only when isBackFlight
     * is true. It must be non-null before showDepartureDatePickerDialog runs.
     */
    Calendar arrivalDate;
    /**
     * Outbound date. The picker callback changes this Calendar in place rather than replacing it,
     * and getSegments formats it for the search.
     */
    Calendar departureDate;
    /**
     * A new sheet is built on every onCreateView. It reports each count change and the final class
     * through the PasangerBottom callback.
     */
    PasangerBottomSheet bottomSheetDialogFragment;
    SimpleDateFormat simpleDateFormat;
    @BindView(R.id.typeTiccket)
    TextView typeTiccket;
    @BindView(R.id.countPessenger)
    TextView countPessenger;
    //Variables for storing and displaying airports in search form.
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
    @BindView(R.id.date)
    LinearLayout date;
    @BindView(R.id.title_date)
    TextView tvTitleDate;
    @BindView(R.id.sub_date)
    TextView tvSubDate;

    private PlaceData arrivalAirport;
    private PlaceData departureAirport;
    /**
     * Cabin code, one of "Y", "W" or "C", mapped to indices 0, 1 and 2 or 3 of flight_class_array.
     * onCreateView replaces it with the stored value, and it is passed to the SDK as is.
     */
    public String ticketClass = "Y";
    /**
     * Separates the two labels that share code "C". It is not loaded from storage, so after the
     * view is recreated it keeps whatever this instance last held.
     */
    public boolean isFirst = false;

    /**
     * Builds the fragment with an empty arguments bundle, so it reads nothing from its arguments.
     */
    public static Fragment getInstance() {
        Log.d("myLog", "LOAD SimleSearch");
        Bundle bundle = new Bundle();
        SimpleSearchFragment fragment = new SimpleSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        changePassengersNumber(1, 0, 0, 0, 0, 0);
        bottomSheetDialogFragment = new PasangerBottomSheet();

        // Each add or remove callback passes a delta of +1 or -1 for one category, followed by the
        // counts the sheet now holds, to changePassengersNumber.
        bottomSheetDialogFragment.RegisterInterface(new PasangerBottomSheet.PassangerBottom() {
            @Override
            public void addAdult(int adultValue, int childValue, int infantValue) {
                changePassengersNumber(1, 0, 0, adultValue, childValue, infantValue);
            }

            @Override
            public void removeAdult(int adultValue, int childValue, int infantValue) {
                changePassengersNumber(-1, 0, 0, adultValue, childValue, infantValue);
            }

            @Override
            public void addChild(int adultValue, int childValue, int infantValue) {
                changePassengersNumber(0, 1, 0, adultValue, childValue, infantValue);
            }

            @Override
            public void removeChild(int adultValue, int childValue, int infantValue) {
                changePassengersNumber(0, -1, 0, adultValue, childValue, infantValue);
            }

            @Override
            public void addInfant(int adultValue, int childValue, int infantValue) {
                changePassengersNumber(0, 0, 1, adultValue, childValue, infantValue);
            }

            @Override
            public void removeInfant(int adultValue, int childValue, int infantValue) {
                changePassengersNumber(0, 0, -1, adultValue, childValue, infantValue);
            }

            @Override
            public void result(String tripClass, String countPasangers, boolean isFirstClass) {
                ticketClass = tripClass;
                isFirst = isFirstClass;
                // countPasangers arrives as text, so parseInt throws if it is not numeric. Only
                // totals above 1 take the plural string, so 0 and 1 both read as singular.
                if(Integer.parseInt(countPasangers) > 1) {
                    countPessenger.setText(countPasangers + " " + getResources().getString(R.string.passengers));
                }
                else{
                    countPessenger.setText(countPasangers + " " + getResources().getString(R.string.passanger));
                }

                // A code other than Y, W or C matches no case and leaves the old label in place.
                switch (ticketClass){
                    case "Y":
                        typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[0]);
                        break;
                    case "W":
                        typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[1]);
                        break;
                    case "C":
                        // "C" covers two labels: index 3 when the sheet reported isFirstClass, else
                        // index 2, so flight_class_array needs at least four entries.
                        if(isFirst){
                            typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[3]);
                        }
                        else
                            typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[2]);
                        break;
                }
            }
        });
        View rootView = inflater.inflate(R.layout.fragment_simple_search, container, false);
        // Views are bound here, so the text updates below must come after this call.
        ButterKnife.bind(this, rootView);
        // The stored counts replace whatever the earlier changePassengersNumber call set.
        adults = P01and02Utils.getCountPeople(getActivity());
        children = P01and02Utils.getCountChild(getActivity());
        infants = P01and02Utils.getCountBavy(getActivity());
        ticketClass = P01and02Utils.getTypeBilets(getActivity());
        // When storage holds no passengers, for example on first use, the form falls back to one
        // adult and saves that so later loads agree.
        if(adults == 0 && children==0 && infants == 0){adults = 1; P01and02Utils.setCountPeople(getActivity(),1);}
        // Pushes the loaded state into the sheet so it opens with the same counts and class shown
        // on the form.
        bottomSheetDialogFragment.UpdateInfo(ticketClass,adults,children,infants,isFirst);

        // The total is the sum of the three categories. For example, 2 adults, 1 child and 0
        // infants give 3, which displays as "3 " followed by the plural string.
        int countPasangers = adults + children + infants;
        if(countPasangers > 1) {
            countPessenger.setText(countPasangers + " " + getResources().getString(R.string.passengers));
        }
        else{
            countPessenger.setText(countPasangers + " " + getResources().getString(R.string.passanger));
        }

        // Same code-to-label mapping as in the sheet's result callback, applied here to the stored
        // class.
        switch (ticketClass){
            case "Y":
                typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[0]);
                break;
            case "W":
                typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[1]);
                break;
            case "C":
                if(isFirst){
                    typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[3]);
                }
                else
                    typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[2]);
                break;
        }

        // Airports and dates are read from defaults on a fresh start and on a new instance built
        // from saved state; an instance that kept its fields redraws them instead.
        if (savedInstanceState == null || departureDate == null) {
            setAndShowArrivalAirport(P01and02Utils.getDefaultArrivalAirport(getActivity()));
            setAndShowDepartureAirport(P01and02Utils.getDefaultDepartureAirport(getActivity()));
            arrivalDate = P01and02Utils.getDefaultArrivalDate(getActivity());
            departureDate = P01and02Utils.getDefaultDepartureDate(getActivity());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM, yyyy");
            Log.i("log", "Simple getDefaultDepartureDate" + dateFormat.format(departureDate.getTimeInMillis()));
        } else {
            // Dates are not reloaded in this branch; this instance has set departureDate.
            setAndShowArrivalAirport(arrivalAirport);
            setAndShowDepartureAirport(departureAirport);
        }

        simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
        // Needs departureDate to be non-null, which the branch above sets.
        setFlightDateText();
        // Passes the six tappable views to setThisListeners, and onClick below dispatches their
        // ids.
        setThisListeners(passangerLayout, layArrivalChoice, layDepartureChoice, date, btnSwitchAirports, btnStartSearch);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // The superclass handler runs first, for every id, before the local switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.simple_search_btn_switch_airports:
                switchAirports();
                break;
            case R.id.simple_search_arrival_airport_choise_layout:
                // Request code 2 marks an arrival pick and 1 a departure pick. onActivityResult
                // uses these codes to decide which airport to update.
                startActivityForResult(new Intent(getContext(), SearchAirportActivity.class), 2);
                break;
            case R.id.simple_search_departure_airport_choise_layout:
                startActivityForResult(new Intent(getContext(), SearchAirportActivity.class), 1);
                break;
            case R.id.passangeLayout:
                // Refreshes the sheet before showing it, since the counts may have changed since
                // it was built. The cast requires the host to be MainActivity.
                bottomSheetDialogFragment.UpdateInfo(ticketClass,adults,children,infants,isFirst);
                bottomSheetDialogFragment.show(((MainActivity) getContext()).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                break;
            case R.id.date:
                showDepartureDatePickerDialog();
                break;
            case R.id.btn_start_simple_search:
                // Without a connection only the error dialog appears, and neither validation nor
                // the search runs.
                if (!NetUtils.hasInternetConnection(getContext())) {
                    showErrorDialog("check internet connection");
                    break;
                }
                String validationResult = validateDataFields();
                // validateDataFields returns the literal "valid" on success and otherwise returns
                // the message text, which is shown as is.
                if (validationResult.equals("valid")) {
                    CyvatixSdkMethods.searchForTickets(getContext(), getSegments(), getPassengers(), ticketClass);
                    ((MainActivity )getActivity()).showFragmentAddToBackStack("Поиск билетов",null);
                } else {
                    showErrorDialog(validationResult);
                }
                break;
        }
    }

    /**
     * Adds one " - message" line for each missing value, so a form with both airports unset gets
     * two lines. An empty result becomes "valid". Since isBackFlight returns false, the arrival
     * date is never checked.
     */
    private String validateDataFields() {
        String errorFlag = "";
        if (arrivalAirport == null)
            errorFlag += " - " + getActivity().getString(R.string.validation_message_arrival_airport) + "\n";
        if (departureAirport == null)
            errorFlag += " - " + getActivity().getString(R.string.validation_message_departure_airport) + "\n";
        if (departureDate == null)
            errorFlag += " - " + getActivity().getString(R.string.validation_message_departure_date) + "\n";
        if (isBackFlight() && arrivalDate == null)
            errorFlag += " - " + getActivity().getString(R.string.validation_message_arrival_date) + "\n";
        if (errorFlag.isEmpty()) {
            return "valid";
        } else
            return errorFlag;
    }

    // EventBus
    @Override
    @Subscribe
    public void onMessageEvent(MessageEvent eventBusMessage) {
        // Only RESPONSE_CANCELED is handled, with a short toast. Every other message is ignored
        // here.
        switch (eventBusMessage.message) {
            case RESPONSE_CANCELED: {
                Toast.makeText(getContext(), R.string.response_canceled_text, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    /**
     * Builds the outbound segment from departure to arrival and saves departureDate as the new
     * default as a side effect. It relies on validation having made sure both airports and the
     * date are set.
     */
    private ArrayList<Segment> getSegments() {
        ArrayList<Segment> segments = new ArrayList<>();

        // Departure segment
        Segment departureSegment = new Segment();
        departureSegment.setOrigin(departureAirport.getIata());
        departureSegment.setDestination(arrivalAirport.getIata());
        // Locale.US keeps the zero-padded "yyyy-MM-dd" text in ASCII digits whatever the device
        // locale, so the third day of month 3 comes out as "-03-03" after the year.
        departureSegment.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(departureDate.getTime()));
        P01and02Utils.setDefaultDepartureDate(departureDate.getTimeInMillis(),getActivity());
        segments.add(departureSegment);

        // Back-flight segment
        if (isBackFlight()) {
            Segment arrivalSegment = new Segment();
            arrivalSegment.setOrigin(arrivalAirport.getIata());
            arrivalSegment.setDestination(departureAirport.getIata());
            arrivalSegment.setDate(getBackFlightDate());
            P01and02Utils.setDefaultArrivalDate(arrivalDate.getTimeInMillis(),getActivity());

            segments.add(arrivalSegment);
        }

        return segments;
    }

    private String getBackFlightDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(arrivalDate.getTime());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two checks handle different request codes; a cancelled search returns any other
        // result code, which leaves the airports unchanged. The picked PlaceData is shown and then
        // saved as the new default.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            PlaceData placeData = data.getParcelableExtra("AeroSell.SEARCH_ACTIVITY_RETURN_KEY");
            setAndShowArrivalAirport(placeData);
            Log.d("SETDEAULT", "SETDEFAULT");
       P01and02Utils.setDefaultArrivalAirport(placeData, getActivity()); }

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            PlaceData placeData = data.getParcelableExtra("AeroSell.SEARCH_ACTIVITY_RETURN_KEY");
            setAndShowDepartureAirport(placeData);
            P01and02Utils.setDefaultDepartureAirport(placeData, getActivity());
        }
    }

    private void setAndShowArrivalAirport(PlaceData placeData) {
        arrivalAirport = placeData;
        // A null place shows the "choose airport" prompt and blanks the place name. The field is
        // still set to null, which validation reports later.
        if (placeData == null) {
            tvArrivalAirportCode.setText(getContext().getString(R.string.choose_arrival_airport));
            tvArrivalAirportPlace.setText("");
        } else {
            tvArrivalAirportCode.setText(placeData.getIata());
            tvArrivalAirportPlace.setText(PlaceDataUtils.getPlaceNameFromPlaceData(placeData));
        }
    }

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

    private void switchAirports() {
        // Swaps only when both airports are set, so a half-filled form is left as it is. The
        // temporary holds the arrival airport while both setters rewrite their fields and labels.
        if (departureAirport != null && arrivalAirport != null) {
            PlaceData temporary = arrivalAirport;
            setAndShowArrivalAirport(departureAirport);
            setAndShowDepartureAirport(temporary);
        }
    }

    private void showDepartureDatePickerDialog() {
        // Opens the picker no earlier than now, with the range highlighted from departureDate to
        // arrivalDate, so both Calendars must be non-null. The callback writes the pick into
        // departureDate and redraws its label.
        CalendarPickerFragment.getInstance(getContext())
                .setMinDay(System.currentTimeMillis())
                .setCurrentDay(departureDate.getTimeInMillis())
                .setSelectFrom(departureDate.getTimeInMillis())
                .setSelectTo(arrivalDate.getTimeInMillis())
                .setType(1)
                .setSelected(isBackFlight())
                .registerCallback(new CalendarPickerFragment.PickerCallBack() {
                    @Override
                    public void setDate(long timeInMillis) {
                        departureDate.setTimeInMillis(timeInMillis);
                        setFlightDateText();
                    }
                });
    }

    private void showArrivalDatePickerDialog() {
        CalendarPickerFragment.getInstance(getContext())
                .setMinDay(departureDate.getTimeInMillis())
                .setCurrentDay(arrivalDate.getTimeInMillis())
                .setSelectFrom(departureDate.getTimeInMillis())
                .setSelectTo(arrivalDate.getTimeInMillis())
                .setType(2)
                .setSelected(true);
    }

    private void setFlightDateText() {
        // The title shows the day and short month, and the subtitle shows the weekday and year,
        // both in the device's default locale.
        tvTitleDate.setText(new SimpleDateFormat("dd MMM").format(departureDate.getTime()));
        tvSubDate.setText(new SimpleDateFormat("EEEE, yyyy").format(departureDate.getTime()));
    }

    private void setFlightPassengersText(){
        tvPassengersAdult.setText(String.valueOf(adults));
        tvPassengersChildren.setText(String.valueOf(children));
        tvPassengersInfants.setText(String.valueOf(infants));
    }

    /**
     * Fixed at false, so searches are always one-way and arrivalDate only bounds the picker's
     * range.
     */
    private boolean isBackFlight() {
        return false;
    }
    /**
     * Fixed tag that identifies this fragment.
     */
    @Override
    public String getFragmentTag() {
        return "Поиск";
    }
}
