/*
 * Builds the multi-city flight search screen from a list of route legs, shared with
 * MultiSearchProvider and shown in a RecyclerView, with buttons that add or drop legs at its end.
 * Taps on a leg arrive as event-bus messages carrying its position, kept in itemForChoice while an
 * airport search activity or a calendar picker is open, and the chosen airport is written back
 * into that leg in onActivityResult. A bottom sheet edits passenger counts and cabin class.
 * Starting a search checks the network, validates all legs and passes them as SDK segments with
 * passengers and class to the ticket search.
 */
package com.welrora.welrora.Fragments.MultiSearchFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.Activities.BaseActivities.FragManagementActivity;
import com.welrora.welrora.Activities.BaseActivities.MainActivity;
import com.welrora.welrora.Activities.SearchAirport.SearchAirportActivity;
import com.welrora.welrora.Fragments.BaseFragment.SearchingFragment;
import com.welrora.welrora.Fragments.PasangerBottomSheet;
import com.welrora.welrora.Fragments.calendarPicker.CalendarPickerFragment;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.CyvatixSdkMethods;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.MultiSearchDataKeep;
import com.welrora.welrora.UtilsAeroSell.NetworkUtils.NetUtils;
import com.welrora.welrora.UtilsAeroSell.P01and02.P01and02Utils;
import com.welrora.welrora.providers.MultiSearchProvider;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;

import ru.cyvatix.core.search.params.Segment;
import ru.cyvatix.core.search_airports.object.PlaceData;

public class MultiSearchFragment extends SearchingFragment  {

    /**
     * Cabin class code. Both switches below map "Y" to entry 0 and "W" to entry 1 of
     * flight_class_array, and "C" to entry 2 or 3; any other code leaves the label unchanged.
     */
    public String ticketClass = "Y";
    /**
     * Only read when the class is "C": true selects entry 3 of flight_class_array, false selects
     * entry 2.
     */
    public boolean isFirst = false;

