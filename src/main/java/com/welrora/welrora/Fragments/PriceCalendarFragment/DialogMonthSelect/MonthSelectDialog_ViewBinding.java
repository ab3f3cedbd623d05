/*
 * Sets MonthSelectDialog's btnCancel from the dialog view and nulls it on unbind. The constructor
 * throws if that id is missing or is not a Button. A second unbind throws because target was
 * already cleared.
 */
package com.welrora.welrora.Fragments.PriceCalendarFragment.DialogMonthSelect;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class MonthSelectDialog_ViewBinding implements Unbinder {
  private MonthSelectDialog target;

  public MonthSelectDialog_ViewBinding(MonthSelectDialog target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.price_cal_dialog_cancel_button, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    MonthSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
  }
}
