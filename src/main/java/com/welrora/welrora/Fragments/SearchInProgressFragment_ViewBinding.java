/*
 * Connects the annotated view fields of SearchInProgressFragment to the views of its inflated
 * layout and later releases them. The constructor finds each view by id in source and assigns it
 * to the matching field; unbind clears the same fields and can run only once.
 */
package com.welrora.welrora.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class SearchInProgressFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are set; it becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  private SearchInProgressFragment target;

  public SearchInProgressFragment_ViewBinding(SearchInProgressFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted field name appears in that error message.
    target.mainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.searching_fragment_main_relative_layout, "field 'mainRelativeLayout'", RelativeLayout.class);
    target.layout_first = Utils.findRequiredViewAsType(source, R.id.searching_fragment_layout1, "field 'layout_first'", LinearLayout.class);
    target.logo11 = Utils.findRequiredViewAsType(source, R.id.searching_fragment_11_iv, "field 'logo11'", ImageView.class);
    target.logo12 = Utils.findRequiredViewAsType(source, R.id.searching_fragment_12_iv, "field 'logo12'", ImageView.class);
    target.logo13 = Utils.findRequiredViewAsType(source, R.id.searching_fragment_13_iv, "field 'logo13'", ImageView.class);
    target.layout_second = Utils.findRequiredViewAsType(source, R.id.searching_fragment_layout2, "field 'layout_second'", LinearLayout.class);
    target.logo21 = Utils.findRequiredViewAsType(source, R.id.searching_fragment_21_iv, "field 'logo21'", ImageView.class);
    target.logo22 = Utils.findRequiredViewAsType(source, R.id.searching_fragment_22_iv, "field 'logo22'", ImageView.class);
    target.logo23 = Utils.findRequiredViewAsType(source, R.id.searching_fragment_23_iv, "field 'logo23'", ImageView.class);
    target.layout_third = Utils.findRequiredViewAsType(source, R.id.searching_fragment_layout3, "field 'layout_third'", LinearLayout.class);
    target.logo31 = Utils.findRequiredViewAsType(source, R.id.searching_fragment_31_iv, "field 'logo31'", ImageView.class);
    target.logo32 = Utils.findRequiredViewAsType(source, R.id.searching_fragment_32_iv, "field 'logo32'", ImageView.class);
    target.logo33 = Utils.findRequiredViewAsType(source, R.id.searching_fragment_33_iv, "field 'logo33'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchInProgressFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer holds the fragment.
    this.target = null;

    // Nulling each field drops the fragment's references to the old view tree; any later use of
    // these fields in the fragment sees null.
    target.mainRelativeLayout = null;
    target.layout_first = null;
    target.logo11 = null;
    target.logo12 = null;
    target.logo13 = null;
    target.layout_second = null;
    target.logo21 = null;
    target.logo22 = null;
    target.logo23 = null;
    target.layout_third = null;
    target.logo31 = null;
    target.logo32 = null;
    target.logo33 = null;
  }
}
