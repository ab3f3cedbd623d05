/*
 * Binds the six view fields of a search result row holder to views in the row by id and releases
 * them on unbind. Each lookup uses findRequiredViewAsType, which fails with an error naming the
 * field when the id is missing or the view is of the wrong class. The order of lookups does not
 * matter, since each assignment stands alone.
 */
package com.welrora.welrora.Fragments.SearchResultsFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class SearchResultsHolder_ViewBinding implements Unbinder {
  private SearchResultsHolder target;

  public SearchResultsHolder_ViewBinding(SearchResultsHolder target, View source) {
    this.target = target;

    target.mainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'mainRelativeLayout'", LinearLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.search_result_price_tv, "field 'price'", TextView.class);
    target.currency = Utils.findRequiredViewAsType(source, R.id.search_result_price_currency, "field 'currency'", TextView.class);
    target.carrierLogo = Utils.findRequiredViewAsType(source, R.id.search_result_holder_airlines_iv, "field 'carrierLogo'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.search_result_holder_layout, "field 'layout'", LinearLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultsHolder target = this.target;
    // Throws on a second call because target was set to null by the first, so each holder's
    // bindings are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound view so the holder no longer references views from the row.
    target.mainRelativeLayout = null;
    target.price = null;
    target.currency = null;
    target.carrierLogo = null;
    target.layout = null;
    target.date = null;
  }
}
