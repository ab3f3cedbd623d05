/*
 * Holds the views of one search result row: a container layout, a carrier logo, price and currency
 * text, an inner layout and a date. The constructor binds them with ButterKnife against the row
 * view, so every field is set as soon as the holder exists.
 */
package com.welrora.welrora.Fragments.SearchResultsFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.R;

class SearchResultsHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.search_result_layout)
    LinearLayout mainRelativeLayout;

    @BindView(R.id.search_result_holder_airlines_iv)
    ImageView carrierLogo;

    @BindView(R.id.search_result_price_tv)
    TextView price;

    @BindView(R.id.search_result_price_currency)
    TextView currency;

    @BindView(R.id.search_result_holder_layout)
    LinearLayout layout;

    @BindView(R.id.date)
    TextView date;

    SearchResultsHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


}
