/*
 * Holds the views of one favorites card; ButterKnife fills the four annotated fields from the item
 * view in the constructor.
 */
package com.welrora.welrora.Fragments.P07FavoritesFragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.R;

public class FavoritesRvHolder extends RecyclerView.ViewHolder {

    /**
     * The fields stay non-private because the binding class assigns them directly.
     */
    @BindView(R.id.favorites_holder_layout)
    LinearLayout btnMainLayout;

    @BindView(R.id.favorites_holder_flight_layout)
    LinearLayout detailLayout;

    @BindView(R.id.favorites_search_num_tv)
    TextView numPassengers;

    @BindView(R.id.favorites_search_class_tv)
    TextView tvFlightClass;

    public FavoritesRvHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
