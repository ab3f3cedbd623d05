/*
 * Points CalendarDialogRVHolder's month field at the row's label view and clears it on unbind.
 */
package com.welrora.welrora.Fragments.PriceCalendarFragment.DialogMonthSelect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class CalendarDialogRVHolder_ViewBinding implements Unbinder {
  private CalendarDialogRVHolder target;

  public CalendarDialogRVHolder_ViewBinding(CalendarDialogRVHolder target, View source) {
    this.target = target;

    // Throws if the view with this id is absent or is not a TextView.
    target.month = Utils.findRequiredViewAsType(source, R.id.price_cal_dialog_tv, "field 'month'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarDialogRVHolder target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.month = null;
  }
}
