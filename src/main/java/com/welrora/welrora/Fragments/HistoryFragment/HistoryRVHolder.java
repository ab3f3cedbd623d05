/*
 * Holds one history row's views: the passenger count and search date texts, the container that
 * takes one sub-view per route segment, and the tappable select area, all bound by ButterKnife in
 * the constructor.
 */
package com.welrora.welrora.Fragments.HistoryFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.R;

public class HistoryRVHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.hist_pas_num_tv)
    TextView numPassengers;
    @BindView(R.id.hist_date_tv)
    TextView dateSearch;
    @BindView(R.id.hist_flight_info_layout)
    LinearLayout linearLayout;
    @BindView(R.id.selectL)
    LinearLayout linearLayoutSelect;

    public HistoryRVHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
