/*
 * Assigns CalendarRvHolder's five view fields from one row view by id, and unbind sets them back
 * to null.
 */
package com.welrora.welrora.Fragments.PriceCalendarFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class CalendarRvHolder_ViewBinding implements Unbinder {
  private CalendarRvHolder target;

  public CalendarRvHolder_ViewBinding(CalendarRvHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row view or the view is not the
    // named class. A row layout that drops or retypes any of these views therefore fails as soon
    // as a holder is created.
    target.date = Utils.findRequiredViewAsType(source, R.id.price_cal_item_date, "field 'date'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price_cal_item_price, "field 'price'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.price_cal_item_type, "field 'type'", TextView.class);
    target.findButton = Utils.findRequiredViewAsType(source, R.id.price_cal_item_button, "field 'findButton'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.price_cal_item_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CalendarRvHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw rather than null the fields a second
    // time.
    this.target = null;

    target.date = null;
    target.price = null;
    target.type = null;
    target.findButton = null;
    target.layout = null;
  }
}
