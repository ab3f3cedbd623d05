/*
 * Renders each leg of a multi-city route as a row with a departure airport, an arrival airport and
 * a date, each showing either its value or a placeholder image. Taps do not change any data here:
 * each section posts a MessageEvent on the default EventBus with that section's message and the
 * row position, and a subscriber picks the value and updates routeData. The list is held by
 * reference, so whoever changes it has to notify the adapter. The separator line is hidden only
 * under the final leg.
 */
package com.welrora.welrora.Fragments.MultiSearchFragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;
import com.welrora.welrora.UtilsAeroSell.MultiSearchDataKeep;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MultiRvAdapter extends RecyclerView.Adapter<MultiRVHolder> {
    private ArrayList<MultiSearchDataKeep> routeData;
    Context context;

    /**
     * The value starts at 14 until setOne_line_length replaces it.
     */
    private int one_line_length = 14;

    public MultiRvAdapter(ArrayList<MultiSearchDataKeep> routeData, Context context) {
        this.routeData = routeData;
        this.context = context;
    }

    @Override
    public MultiRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context, not the stored one.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.advanced_search_fragment_holder, parent, false);
        return new MultiRVHolder(v);
    }

    @Override
    public void onBindViewHolder(MultiRVHolder holder, final int position) {
        final MultiSearchDataKeep element = routeData.get(position);

        /**
         * 1 - Аэропорт отправления
         */
        holder.departureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row position tells the subscriber which leg the chosen airport belongs to.
                EventBus.getDefault().post(new MessageEvent(Messages.MULTI_SEARCH_CHOICE_DEPARTURE_AIRPORT, position));
            }
        });

        // A null airport means none has been chosen yet. Both branches set every visibility,
        // because recycled holders keep whatever an earlier row set.
        if (element.getDepartureAirport() != null) {
            holder.departureCode.setVisibility(View.VISIBLE);
            holder.departurePlace.setVisibility(View.VISIBLE);
            holder.departureNoData.setVisibility(View.GONE);

            holder.departureCode.setText(element.getDepartureAirport().getIata());
            String city = element.getDepartureAirport().getCityName();
            // Names longer than 8 characters are cut to 8 plus "...", so Ekaterinburg (12
            // characters) becomes Ekaterin..., while an 8-character name stays whole.
            if (city.length() > 8){
                city = city.substring(0, 8) + "...";
            }
            holder.departurePlace.setText(city);


        } else {
            holder.departureCode.setVisibility(View.GONE);
            holder.departurePlace.setVisibility(View.GONE);
            holder.departureNoData.setVisibility(View.VISIBLE);
        }


        /**
         * 2 - Аэропорт прибытия
         */
        holder.arrivalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new MessageEvent(Messages.MULTI_SEARCH_CHOICE_ARRIVAL_AIRPORT, position));
            }
        });

        if (element.getArrivalAirport() != null) {
            holder.arrivalCode.setVisibility(View.VISIBLE);
            holder.arrivalPlace.setVisibility(View.VISIBLE);
            holder.arrivalNoData.setVisibility(View.GONE);

            holder.arrivalCode.setText(element.getArrivalAirport().getIata());
            String city = element.getArrivalAirport().getCityName();
            if (city.length() > 8){
                city = city.substring(0, 8) + "...";
            }
            holder.arrivalPlace.setText(city);

        } else {
            holder.arrivalCode.setVisibility(View.GONE);
            holder.arrivalPlace.setVisibility(View.GONE);
            holder.arrivalNoData.setVisibility(View.VISIBLE);
        }



        /**
         * 3 - Дата
         */
        holder.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new MessageEvent(Messages.MULTI_SEARCH_CHOICE_DATE_AIRPORT, position));
            }
        });

        // Whether a date is present is tested with getDateAsString, but the shown texts come from
        // getDateTitle and getSubDateTitle.
        if (element.getDateAsString() != null) {
            holder.noDate.setVisibility(View.GONE);
            holder.date.setVisibility(View.VISIBLE);

            holder.date.setText(element.getDateTitle());
            holder.dateSub.setText(element.getSubDateTitle());
            holder.dateSub.setVisibility(View.VISIBLE);

        } else {
            holder.noDate.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.GONE);
            holder.dateSub.setVisibility(View.GONE);
        }


        //Отображение линии
        if (position == (routeData.size() - 1)) {
            // With 3 legs, rows 0 and 1 keep the line and row 2 (size minus one) hides it.
            holder.line.setVisibility(View.GONE);

        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return routeData.size();
    }


    /**
     * Replaces the default and logs the new value under the tag flow.
     */
    public void setOne_line_length(int one_line_length){
        this.one_line_length = one_line_length;

        Log.v("flow", "one_line_length: " + one_line_length);
    }
}
