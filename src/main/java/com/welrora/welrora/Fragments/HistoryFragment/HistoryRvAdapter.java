/*
 * Turns each stored history search into a row showing when the search was made, how many
 * passengers it had and one sub-view per route segment, and reopens the search when the row's
 * select area is tapped. The list is kept by reference: setData swaps it and getData hands out the
 * same object for the fragment to change. Neither of them notifies the RecyclerView, so callers
 * have to do that. A tap is routed by the kind of search: complex searches go through
 * MultiSearchProvider, the others through shared preferences, and each opens a screen by name on
 * MainActivity.
 */
package com.welrora.welrora.Fragments.HistoryFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.Activities.BaseActivities.MainActivity;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.DataBase.HistorySearchParams;
import com.welrora.welrora.UtilsAeroSell.P01and02.P01and02Utils;
import com.welrora.welrora.providers.MultiSearchProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import ru.cyvatix.core.search.params.Segment;

public class HistoryRvAdapter extends RecyclerView.Adapter<HistoryRVHolder> {
    private ArrayList<HistorySearchParams> searchParamsArray;
    Context context;
    LayoutInflater inflater;

    public HistoryRvAdapter(ArrayList<HistorySearchParams> searchParamsArray, Context context) {
        this.searchParamsArray = searchParamsArray;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public HistoryRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.history_fragment_holder, parent, false);
        return new HistoryRVHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryRVHolder holder, int position) {
        final HistorySearchParams searchParams = searchParamsArray.get(position);

        // Holders are recycled, so segment views added on an earlier bind are cleared here;
        // without this, segments from other searches would pile up in the row.
        holder.linearLayout.removeAllViews();

        // The pattern gives hours and minutes, then day, short month name and year, with month
        // names in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm dd MMM, yyyy");
        holder.dateSearch.setText(format.format(searchParams.getSearchTime()));

        // A count above one gets the plural label, while 1 and also 0 get the singular one; for
        // example, 2 shows "2 " plus the passengers string.
        if (searchParams.getPassengers().getPassengersCount() > 1) {
            holder.numPassengers.setText(String.valueOf(searchParams.getPassengers().getPassengersCount()) + " " + context.getResources().getString(R.string.passengers));
        } else {
            holder.numPassengers.setText(String.valueOf(searchParams.getPassengers().getPassengersCount()) + " " + context.getResources().getString(R.string.passanger));
        }

        for (Segment segment : searchParams.getSegments()) {
            // The calendar starts at the current time. If the segment date fails to parse below,
            // the stack trace is printed and the row shows today's date.
            Calendar calendar = Calendar.getInstance();

            // One block is inflated per segment and appended to the row container in segment
            // order.
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.history_fragment_flight_info_holder, null);

            // The origin code goes into the view with id timeTo and the destination code into
            // timeIn.
            TextView originCodeView = linearLayout.findViewById(R.id.timeTo);
            TextView destinationCodeView = linearLayout.findViewById(R.id.timeIn);
            TextView departureAirView = linearLayout.findViewById(R.id.hist_flight_info_departure_air_tv);
            TextView arrivalAirView = linearLayout.findViewById(R.id.hist_flight_info_arrival_air_tv);
            TextView dateView = linearLayout.findViewById(R.id.hist_flight_info_date_tv);

            try {
                // Segment dates are read in yyyy-MM-dd form.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(segment.getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            originCodeView.setText(segment.getOrigin());
            destinationCodeView.setText(segment.getDestination());

            // Each airport is looked up by its IATA code and shown as the city, a comma, then the
            // country.
            departureAirView.setText(P01and02Utils.getPlaceDataByIata(segment.getOrigin()).getCityName() + ", " + P01and02Utils.getPlaceDataByIata(segment.getOrigin()).getCountry());
            arrivalAirView.setText(P01and02Utils.getPlaceDataByIata(segment.getDestination()).getCityName() + ", " + P01and02Utils.getPlaceDataByIata(segment.getDestination()).getCountry());

            // Shows the day, the short month name and the full weekday name.
            dateView.setText(new SimpleDateFormat("dd MMM, EEEE").format(calendar.getTime()));

            holder.linearLayout.addView(linearLayout);
        }

        // The listener is set on every bind so that it captures this row's searchParams and not
        // those of an earlier row that used the same holder.
        holder.linearLayoutSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A complex search wins whatever its segment count; otherwise exactly two segments
                // open the round-trip screen, and any other count opens the plain search screen.
                if (searchParams.isComplexSearch()) {
                    MultiSearchProvider.getInstance().setRouteData(P01and02Utils.convertHistoryToMulti(searchParams));

                    ((MainActivity) context).showFragmentAddToBackStack("Сложный поиск", null);

                } else if (searchParams.getSegments().size() == 2) {

                    // Casts context to MainActivity, so the adapter has to be built with a
                    // MainActivity context.
                    P01and02Utils.saveHistorySimpleToSharedPref(searchParams, context);
                    ((MainActivity) context).showFragmentAddToBackStack("Туда-Обратно", null);

                } else {
                    P01and02Utils.saveHistorySimpleToSharedPref(searchParams, context);
                    ((MainActivity) context).showFragmentAddToBackStack("Поиск", null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchParamsArray.size();
    }

    public void setData(ArrayList<HistorySearchParams> searchParamsArray) {
        this.searchParamsArray = searchParamsArray;
    }

    /**
     * Returns the live list, so removing an item from it changes what the adapter shows after the
     * next notify.
     */
    public ArrayList<HistorySearchParams> getData() {
        return searchParamsArray;
    }
}
