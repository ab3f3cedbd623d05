/*
 * Holds the views of one leg in the multi-city search form, split into departure, arrival and date
 * sections plus a separator line. Each section has a tappable layout, an image shown when no value
 * is chosen, and text views for the value. The fields are public so the adapter can fill them and
 * switch which ones are visible. Every view is looked up by id once, in the constructor.
 */
package com.welrora.welrora.Fragments.MultiSearchFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.R;

public class MultiRVHolder extends RecyclerView.ViewHolder {

    // ГОРОД ОТПРАВЛЕНИЯ
    public LinearLayout departureLayout;
    public ImageView departureNoData;
    public TextView departureCode, departurePlace;

    //ГОРОД ПРИБЫТИЯ
    public LinearLayout arrivalLayout;
    public ImageView arrivalNoData;
    public TextView arrivalCode, arrivalPlace;

    //ДАТА
    public LinearLayout dateLayout;
    public ImageView noDate;
    public TextView date, dateSub;

    /**
     * This is the separator below the leg, which the adapter hides on the last row.
     */
    public View line;

    public MultiRVHolder(View v) {
        super(v);

        //ГОРОД ОТПРАВЛЕНИЯ
        departureLayout = v.findViewById(R.id.holder_advanced_search_departure_layout);
        departureNoData = v.findViewById(R.id.holder_advanced_search_airport_departure_no_data);
        departureCode = v.findViewById(R.id.holder_advanced_search_airport_departure_code);
        departurePlace = v.findViewById(R.id.holder_advanced_search_airport_departure_place);

        //ГОРОД ПРИБЫТИЯ
        arrivalLayout = v.findViewById(R.id.holder_advanced_search_arrival_layout);
        arrivalNoData = v.findViewById(R.id.holder_advanced_search_airport_arrival_no_data);
        arrivalCode = v.findViewById(R.id.holder_advanced_search_airport_arrival_code);
        arrivalPlace = v.findViewById(R.id.holder_advanced_search_airport_arrival_place);

        //ДАТА
        dateLayout = v.findViewById(R.id.holder_advanced_search_date_layout);

        noDate = v.findViewById(R.id.no_date);
        date = v.findViewById(R.id.holder_date_title);
        dateSub = v.findViewById(R.id.holder_date_sub_title);

        line = v.findViewById(R.id.line);
    }
}
