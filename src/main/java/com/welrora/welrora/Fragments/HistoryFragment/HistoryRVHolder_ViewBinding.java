/*
 * Fills and clears the @BindView fields of a HistoryRVHolder. The constructor looks up each view
 * in the row by id and casts it to its declared type, and unbind sets those fields back to null
 * and forgets the holder, so unbind can run only once.
 */
package com.welrora.welrora.Fragments.HistoryFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class HistoryRVHolder_ViewBinding implements Unbinder {
  private HistoryRVHolder target;

  public HistoryRVHolder_ViewBinding(HistoryRVHolder target, View source) {
    this.target = target;

    // This throws if the id is missing or the view has another type, and the quoted field name
    // goes into that error message.
    target.numPassengers = Utils.findRequiredViewAsType(source, R.id.hist_pas_num_tv, "field 'numPassengers'", TextView.class);
    target.dateSearch = Utils.findRequiredViewAsType(source, R.id.hist_date_tv, "field 'dateSearch'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.hist_flight_info_layout, "field 'linearLayout'", LinearLayout.class);
    target.linearLayoutSelect = Utils.findRequiredViewAsType(source, R.id.selectL, "field 'linearLayoutSelect'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryRVHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numPassengers = null;
    target.dateSearch = null;
    target.linearLayout = null;
    target.linearLayoutSelect = null;
  }
}
