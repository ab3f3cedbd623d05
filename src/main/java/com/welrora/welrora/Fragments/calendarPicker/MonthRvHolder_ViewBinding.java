/*
 * Assigns the day field of a MonthRvHolder from the calendar_day view and sets it back to null on
 * unbind. The lookup throws if that view is missing or is not a TextView, and a second unbind
 * throws IllegalStateException.
 */
package com.welrora.welrora.Fragments.calendarPicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class MonthRvHolder_ViewBinding implements Unbinder {
  private MonthRvHolder target;

  @UiThread
  public MonthRvHolder_ViewBinding(MonthRvHolder target, View source) {
    this.target = target;

    target.day = Utils.findRequiredViewAsType(source, R.id.calendar_day, "field 'day'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthRvHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.day = null;
  }
}
