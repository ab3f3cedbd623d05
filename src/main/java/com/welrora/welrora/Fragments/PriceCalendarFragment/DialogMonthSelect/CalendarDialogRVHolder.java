/*
 * Holds the month label of one row in the month picker list; the constructor binds the month field
 * from the row view through ButterKnife.
 */
package com.welrora.welrora.Fragments.PriceCalendarFragment.DialogMonthSelect;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.R;

public class CalendarDialogRVHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.price_cal_dialog_tv)
    TextView month;

    public CalendarDialogRVHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
