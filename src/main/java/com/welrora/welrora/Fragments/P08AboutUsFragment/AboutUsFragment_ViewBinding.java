/*
 * Fills AboutUsFragment's btnRate by id and releases it again in unbind; the lookup fails if the
 * view is missing or is not a Button.
 */
package com.welrora.welrora.Fragments.P08AboutUsFragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
    this.target = target;

    target.btnRate = Utils.findRequiredViewAsType(source, R.id.about_us_rate_button, "field 'btnRate'", Button.class);
  }

  @Override
  public void unbind() {
    AboutUsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes a second unbind call hit the check above and throw.
    this.target = null;

    target.btnRate = null;
  }
}
