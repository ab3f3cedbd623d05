/*
 * Connects TwoSearchFragment's view fields to an inflated layout: the constructor looks up each id
 * in source and assigns it to the matching field, and unbind clears them again.
 * Utils.findRequiredViewAsType throws an error naming the field when an id is absent or has an
 * unexpected type. A second call to unbind throws IllegalStateException, because target is already
 * null by then.
 */
package com.welrora.welrora.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

/**
 * Refers to the fragment only from construction until unbind.
 */
public class TwoSearchFragment_ViewBinding implements Unbinder {
  private TwoSearchFragment target;

  /**
   * Every view field that the fragment reads must be assigned here, or it stays null. A new bound
   * field needs one line here and one in unbind.
   */
  public TwoSearchFragment_ViewBinding(TwoSearchFragment target, View source) {
    this.target = target;

    target.layArrivalChoice = Utils.findRequiredViewAsType(source, R.id.simple_search_arrival_airport_choise_layout, "field 'layArrivalChoice'", LinearLayout.class);
    target.layDepartureChoice = Utils.findRequiredViewAsType(source, R.id.simple_search_departure_airport_choise_layout, "field 'layDepartureChoice'", LinearLayout.class);
    target.tvDepartureAirportCode = Utils.findRequiredViewAsType(source, R.id.simple_search_airport_departure_code, "field 'tvDepartureAirportCode'", TextView.class);
    target.tvDepartureAirportPlace = Utils.findRequiredViewAsType(source, R.id.simple_search_airport_departure_place, "field 'tvDepartureAirportPlace'", TextView.class);
    target.tvArrivalAirportCode = Utils.findRequiredViewAsType(source, R.id.simple_search_airport_arrival_code, "field 'tvArrivalAirportCode'", TextView.class);
    target.tvArrivalAirportPlace = Utils.findRequiredViewAsType(source, R.id.simple_search_airport_arrival_place, "field 'tvArrivalAirportPlace'", TextView.class);
    target.passangerLayout = Utils.findRequiredViewAsType(source, R.id.passangeLayout, "field 'passangerLayout'", LinearLayout.class);
    target.btnSwitchAirports = Utils.findRequiredViewAsType(source, R.id.simple_search_btn_switch_airports, "field 'btnSwitchAirports'", ImageView.class);
    // Uses findRequiredView with no type because btnStartSearch is declared as a plain View.
    target.btnStartSearch = Utils.findRequiredView(source, R.id.btn_start_simple_search, "field 'btnStartSearch'");
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", LinearLayout.class);
    target.tvTitleDate = Utils.findRequiredViewAsType(source, R.id.title_date, "field 'tvTitleDate'", TextView.class);
    target.tvSubDate = Utils.findRequiredViewAsType(source, R.id.sub_date, "field 'tvSubDate'", TextView.class);
    target.dateOut = Utils.findRequiredViewAsType(source, R.id.dateOut, "field 'dateOut'", LinearLayout.class);
    target.tvTitleDateOut = Utils.findRequiredViewAsType(source, R.id.title_date_out, "field 'tvTitleDateOut'", TextView.class);
    target.tvSubDateOut = Utils.findRequiredViewAsType(source, R.id.sub_date_out, "field 'tvSubDateOut'", TextView.class);
    target.countPessenger = Utils.findRequiredViewAsType(source, R.id.countPessenger, "field 'countPessenger'", TextView.class);
    target.typeTiccket = Utils.findRequiredViewAsType(source, R.id.typeTiccket, "field 'typeTiccket'", TextView.class);
  }

  /**
   * Clears target before nulling the fields, so that a repeated call fails at the check above.
   * Nulling each view lets the fragment drop its references to the old layout.
   */
  @Override
  public void unbind() {
    TwoSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layArrivalChoice = null;
    target.layDepartureChoice = null;
    target.tvDepartureAirportCode = null;
    target.tvDepartureAirportPlace = null;
    target.tvArrivalAirportCode = null;
    target.tvArrivalAirportPlace = null;
    target.passangerLayout = null;
    target.btnSwitchAirports = null;
    target.btnStartSearch = null;
    target.date = null;
    target.tvTitleDate = null;
    target.tvSubDate = null;
    target.dateOut = null;
    target.tvTitleDateOut = null;
    target.tvSubDateOut = null;
    target.countPessenger = null;
    target.typeTiccket = null;
  }
}
