/*
 * Fills one month's seven-column grid with blank leading cells and numbered day cells, colours
 * them by the selected range or the current day, and handles a tap. Tapping a day later than
 * minDay stores the date according to type. Types 1, 2 and 4 go through the static
 * CalendarPickerFragment instance; type 3 writes into the MultiSearchProvider route list. Every
 * tap then posts DATE_SELECTED so the picker closes. One calendar field is shared by all cells:
 * each bind and each tap sets its day of month before reading it, and its year and month stay
 * those of startTime.
 */
package com.welrora.welrora.Fragments.calendarPicker;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;
import com.welrora.welrora.providers.MultiSearchProvider;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class MonthRvAdapter extends RecyclerView.Adapter<MonthRvHolder> {

    /**
     * The constructor turns the timestamps into Calendar objects, so days can be compared by day
     * of year and year rather than by exact time.
     */
    private Calendar currentDay;
    private Calendar selectFrom;
    private Calendar selectTo;
    private Calendar minDay;
    private Calendar calendar;

    private int type;
    private int positionRouteDate;

    /**
     * Held zero-based: it is the number of blank cells before day 1.
     */
    private int startDayOfWeek;
    private int dayOfMonth;

    private boolean isSelected;

    public MonthRvAdapter(long startTime, int startDayOfWeek, int dayOfMonth, long currentDay,
                          long selectFrom, long selectTo, long minDay, int type, boolean isSelected, int positionRouteDate) {
        // For example, a value of 3 from CalendarRvAdapter gives 2 blank cells, and a 31-day month
        // then needs 33 cells.
        this.startDayOfWeek = startDayOfWeek - 1;
        this.dayOfMonth = dayOfMonth;
        this.currentDay = Calendar.getInstance();
        this.currentDay.setTimeInMillis(currentDay);
        this.selectFrom = Calendar.getInstance();
        this.selectFrom.setTimeInMillis(selectFrom);
        this.selectTo = Calendar.getInstance();
        this.selectTo.setTimeInMillis(selectTo);
        this.minDay = Calendar.getInstance();
        this.minDay.setTimeInMillis(minDay);
        this.calendar = Calendar.getInstance();
        this.calendar.setTimeInMillis(startTime);
        this.type = type;
        this.positionRouteDate = positionRouteDate;
        this.isSelected = isSelected;
    }

    @NonNull
    @Override
    public MonthRvHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.calendar_holder, viewGroup, false);
        return new MonthRvHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MonthRvHolder holder, int position) {

        // Positions below startDayOfWeek are left blank, with no text and no click listener.
        if (position >= startDayOfWeek) {
            // For example, with two blank cells position 2 is day 1 and position 32 is day 31.
            final int dayNumber = position - startDayOfWeek + 1;
            calendar.set(Calendar.DAY_OF_MONTH, dayNumber);

            holder.day.setText(dayNumber + "");

            if (isSelected) {
                // The comparison is strict, so the two ends of the range are not tinted here; the
                // check below gives them the filled background instead.
                if (calendar.getTimeInMillis() > selectFrom.getTimeInMillis() && calendar.getTimeInMillis() < selectTo.getTimeInMillis()) {
                    holder.day.setTextColor(Color.parseColor("#1a429b"));
                }
                // Compares the day of year and the year.
                if (selectFrom.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) && selectFrom.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) ||
                        calendar.get(Calendar.DAY_OF_YEAR) == selectTo.get(Calendar.DAY_OF_YEAR) && calendar.get(Calendar.YEAR) == selectTo.get(Calendar.YEAR)) {
                    holder.day.setBackgroundResource(R.drawable.calendar_blue_back);
                    holder.day.setTextColor(Color.WHITE);
                }
            } else {
                // Without a selection, only the day matching currentDay is marked.
                if (currentDay.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) && currentDay.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    holder.day.setBackgroundResource(R.drawable.calendar_blue_back);
                    holder.day.setTextColor(Color.WHITE);
                }
            }

            // Compares full timestamps, so whether the minDay date itself can be tapped depends on
            // calendar's time of day, which comes from startTime, compared with minDay's.
            if (calendar.getTimeInMillis() > minDay.getTimeInMillis())
                holder.day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The day is set again because other binds have moved the shared calendar
                        // since this cell was bound. The result is raised to minDay if it is
                        // earlier.
                        calendar.set(Calendar.DAY_OF_MONTH, dayNumber);
                        if (calendar.getTimeInMillis() < minDay.getTimeInMillis())
                            calendar.setTimeInMillis(minDay.getTimeInMillis());
                        holder.day.setBackgroundResource(R.drawable.calendar_blue_back);
                        holder.day.setTextColor(Color.WHITE);

                        switch (type) {
                            case 1:
                                CalendarPickerFragment.calendarPickerFragment.saveSimpleDeparture(calendar.getTimeInMillis());
                                break;
                            case 2:
                                CalendarPickerFragment.calendarPickerFragment.saveSimpleArrival(calendar.getTimeInMillis());
                                break;
                            case 3:
                                // Type 3 changes the chosen leg's Calendar in place instead of
                                // calling the fragment, so pickerCallBack is not told.
                                MultiSearchProvider.getInstance().getRouteData().get(positionRouteDate)
                                        .getDateAsCalendar().setTimeInMillis(calendar.getTimeInMillis());
                                // later route legs may not depart before the changed one
                                for (int i = positionRouteDate + 1; i < MultiSearchProvider.getInstance().getRouteData().size(); i++) {
                                    // Each later leg is compared only with the changed leg, not
                                    // with the leg before it, and a leg that is already later
                                    // keeps its own time.
                                    if (MultiSearchProvider.getInstance().getRouteData().get(positionRouteDate)
                                            .getDateAsCalendar().getTimeInMillis() > MultiSearchProvider.getInstance().getRouteData().get(i)
                                            .getDateAsCalendar().getTimeInMillis()) {
                                        MultiSearchProvider.getInstance().getRouteData().get(i).getDateAsCalendar()
                                                .setTimeInMillis(MultiSearchProvider.getInstance().getRouteData().get(positionRouteDate)
                                                        .getDateAsCalendar().getTimeInMillis());
                                    }
                                }
                                break;
                            case 4:
                                CalendarPickerFragment.calendarPickerFragment.saveMapDeparture(calendar.getTimeInMillis(), isSelected);
                                break;
                        }
                        // Posted for every type, including ones not matched above; the fragment
                        // closes only if it is resumed and so registered.
                        EventBus.getDefault().post(new MessageEvent(Messages.DATE_SELECTED, null));
                    }
                });
            else {
                // Days not after minDay are greyed out and get no listener.
                holder.day.setTextColor(Color.parseColor("#E0E0E0"));
            }
        }
    }

    @Override
    public int getItemCount() {

        // Blank cells plus days, for example 2 + 31 = 33.
        return dayOfMonth + startDayOfWeek;
    }


}
