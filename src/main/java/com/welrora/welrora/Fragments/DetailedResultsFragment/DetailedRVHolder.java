package com.welrora.welrora.Fragments.DetailedResultsFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.R;

/**
 * One proposal segment of the detailed screen: a header (route, travel time, baggage) that the
 * adapter shows or hides, and the layout that receives the flight and stopover rows.
 */
public class DetailedRVHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so the adapter in this package fills these fields directly.
     */
    View header;
    LinearLayout flightLayout;

    // The adapter puts the departure into the "To" views and the arrival into the "From" views.
    TextView cityTo, codeAirportTo, cityFrom, codeAirportFrom, travelTime;

    LinearLayout baggageLayout, handBaggageLayout;
    TextView countBaggage, weightBaggage, countHandBags, weightHandBags;

    /**
     * Every id must exist in the item layout; a missing one leaves its field null, and the
     * adapter's first write to that field throws.
     */
    public DetailedRVHolder(View v) {
        super(v);

        header = v.findViewById(R.id.detailed_holder_header);
        flightLayout = v.findViewById(R.id.detailed_holder_flight_layout);

        cityTo = v.findViewById(R.id.detailed_holder_city_to);
        codeAirportTo = v.findViewById(R.id.detailed_holder_code_to);
        cityFrom = v.findViewById(R.id.detailed_holder_city_from);
        codeAirportFrom = v.findViewById(R.id.detailed_holder_code_from);
        travelTime = v.findViewById(R.id.detailed_holder_travel_time);

        baggageLayout = v.findViewById(R.id.detailed_holder_baggage_layout);
        handBaggageLayout = v.findViewById(R.id.detailed_holder_hand_baggage_layout);
        countBaggage = v.findViewById(R.id.detailed_holder_count_baggage);
        weightBaggage = v.findViewById(R.id.detailed_holder_weight_baggage);
        countHandBags = v.findViewById(R.id.detailed_holder_count_hand_bags);
        weightHandBags = v.findViewById(R.id.detailed_holder_weight_hand_bags);
    }
}
