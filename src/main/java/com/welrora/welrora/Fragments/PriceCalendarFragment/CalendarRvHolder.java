/*
 * Holds one price-calendar row's date, price, type and find views plus the row layout. ButterKnife
 * binds them when the holder is built, so the adapter can fill them in onBindViewHolder.
 */
package com.welrora.welrora.Fragments.PriceCalendarFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.R;

public class CalendarRvHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.price_cal_item_date)
    TextView date;

    @BindView(R.id.price_cal_item_price)
    TextView price;

    @BindView(R.id.price_cal_item_type)
    TextView type;

    /**
     * Although it is named as a button, it is a TextView, and the adapter uses it as the row's
     * click target.
     */
    @BindView(R.id.price_cal_item_button)
    TextView findButton;

    @BindView(R.id.price_cal_item_layout)
    LinearLayout layout;

    public CalendarRvHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