    /**
     * Gives the fragment an empty arguments bundle; this class reads nothing from it.
     */
    public static Fragment getInstance() {
        Log.d("myLog","LOAD MULISEARCH");
        Bundle bundle = new Bundle();
        Fragment fragment = new MultiSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Maximum number of chains.
     */
    private static final int ROUTE_MAX_LENGTH = 8;

    @BindView(R.id.advanced_search_add_btn_recycler)
    View addNewRouteChain;
    @BindView(R.id.advanced_search_remove_btn_recycler)
    View removeRouteChain;
    @BindView(R.id.countPessenger)
    TextView countPessenger;
    /**
     * A new sheet is created on every onCreateView, and its listener writes into this fragment's
     * views.
     */
    PasangerBottomSheet bottomSheetDialogFragment;

    @BindView(R.id.btn_start_advanced_search)
    View startSearch;

    @BindView(R.id.typeTiccket)
    TextView typeTiccket;
    @BindView(R.id.passangeLayout)
    LinearLayout passangerLayout;


    /**
     * Legs in route order: index i is adapter row i, so the position in an event can index this
     * list directly. Legs are only added or removed at the end.
     */
    private ArrayList<MultiSearchDataKeep> routeData;

    MultiRvAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;

    /**
     * Row whose airport or date is being chosen. It is set before the airport activity or picker
     * opens and read again when the result returns, so only one choice can be pending at a time.
     */
    private int itemForChoice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // Uses the same argument layout as the sheet callbacks below: a change of one adult,
        // followed by counts of zero.
        changePassengersNumber(1,0,0,0,0,0);
        bottomSheetDialogFragment = new PasangerBottomSheet();
        // Each add or remove callback forwards a +1 or -1 change for one passenger type, together
        // with the sheet's current three counts; result() delivers the final class and total.
        bottomSheetDialogFragment.RegisterInterface(new PasangerBottomSheet.PassangerBottom(){
            @Override
            public void addAdult(int adult, int child, int infant) {
                changePassengersNumber(1,0,0,adult,child,infant);
            }

            @Override
            public void removeAdult(int adult, int child, int infant) {
                changePassengersNumber(-1,0,0,adult,child,infant);
            }

            @Override
            public void addChild(int adult, int child, int infant) {
                changePassengersNumber(0,1,0,adult,child,infant);
            }

            @Override
            public void removeChild(int adult, int child, int infant) {
                changePassengersNumber(0,-1,0,adult,child,infant);
            }

            @Override
            public void addInfant(int adult, int child, int infant) {
                changePassengersNumber(0,0,1,adult,child,infant);
            }

            @Override
            public void removeInfant(int adult, int child, int infant) {
                changePassengersNumber(0,0,-1,adult,child,infant);
            }


            @Override
            public void result(String tripClass, String count, boolean isFirstClass) {
                ticketClass=tripClass;
                isFirst = isFirstClass;
                // count is parsed as an integer, so the sheet must return a numeric passenger count
                // or this throws NumberFormatException.
                if (Integer.parseInt(count)>1) {
                    countPessenger.setText(count + " " + getResources().getString(R.string.passengers));
                } else {
                    countPessenger.setText(count + " " + getResources().getString(R.string.passanger));
                }

                switch (ticketClass){
                    case "Y":
                        typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[0]);
                        break;
                    case "W":
                        typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[1]);
                        break;
                    case "C":
                        if (isFirst){
                            typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[3]);
                        } else {
                            typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[2]);
                        }

                        break;
                }

            }
        });
        //Inflate the layout in View
        View rootView = inflater.inflate(R.layout.fragment_advanced_search, container, false);
        // Binding must come before countPessenger and typeTiccket are used below. The sheet
        // callbacks that also use them only run after the sheet is shown, which is after this
        // point.
        ButterKnife.bind(this, rootView);

        // Values from P01and02Utils replace whatever the call above set. If all three counts are
        // zero, the screen falls back to one adult and stores it, so 0/0/0 becomes 1/0/0.
        adults = P01and02Utils.getCountPeople(getActivity());
        children = P01and02Utils.getCountChild(getActivity());
        infants = P01and02Utils.getCountBavy(getActivity());
        ticketClass = P01and02Utils.getTypeBilets(getActivity());

        if (adults==0 && children ==0 && infants == 0){
            adults = 1;
            P01and02Utils.setCountPeople(getActivity(),1);
        }

        // Seeds the sheet with the loaded values so that it opens showing them.
        bottomSheetDialogFragment.UpdateInfo(ticketClass,adults,children,infants,isFirst);


        // For example, 2 adults and 1 child give 3 and the plural string; a total of exactly 1
        // uses the singular string.
        int pessengerCount = adults + children + infants;
        if (pessengerCount>1) {
            countPessenger.setText(pessengerCount + " " + getResources().getString(R.string.passengers));
        } else {
            countPessenger.setText(pessengerCount + " " + getResources().getString(R.string.passanger));
        }

        switch (ticketClass){
            case "Y":
                typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[0]);
                break;
            case "W":
                typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[1]);
                break;
            case "C":
                if (isFirst){
                    typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[3]);
                } else {
                    typeTiccket.setText(getResources().getStringArray(R.array.flight_class_array)[2]);
                }

                break;
        }

        // routeData comes from the shared provider on a fresh start and on a new instance built
        // from saved state; an instance that kept its field keeps it.
        if (savedInstanceState == null || routeData == null)
            routeData = MultiSearchProvider.getInstance().getRouteData();

        // The layout manager has to be in place before showList attaches the adapter.
        initRecyclerView(rootView);
        showList();

        // Clicks on these four views are handled in onClick below.
        setThisListeners(
                startSearch,
                passangerLayout,
                removeRouteChain,
                addNewRouteChain);


        return rootView;
    }


    private void initRecyclerView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // The list does not take part in nested scrolling with a scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }


    private void showList() {
        // The adapter gets the same routeData list object, so after this class edits the list, the
        // notify calls are enough to refresh the rows.
        mAdapter = new MultiRvAdapter(routeData, getContext());
        mAdapter.setOne_line_length(
                getContext().getResources().getInteger(R.integer.one_line_text_length));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        // перепосылаем клики общему обработчику SearchingFragment
        super.onClick(view);
        // The shared SearchingFragment handler has already seen the click; the ids below are this
        // screen's own buttons.
        switch (view.getId()) {
            case R.id.btn_start_advanced_search:
                for (MultiSearchDataKeep leg:routeData){
                    Log.v("pingMulti"," el date : "+leg.getDateAsString());
                }
                if (NetUtils.hasInternetConnection(getContext())) {
                    // Returns the literal "valid" on success; anything else is a message that is
                    // shown as-is.
                    String dataValidationResult = validateDataFields();
                    // -- Validation success -> start search
                    if (dataValidationResult.equals("valid")) {

                        // The search is launched first and the fragment is then switched without a
                        // back-stack entry. getSegments relies on validation having confirmed both
                        // airports of every leg.
                        CyvatixSdkMethods.searchForTickets(getContext(),
                                getSegments(),
                                getPassengers(),ticketClass);
                        ((FragManagementActivity) getActivity()).
                                showFragmentNoBackStack("Поиск билетов", null);

                    }
                    // -- Validation failure - show message
                    else {
                        showErrorDialog(dataValidationResult);
                    }
                } else {
                    // Validation is skipped entirely when there is no connection.
                    showErrorDialog("check internet connection");
                }

                break;
            case R.id.advanced_search_add_btn_recycler: // add new chain for route
                addRouteChain();
                break;
            case R.id.advanced_search_remove_btn_recycler:// remove chain for route
                deleteRouteChain();
                break;
            case R.id.passangeLayout:
                // Refreshes the sheet with the current counts and class before showing it. The
                // context must be a MainActivity, or the cast throws ClassCastException.
                bottomSheetDialogFragment.UpdateInfo(ticketClass,adults,children,infants,isFirst);
                bottomSheetDialogFragment.show(((MainActivity)getContext()).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                break;
        }
    }



    // -- Enable event bus --
    // ----------------------------------------
    @Override
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // For the three choice messages, the event object must be an Integer row position, or the
        // cast fails.
        switch (messageEvent.message) {
            case RESPONSE_CANCELED:
                Toast.makeText(getContext(),
                        R.string.response_canceled_text,
                        Toast.LENGTH_SHORT).show();
                break;
            case MULTI_SEARCH_CHOICE_DEPARTURE_AIRPORT:
                itemForChoice = (int) messageEvent.object;
                // Request code 3 marks a departure choice and 4 an arrival choice;
                // onActivityResult uses these codes to decide which airport of the row to set.
                startActivityForResult(new Intent(getContext(), SearchAirportActivity.class), 3);
                break;
            case MULTI_SEARCH_CHOICE_ARRIVAL_AIRPORT:
                itemForChoice = (int) messageEvent.object;
                startActivityForResult(new Intent(getContext(), SearchAirportActivity.class), 4);
                break;
            case MULTI_SEARCH_CHOICE_DATE_AIRPORT:
                itemForChoice = (int) messageEvent.object;
                // Dates are chosen in-fragment through the picker, so no activity result is
                // involved.
                showDepartureDatePickerDialog(itemForChoice);
                break;
        }
    }



    // -- Validate users input data --
    // ----------------------------------------

    private String validateDataFields() {
        // result stays empty only if every leg has a date and both airports; a single incomplete
        // leg gives the error. An empty routeData counts as "valid".
        String result = "";
        for (MultiSearchDataKeep dataKeep : routeData)
            if (dataKeep.getDateAsString() == null
                    || dataKeep.getArrivalAirport() == null
                    || dataKeep.getDepartureAirport() == null)
                result = getContext().getString(R.string.validation_error_not_enough_data);
        if (result.isEmpty())
            return "valid";
        return result;
    }


    /**
     * Never removes the last remaining leg. For example, size 3 becomes 2, while size 1 stays 1
     * and the method returns false.
     */
    private boolean deleteRouteChain() {
        if (routeData.size() > 1) {
            routeData.remove(routeData.size() - 1);
            mAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Refuses once ROUTE_MAX_LENGTH (8) legs exist. A new leg starts at the previous leg's arrival
     * airport and date, so if leg 2 arrives at X on day D, leg 3 departs X on day D.
     */
    private boolean addRouteChain() {
        if (routeData.size() < ROUTE_MAX_LENGTH) {
            MultiSearchDataKeep nextDataElement = new MultiSearchDataKeep();
            // Continue from the previous chain's arrival airport and date
            if (routeData.size() != 0){
                nextDataElement.setDepartureAirport(
                        routeData.get(routeData.size() - 1).getArrivalAirport());
                // The date is cloned so that editing the new leg's Calendar does not also move the
                // previous leg's date. The previous leg must have a date, or getDateAsCalendar()
                // would be null here.
                nextDataElement.setDate((Calendar)
                        routeData.get(routeData.size() - 1).getDateAsCalendar().clone());
            }



            routeData.add(nextDataElement);
            mAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Turns each leg into an SDK Segment with its date string and the IATA codes of its airports,
     * keeping the route order.
     */
    private ArrayList<Segment> getSegments(){
        ArrayList<Segment> multiSegment = new ArrayList<>();
        for (MultiSearchDataKeep leg:routeData){
            Segment segment = new Segment();
            segment.setDate(leg.getDateAsString());
            segment.setOrigin(leg.getDepartureAirport().getIata());
            segment.setDestination(leg.getArrivalAirport().getIata());
            multiSegment.add(segment);
        }
        return multiSegment;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // With RESULT_OK the returned Intent must be present and carry the PlaceData under this
        // key; the row at itemForChoice must still exist, or get() throws.
        if(requestCode==3&&resultCode== Activity.RESULT_OK){
            PlaceData placeData = data.getParcelableExtra(
                    "AeroSell.SEARCH_ACTIVITY_RETURN_KEY");
            if (routeData.get(itemForChoice) != null)
                routeData.get(itemForChoice).setDepartureAirport(placeData);

            mAdapter.notifyItemChanged(itemForChoice);
        }
        if(requestCode==4&&resultCode== Activity.RESULT_OK){
            PlaceData placeData = data.getParcelableExtra(
                    "AeroSell.SEARCH_ACTIVITY_RETURN_KEY");
            if (routeData.get(itemForChoice) != null)
                routeData.get(itemForChoice).setArrivalAirport(placeData);
            mAdapter.notifyItemChanged(itemForChoice);
        }
    }


    private void showDepartureDatePickerDialog(int position) {


        Log.i("log","positon = "+position+"routeData = "+routeData.size());
        // The selectable range runs from the previous leg's date (or the leg's own date for the
        // first or only leg) to the last leg's date. For example, with legs on days 5, 9 and 12,
        // picking row 1 opens at day 9 with a range of 5 to 12.
        long arrivalDateMin = routeData.get(routeData.size()-1).getDateAsCalendar().getTimeInMillis();
        long currentDay = routeData.get(position).getDateAsCalendar().getTimeInMillis();
        long departureDateMin;
        if (routeData.size()==1||position == 0){
            departureDateMin = routeData.get(position).getDateAsCalendar().getTimeInMillis();
        }else {
            departureDateMin = routeData.get(position - 1).getDateAsCalendar().getTimeInMillis();
        }

        CalendarPickerFragment.getInstance(getContext()).setMinDay(departureDateMin)
                .setCurrentDay(currentDay)
                .setSelectFrom(departureDateMin)
                .setSelectTo(arrivalDateMin)
                .setType(3)
                .setSelected(true)
                .registerCallback(new CalendarPickerFragment.PickerCallBack() {
                    @Override
                    public void setDate(long milis) {

                        // Redraws the row at itemForChoice, which is the leg the picker was opened
                        // for.
                        mAdapter.notifyItemChanged(itemForChoice);
                    }
                }).setPosition(position);
        Log.i("log","positon = "+position);
    }

    private void setFlightPassengersText(){

    }


}
