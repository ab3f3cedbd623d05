/*
 * Fills the fragment's four annotated view fields from the inflated layout and clears them again
 * on unbind. Each lookup uses findRequiredViewAsType, which fails with a message naming the field
 * when the id is missing or the view has another class.
 */
package com.welrora.welrora.Fragments.SearchResultsFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class SearchResultsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only until unbind; null afterwards marks the binding as cleared.
   */
  private SearchResultsFragment target;

  public SearchResultsFragment_ViewBinding(SearchResultsFragment target, View source) {
    this.target = target;

    target.tvPassengers = Utils.findRequiredViewAsType(source, R.id.search_results_passengers_tv, "field 'tvPassengers'", TextView.class);
    target.tvFlightClass = Utils.findRequiredViewAsType(source, R.id.search_results_flight_class_tv, "field 'tvFlightClass'", TextView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.search_results_date, "field 'tvResultDate'", TextView.class);
    target.filtersButton = Utils.findRequiredViewAsType(source, R.id.search_results_filters, "field 'filtersButton'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPassengers = null;
    target.tvFlightClass = null;
    target.tvResultDate = null;
    target.filtersButton = null;
  }
}
