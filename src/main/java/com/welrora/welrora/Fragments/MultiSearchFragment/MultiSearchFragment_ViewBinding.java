/*
 * Connects the multi-search fragment's fields to views in its inflated layout. The constructor
 * looks up six views by id and assigns them to the fragment, failing if any is absent, and unbind
 * sets those fields back to null.
 */
package com.welrora.welrora.Fragments.MultiSearchFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class MultiSearchFragment_ViewBinding implements Unbinder {
  private MultiSearchFragment target;

  /**
   * Each findRequired call throws, naming the field in its message, when the id is missing from
   * source or the view has the wrong type.
   */
  public MultiSearchFragment_ViewBinding(MultiSearchFragment target, View source) {
    this.target = target;

    target.startSearch = Utils.findRequiredView(source, R.id.btn_start_advanced_search, "field 'startSearch'");
    target.addNewRouteChain = Utils.findRequiredView(source, R.id.advanced_search_add_btn_recycler, "field 'addNewRouteChain'");
    target.removeRouteChain = Utils.findRequiredView(source, R.id.advanced_search_remove_btn_recycler, "field 'removeRouteChain'");
    target.countPessenger = Utils.findRequiredViewAsType(source, R.id.countPessenger, "field 'countPessenger'", TextView.class);
    target.typeTiccket = Utils.findRequiredViewAsType(source, R.id.typeTiccket, "field 'typeTiccket'", TextView.class);
    target.passangerLayout = Utils.findRequiredViewAsType(source, R.id.passangeLayout, "field 'passangerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MultiSearchFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind() throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startSearch = null;
    target.addNewRouteChain = null;
    target.removeRouteChain = null;
    target.countPessenger = null;
    target.typeTiccket = null;
    target.passangerLayout = null;
  }
}
