/*
 * Looks up each view of a CalendarRvHolder by id and assigns it to the matching field, then sets
 * those fields back to null on unbind. ButterKnife.bind in the holder's constructor uses this
 * class to fill the fields.
 */
package com.welrora.welrora.Fragments.calendarPicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class CalendarRvHolder_ViewBinding implements Unbinder {
  private CalendarRvHolder target;

  @UiThread
  public CalendarRvHolder_ViewBinding(CalendarRvHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted field name appears in that error.
    target.month = Utils.findRequiredViewAsType(source, R.id.calendar_month, "field 'month'", TextView.class);
    target.first = Utils.findRequiredViewAsType(source, R.id.first_day, "field 'first'", TextView.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.second_day, "field 'second'", TextView.class);
    target.third = Utils.findRequiredViewAsType(source, R.id.third_day, "field 'third'", TextView.class);
    target.fours = Utils.findRequiredViewAsType(source, R.id.fours_day, "field 'fours'", TextView.class);
    target.fives = Utils.findRequiredViewAsType(source, R.id.fives_day, "field 'fives'", TextView.class);
    target.sixth = Utils.findRequiredViewAsType(source, R.id.sixth_day, "field 'sixth'", TextView.class);
    target.seventh = Utils.findRequiredViewAsType(source, R.id.seventh_day, "field 'seventh'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.calendar_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarRvHolder target = this.target;
    // Unbinding works once; target is cleared right away, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field so the holder no longer refers to the item's views.
    target.month = null;
    target.first = null;
    target.second = null;
    target.third = null;
    target.fours = null;
    target.fives = null;
    target.sixth = null;
    target.seventh = null;
    target.recyclerView = null;
  }
}
