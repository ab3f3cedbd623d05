/*
 * Looks up each of the holder's four views by id and stores it in the matching field; unbind later
 * nulls those fields and drops the holder reference.
 */
package com.welrora.welrora.Fragments.P07FavoritesFragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class FavoritesRvHolder_ViewBinding implements Unbinder {
  private FavoritesRvHolder target;

  public FavoritesRvHolder_ViewBinding(FavoritesRvHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if no view with that id exists or it has another type; the
    // quoted field name is used in that error message.
    target.numPassengers = Utils.findRequiredViewAsType(source, R.id.favorites_search_num_tv, "field 'numPassengers'", TextView.class);
    target.tvFlightClass = Utils.findRequiredViewAsType(source, R.id.favorites_search_class_tv, "field 'tvFlightClass'", TextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.favorites_holder_flight_layout, "field 'detailLayout'", LinearLayout.class);
    target.btnMainLayout = Utils.findRequiredViewAsType(source, R.id.favorites_holder_layout, "field 'btnMainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FavoritesRvHolder target = this.target;
    // Clearing target first makes unbind one-shot: any later call hits this null check and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numPassengers = null;
    target.tvFlightClass = null;
    target.detailLayout = null;
    target.btnMainLayout = null;
  }
}
