/*
 * Lists twelve months, starting with the current one, as full month name plus year. A tap on a row
 * posts that month as a Calendar with the MONTH_SELECTED message on the default EventBus. The row
 * position is also the month offset from today.
 */
package com.welrora.welrora.Fragments.PriceCalendarFragment.DialogMonthSelect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class CalenderDialogRvAdapter extends RecyclerView.Adapter<CalendarDialogRVHolder> {

    /**
     * LLLL is the standalone full month name, and the default locale picks the language.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("LLLL yyyy");
    private Calendar calendar;


    @Override
    public CalendarDialogRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_calendar_dialog_holder, parent, false);

        return new CalendarDialogRVHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CalendarDialogRVHolder holder, final int position) {

        calendar = Calendar.getInstance();
        // Calendar.add rolls into the next year: with today in November, position 2 gives January
        // of the following year.
        calendar.add(Calendar.MONTH, position);

        holder.month.setText(simpleDateFormat.format(calendar.getTime()));
        holder.month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilt at tap time because the shared calendar field is overwritten each time
                // another row is bound.
                calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, position);

                EventBus.getDefault().post(new MessageEvent(Messages.MONTH_SELECTED, calendar));

            }
        });
    }

    @Override
    public int getItemCount() {
        return 12;
    }
}
