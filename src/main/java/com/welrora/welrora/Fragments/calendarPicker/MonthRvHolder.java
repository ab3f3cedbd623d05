/*
 * Holds the day-number TextView of one grid cell, bound from itemView in the constructor;
 * MonthRvAdapter sets its text, colours and tap listener.
 */
package com.welrora.welrora.Fragments.calendarPicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.R;

public class MonthRvHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.calendar_day)
    TextView day;


    public MonthRvHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
