/*
 * Connects the fourteen view fields of SimpleSearchFragment to views in its inflated layout and
 * later clears them. The constructor looks up each id in source through ButterKnife's Utils, which
 * requires the view to exist and casts it to the field's type. unbind nulls the stored target and
 * then every field, so the fragment holds no view references afterward. A second call to unbind
 * throws instead of running again.
 */
package com.welrora.welrora.Fragments.SimpleSearchFrgment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrora.welrora.R;

public class SimpleSearchFragment_ViewBinding implements Unbinder {
    private SimpleSearchFragment target;

    /**
     * Every lookup uses a required variant, so one missing id or wrong view type fails the whole
     * binding here, and the fragment gets no partly bound state.
     */
    public SimpleSearchFragment_ViewBinding(SimpleSearchFragment target, View source) {
        this.target = target;

        target.layArrivalChoice = Utils.findRequiredViewAsType(source, R.id.simple_search_arrival_airport_choise_layout, "field 'layArrivalChoice'", LinearLayout.class);
        target.layDepartureChoice = Utils.findRequiredViewAsType(source, R.id.simple_search_departure_airport_choise_layout, "field 'layDepartureChoice'", LinearLayout.class);
        target.tvDepartureAirportCode = Utils.findRequiredViewAsType(source, R.id.simple_search_airport_departure_code, "field 'tvDepartureAirportCode'", TextView.class);
        target.tvDepartureAirportPlace = Utils.findRequiredViewAsType(source, R.id.simple_search_airport_departure_place, "field 'tvDepartureAirportPlace'", TextView.class);
        target.tvArrivalAirportCode = Utils.findRequiredViewAsType(source, R.id.simple_search_airport_arrival_code, "field 'tvArrivalAirportCode'", TextView.class);
        target.tvArrivalAirportPlace = Utils.findRequiredViewAsType(source, R.id.simple_search_airport_arrival_place, "field 'tvArrivalAirportPlace'", TextView.class);
        target.passangerLayout = Utils.findRequiredViewAsType(source,R.id.passangeLayout,"field 'passangerLayout'",LinearLayout.class);
        target.btnSwitchAirports = Utils.findRequiredViewAsType(source, R.id.simple_search_btn_switch_airports, "field 'btnSwitchAirports'", ImageView.class);
        // The field is typed as plain View, so this uses findRequiredView with no cast.
        target.btnStartSearch = Utils.findRequiredView(source, R.id.btn_start_simple_search, "field 'btnStartSearch'");
        target.date = Utils.findRequiredViewAsType(source,R.id.date,"field 'date'",LinearLayout.class);
        target.tvTitleDate = Utils.findRequiredViewAsType(source,R.id.title_date, "field 'tvTitleDate'",TextView.class);
        target.tvSubDate = Utils.findRequiredViewAsType(source,R.id.sub_date, "field 'tvSubDate'",TextView.class);
        target.countPessenger = Utils.findRequiredViewAsType(source, R.id.countPessenger, "field 'countPessenger'", TextView.class);
        target.typeTiccket = Utils.findRequiredViewAsType(source, R.id.typeTiccket, "field 'typeTiccket'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later call finds null and throws at the
        // check above.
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
        target.countPessenger = null;
        target.typeTiccket = null;
    }
}
