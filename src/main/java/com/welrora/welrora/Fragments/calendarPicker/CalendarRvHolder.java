/*
 * Holds one month page's views: the title, the seven weekday labels that CalendarRvAdapter fills
 * in first-day-of-week order, and the nested RecyclerView of day cells.
 */
package com.welrora.welrora.Fragments.calendarPicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.R;

public class CalendarRvHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.calendar_month)
    TextView month;
    @BindView(R.id.first_day)
    TextView first;
    @BindView(R.id.second_day)
    TextView second;
    @BindView(R.id.third_day)
    TextView third;
    @BindView(R.id.fours_day)
    TextView fours;
    @BindView(R.id.fives_day)
    TextView fives;
    @BindView(R.id.sixth_day)
    TextView sixth;
    @BindView(R.id.seventh_day)
    TextView seventh;

    @BindView(R.id.calendar_recycler)
    RecyclerView recyclerView;

    public CalendarRvHolder(@NonNull View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView, so the views are ready for every later bind.
        ButterKnife.bind(this, itemView);
    }
}
