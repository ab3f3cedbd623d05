/*
 * Supplies twelve month pages, starting at the month in which the adapter was built, and gives
 * each page a seven-column grid driven by its own MonthRvAdapter. For each position it shifts the
 * shared calendar forward by that many months and finds the weekday column of day 1 and the month
 * length. It labels the weekday header in the order of the locale's first day of week and then
 * shifts the calendar back. CalendarPickerFragment scrolls to the page whose index equals the
 * month offset of its current day.
 */
package com.welrora.welrora.Fragments.calendarPicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarRvAdapter extends RecyclerView.Adapter<CalendarRvHolder> {

    /**
     * "LLLL" is the stand-alone month name, so page titles read as month and year in the default
     * locale.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("LLLL yyyy");

    /**
     * Stays at the moment of construction; each bind shifts it by position months and shifts it back at
     * the end, so it must return to the same place for the next bind.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Passed unchanged to every MonthRvAdapter; this adapter does not read them itself.
     */
    private long currentDay;
    private long selectFrom;
    private long selectTo;
    private long minDay;
    private int type;
    private int positionRouteDate;

    private boolean isSelected;

    Context context;

    public CalendarRvAdapter(Context context, long currentDay, long selectFrom, long selectTo, long minDay, int type, boolean isSelected, int positionRouteDate) {
        this.context = context;
        this.currentDay = currentDay;
        this.selectFrom = selectFrom;
        this.selectTo = selectTo;
        this.minDay = minDay;
        this.type = type;
        this.positionRouteDate = positionRouteDate;
        this.isSelected = isSelected;
    }

    @NonNull
    @Override
    public CalendarRvHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.calendar_layout, viewGroup, false);
        return new CalendarRvHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarRvHolder calendarRvHolder, int position) {
        calendar.add(Calendar.MONTH, position);
        // Taken before the day is moved to 1. MonthRvAdapter sets the day of month for each cell
        // itself, so it uses this value only for its year, month and time of day.
        long timeToDisplay = calendar.getTimeInMillis();

        // Changing the day here is not undone by the later -position shift, so after the first bind this
        // calendar stays on day 1 for every later bind.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int startDayOfWeek;

        // startDayOfWeek is a 1-based column. With Monday first, Monday gives 1 and Sunday gives
        // 7. For example, a month starting on Wednesday (DAY_OF_WEEK 4) gives 3, which
        // MonthRvAdapter turns into two blank cells.
        if (calendar.getFirstDayOfWeek() == Calendar.MONDAY) {
            // subtract one since SUNDAY is the first day of week for
            // Calendar but not how humans think about it.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                startDayOfWeek = 7;
            else
                startDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            setDayOfWeekFromMonday(calendarRvHolder);
        } else {
            startDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            setDayOfWeekFromSunday(calendarRvHolder);
        }

        // Month length, 28 to 31, which sets the number of day cells in the grid.
        int dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // A new grid layout manager and a new MonthRvAdapter are made on every bind, so a recycled
        // holder never keeps the previous month's days; the seven columns match the seven header
        // labels.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 7);
        calendarRvHolder.recyclerView.setLayoutManager(mLayoutManager);

        MonthRvAdapter adapter = new MonthRvAdapter(timeToDisplay, startDayOfWeek, dayOfMonth, currentDay, selectFrom, selectTo
                , minDay, type, isSelected, positionRouteDate);
        calendarRvHolder.recyclerView.setAdapter(adapter);

        // Formatted after the day is set to 1, so the title shows the page's own month and year.
        calendarRvHolder.month.setText(sf.format(calendar.getTimeInMillis()));

        calendar.add(Calendar.MONTH, -position);
    }

    /**
     * The label order must match the startDayOfWeek numbering above, or day numbers would fall
     * under the wrong weekday.
     */
    protected void setDayOfWeekFromMonday(@NonNull CalendarRvHolder holder){
        holder.first.setText(context.getString(R.string.monday));
        holder.second.setText(context.getString(R.string.tuesday));
        holder.third.setText(context.getString(R.string.wednesday));
        holder.fours.setText(context.getString(R.string.thursday));
        holder.fives.setText(context.getString(R.string.friday));
        holder.sixth.setText(context.getString(R.string.saturday));
        holder.seventh.setText(context.getString(R.string.sunday));
    }

    protected void setDayOfWeekFromSunday(@NonNull CalendarRvHolder holder){
        holder.first.setText(context.getString(R.string.sunday));
        holder.second.setText(context.getString(R.string.monday));
        holder.third.setText(context.getString(R.string.tuesday));
        holder.fours.setText(context.getString(R.string.wednesday));
        holder.fives.setText(context.getString(R.string.thursday));
        holder.sixth.setText(context.getString(R.string.friday));
        holder.seventh.setText(context.getString(R.string.saturday));
    }

    @Override
    public int getItemCount() {
        // A fixed count, so only the current month and the eleven after it are offered.
        return 12;
    }
}
