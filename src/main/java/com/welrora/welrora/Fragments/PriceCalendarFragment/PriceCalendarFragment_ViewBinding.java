/*
 * Assigns PriceCalendarFragment's eight ButterKnife view fields from the inflated root by id, and
 * clears them again in unbind. The RecyclerView is not among them because the fragment looks it up
 * itself in initRecyclerView.
 */
package com.welrora.welrora.Fragments.PriceCalendarFragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class PriceCalendarFragment_ViewBinding implements Unbinder {
  private PriceCalendarFragment target;

  public PriceCalendarFragment_ViewBinding(PriceCalendarFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing from the layout or the view is
    // not the given class. Renaming or retyping any of these views in fragment_price_calendar
    // therefore fails at bind time in onCreateView.
    target.layArrivalChoice = Utils.findRequiredViewAsType(source, R.id.price_cal_arrival_airport_choise_layout, "field 'layArrivalChoice'", LinearLayout.class);
    target.layDepartureChoice = Utils.findRequiredViewAsType(source, R.id.price_cal_departure_airport_choise_layout, "field 'layDepartureChoice'", LinearLayout.class);
    target.tvDepartureAirportCode = Utils.findRequiredViewAsType(source, R.id.price_cal_airport_departure_code, "field 'tvDepartureAirportCode'", TextView.class);
    target.tvDepartureAirportPlace = Utils.findRequiredViewAsType(source, R.id.price_cal_airport_departure_place, "field 'tvDepartureAirportPlace'", TextView.class);
    target.tvArrivalAirportCode = Utils.findRequiredViewAsType(source, R.id.price_cal_airport_arrival_code, "field 'tvArrivalAirportCode'", TextView.class);
    target.tvArrivalAirportPlace = Utils.findRequiredViewAsType(source, R.id.price_cal_airport_arrival_place, "field 'tvArrivalAirportPlace'", TextView.class);
    target.btnSwitchAirports = Utils.findRequiredViewAsType(source, R.id.price_cal_btn_switch_airports, "field 'btnSwitchAirports'", ImageView.class);
    target.monthSelectButton = Utils.findRequiredViewAsType(source, R.id.price_cal_month_button, "field 'monthSelectButton'", Button.class);
  }

  @Override
  public void unbind() {
    PriceCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws instead of running again, and
    // the fragment's view fields are null once this returns.
    this.target = null;

    target.layArrivalChoice = null;
    target.layDepartureChoice = null;
    target.tvDepartureAirportCode = null;
    target.tvDepartureAirportPlace = null;
    target.tvArrivalAirportCode = null;
    target.tvArrivalAirportPlace = null;
    target.btnSwitchAirports = null;
    target.monthSelectButton = null;
  }
}
