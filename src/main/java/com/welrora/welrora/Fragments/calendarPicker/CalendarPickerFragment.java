/*
 * Shows a scrollable twelve-month date picker and stores the tapped date. getInstance reuses one
 * static instance and puts it into the main activity's container with a back stack entry. The
 * transaction commit runs later, so setters chained on the returned instance still take effect
 * before onCreateView. onCreateView passes those values once into CalendarRvAdapter. Day cells in
 * MonthRvAdapter reach back through the static field to call the save methods, then post
 * DATE_SELECTED, which this fragment answers by popping the back stack.
 */
package com.welrora.welrora.Fragments.calendarPicker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.Activities.BaseActivities.MainActivity;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.P01and02.P01and02Utils;
import com.welrora.welrora.providers.MapDateProvider;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalendarPickerFragment extends Fragment {

    /**
     * The shared instance that MonthRvAdapter uses to call the save methods, so it must be
     * non-null while a day can be tapped; onDestroy resets it so the next getInstance builds a new
     * fragment.
     */
    static CalendarPickerFragment calendarPickerFragment;

    @BindView(R.id.calendar_main_rv)
    RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * These values are copied into CalendarRvAdapter in setCalendar, so changing them after the
     * view is created does not change the months already shown.
     */
    private long currentDay;
    private long minDay;
    private long selectFrom;
    private long selectTo;
    /**
     * Picks what a tapped day does in MonthRvAdapter: 1 saves a simple departure, 2 a simple
     * arrival, 3 the route leg at positionRouteDate, 4 a map departure.
     */
    private int type;
    private int positionRouteDate;

    /**
     * When true, day cells mark the selectFrom to selectTo range; otherwise they mark only
     * currentDay. For type 4 it is also passed on as isArrivalOn.
     */
    private boolean isSelected = false;

    /**
     * Optional listener told about each date stored by the three save methods; type 3 taps do not
     * reach it.
     */
    PickerCallBack pickerCallBack;

    public CalendarPickerFragment(){

    }

    /**
     * The cast requires the given context to be a MainActivity.
     */
    public static CalendarPickerFragment getInstance(Context activity) {
        if (calendarPickerFragment == null) {
            calendarPickerFragment = new CalendarPickerFragment();
        }

        ((MainActivity) activity).getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
                .replace(R.id.main_activity_container, calendarPickerFragment)
                .addToBackStack("CalendarPickerFragment")
                .commit();

        return calendarPickerFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.bind(this, v);

        setCalendar();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so a DATE_SELECTED event pops the back stack only while
        // this picker is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        calendarPickerFragment = null;
        super.onDestroy();
    }

    private void setCalendar() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new CalendarRvAdapter(getContext(), currentDay, selectFrom, selectTo, minDay, type, isSelected, positionRouteDate);
        recyclerView.setAdapter(adapter);

        // getCurrentPosition turns currentDay into a month offset from now, which is also the page
        // index in CalendarRvAdapter, so the list opens on that month.
        mLayoutManager.scrollToPosition(getCurrentPosition(currentDay));
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Only DATE_SELECTED is handled; any other message is ignored.
        switch (event.message) {
            case DATE_SELECTED:
                getFragmentManager().popBackStack();
                break;
        }
    }

    public CalendarPickerFragment setCurrentDay(long currentDay) {
        this.currentDay = currentDay;
        return this;
    }

    public CalendarPickerFragment setMinDay(long minDay) {
        this.minDay = minDay;
        return this;
    }

    public CalendarPickerFragment setSelectFrom(long selectFrom) {
        this.selectFrom = selectFrom;
        return this;
    }

    public CalendarPickerFragment setSelectTo(long selectTo) {
        this.selectTo = selectTo;
        return this;
    }

    public CalendarPickerFragment setType(int type) {
        this.type = type;
        return this;
    }

    public CalendarPickerFragment setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing, so it must come last in a chain.
     */
    public void setPosition(int position) {
        positionRouteDate = position;
    }


    /**
     * Counts whole months from the present month to the month of toFind, ignoring days. For
     * example, if today is in month 10 of a year and toFind is in month 2 of the next year, the
     * result is 12 + 2 - 10 = 4.
     */
    private int getCurrentPosition(long toFind) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        calendar.setTimeInMillis(toFind);
        return (calendar.get(Calendar.YEAR) - currentYear) * 12 + calendar.get(Calendar.MONTH)- currentMonth;
    }


    public interface PickerCallBack{
        void setDate(long time);
    }

    /**
     * If the stored arrival is earlier than the new departure, the arrival is moved up to it
     * first, so the stored return never comes before the outbound date.
     */
    public void saveSimpleDeparture(long time) {
        if(P01and02Utils.getDefaultArrivalDate(getActivity()).getTimeInMillis()< time){
            P01and02Utils.setDefaultArrivalDate(time, getActivity());
        }
        P01and02Utils.setDefaultDepartureDate(time, getContext());
        if(pickerCallBack!=null)pickerCallBack.setDate(time);
    }

    /**
     * Choosing an arrival also turns the return-flight flag on.
     */
    public void saveSimpleArrival(long time) {
        P01and02Utils.setDefaultArrivalDate(time, getActivity());
        P01and02Utils.setDefaultIsBackFlightBool(true, getActivity());
        if(pickerCallBack!=null)pickerCallBack.setDate(time);
    }

    /**
     * The map flow keeps its departure in MapDateProvider, not in the P01and02Utils defaults.
     */
    public void saveMapDeparture(long time, boolean isArrivalOn) {
        MapDateProvider.getInstance().setDepartureDate(time);
        P01and02Utils.setDefaultIsBackFlightBool(isArrivalOn, getActivity());
        if(pickerCallBack!=null)pickerCallBack.setDate(time);
    }

    public CalendarPickerFragment registerCallback(PickerCallBack pickerCallBack){
        this.pickerCallBack = pickerCallBack;
        return this;
    }

}
