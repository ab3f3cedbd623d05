/*
 * Turns a list of PriceCalendarData into rows that show the formatted departure date, the price
 * with a currency symbol, and a direct-or-transfers label. Each row's find control builds a
 * one-segment ticket search from that row and starts it through CyvatixSdkMethods. It then
 * switches the hosting FragManagementActivity to another fragment without a back-stack entry.
 * setData replaces the whole list and redraws every row.
 */
package com.welrora.welrora.Fragments.PriceCalendarFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.Activities.BaseActivities.FragManagementActivity;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.CyvatixSdkMethods;
import com.welrora.welrora.UtilsAeroSell.NetworkUtils.ResponseClasses.PriceCalendarData;
import com.welrora.welrora.utils.CurrencyUtils;
import com.welrora.welrora.utils.DateUtils;
import com.welrora.welrora.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;

import ru.cyvatix.core.search.params.Passengers;
import ru.cyvatix.core.search.params.Segment;

public class CalenderRvAdapter extends RecyclerView.Adapter<CalendarRvHolder> {

    private final String DATE_FORMAT = "EEEE, dd MMM yyyy";

    ArrayList<PriceCalendarData> data;
    /**
     * Used for strings, the app currency and the activity switch, so it must be a
     * FragManagementActivity or the cast in the click handler fails.
     */
    Context context;

    public CalenderRvAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<PriceCalendarData> data) {
        this.data = data;
        // No per-item changes are reported, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public CalendarRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.price_calender_holder, parent, false);

        return new CalendarRvHolder(v);
    }

    @Override
    public void onBindViewHolder(CalendarRvHolder holder, final int position) {
        PriceCalendarData data = this.data.get(position);
        // Reparses the yyyy-MM-dd departure date and prints it as weekday name, two-digit day,
        // short month and year.
        holder.date.setText(DateUtils.convertDateFromTo(data.getDepartDate(),
                new SimpleDateFormat("yyyy-MM-dd"),
                new SimpleDateFormat(DATE_FORMAT)));

        String currencySymbol = Currency.getInstance(getAppCurrency()).getSymbol();
        // getSymbol can return the code "RUB" or the abbreviation "руб.", depending on locale;
        // either form is shown as ₽ instead.
        if (currencySymbol.equalsIgnoreCase("RUB") || currencySymbol.equalsIgnoreCase("руб.")){
            currencySymbol = "₽";
        }

        // intValue drops any fraction before the delimiter formatting, so a value of 1234.9 is
        // shown from 1234.
        holder.price.setText(StringUtils.getPriceWithDelimiter(data.getValue().intValue())
                + " " + currencySymbol);
        if (data.getNumberOfChanges() == 0){
            holder.type.setText(context.getString(R.string.direct));
        }else {
            // With two changes, for example, the label is the transfers string followed by " 2".
            holder.type.setText(context.getString(R.string.transfers) + " " + data.getNumberOfChanges());
        }

        holder.findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PriceCalendarData data = CalenderRvAdapter.this.data.get(position);
                Segment segment = new Segment();
                segment.setDate(data.getDepartDate());
                segment.setOrigin(data.getOrigin());
                segment.setDestination(data.getDestination());
                ArrayList<Segment> segments = new ArrayList<>(Collections.singletonList(segment));

                // Passengers(1, 0, 0) and the "Y" argument are fixed, so every search started from
                // this list uses them.
                Passengers passengers = new Passengers(1, 0, 0);

                CyvatixSdkMethods.searchForTickets(context, segments, passengers, "Y");
                ((FragManagementActivity) context).showFragmentNoBackStack("\u041f\u043e\u0438\u0441\u043a \u0431\u0438\u043b\u0435\u0442\u043e\u0432", null);
            }
        });
    }

    protected String getAppCurrency(){
        return CurrencyUtils.getAppCurrency(context);
    }

    @Override
    public int getItemCount() {
        // data must be set before the RecyclerView asks for a count, because a null list throws
        // here.
        return data.size();

    }
}
