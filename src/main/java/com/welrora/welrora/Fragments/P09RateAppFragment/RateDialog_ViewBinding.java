/*
 * Wires RateDialog's cancel button, rate button and rating bar to views found by id under the
 * given root, and unbind releases them. Each lookup throws if its view is missing or is of another
 * type.
 */
package com.welrora.welrora.Fragments.P09RateAppFragment;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class RateDialog_ViewBinding implements Unbinder {
  private RateDialog target;

  public RateDialog_ViewBinding(RateDialog target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.rate_no_button, "field 'btnCancel'", Button.class);
    target.btnRate = Utils.findRequiredViewAsType(source, R.id.rate_button, "field 'btnRate'", Button.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  public void unbind() {
    RateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind hits the check above and throws.
    this.target = null;

    target.btnCancel = null;
    target.btnRate = null;
    target.ratingBar = null;
  }
}
