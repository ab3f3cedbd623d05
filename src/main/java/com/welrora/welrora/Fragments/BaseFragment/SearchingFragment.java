/*
 * Base for search-screen fragments that keeps the passenger counts and a cabin-class spinner, and
 * turns them into a Passengers search parameter and a trip-class code. changePassengersNumber
 * checks a one-step change against the counts the caller passes in and, if the result is allowed,
 * stores it in the fields that getPassengers later reads. showErrorDialog shows validation
 * messages.
 */
package com.welrora.welrora.Fragments.BaseFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welrora.welrora.R;

import ru.cyvatix.core.search.params.Passengers;

public class SearchingFragment extends BaseFragment {

    public static final String NO_INTERNET_MESSAGE = "check internet connection";
    public static final String DATA_IS_VALID = "valid";
    public static final int MAX_PASSENGERS = 9;

    /**
     * Counts read by getPassengers; changePassengersNumber writes one of them per accepted change.
     */
    public int adults, infants, children;

    public TextView tvPassengersAdult;
    public TextView tvPassengersInfants;
    public TextView tvPassengersChildren;

    public Spinner spinner;

    protected Passengers getPassengers() {
        Passengers passengers = new Passengers();
        passengers.setAdults(adults);
        passengers.setChildren(children);
        passengers.setInfants(infants);
        return passengers;
    }

    /**
     * Positions 2 and 3 both map to "C"; a null spinner or any other position falls back to "Y".
     */
    protected String getTripClass() {
        if (spinner != null) {
            switch (spinner.getSelectedItemPosition()) {
                case 0: { return "Y"; }
                case 1: { return "W"; }
                case 2:
                case 3: { return "C"; }
            }
        }
        return "Y";
    }

    /**
     * Returns false for an allowed request whose result breaks a limit, and throws for a malformed
     * request. Example: adults 2, children 0, infants 0, child delta +1 gives a total of 3 and
     * children 1, which is stored, so it returns true.
     */
    protected boolean changePassengersNumber(int passengersDeltaAdults, int passengersDeltaChildren,
                                             int passengersDeltaInfants, int adults, int children,
                                             int infants)
            throws IllegalArgumentException {
        // Each delta must be -1, 0 or 1, and at most one of them may be nonzero.
        if (passengersDeltaAdults > 1 || passengersDeltaAdults < -1 ||
                passengersDeltaChildren > 1 || passengersDeltaChildren < -1 ||
                passengersDeltaInfants > 1 || passengersDeltaInfants < -1 ||
                        passengersDeltaAdults != 0 && (passengersDeltaChildren != 0 ||
                                passengersDeltaInfants != 0) ||
                        (passengersDeltaChildren != 0 && passengersDeltaInfants != 0)) {
            throw new IllegalArgumentException();
        }
        Log.v("log", "tvPassengersAdult = " + tvPassengersAdult);
        // Checks the total before the per-category limits: 5+3+1 plus one more is 10, which
        // exceeds 9.
        if (adults + children + infants + passengersDeltaAdults +
                passengersDeltaChildren + passengersDeltaInfants > MAX_PASSENGERS) return false;
        if (passengersDeltaAdults != 0) {
            adults += passengersDeltaAdults;
            // No fewer adults than the infants passed in by the caller.
            if (adults < 1 || adults > MAX_PASSENGERS || adults < infants) return false;
            this.adults = adults;
            return true;
        }
        if (passengersDeltaChildren != 0) {
            children += passengersDeltaChildren;
            // Capped at 8, which leaves room for at least one adult.
            if (children < 0 || children > MAX_PASSENGERS - 1) return false;
            this.children = children;
            return true;
        }
        if (passengersDeltaInfants != 0) {
            infants += passengersDeltaInfants;
            // No more infants than the adults the caller passed in.
            if (infants < 0 || infants > adults) return false;
            this.infants = infants;
            return true;
        }
        // Reached only when all three deltas are zero.
        return false;
    }

    public void showErrorDialog(String errorText) {
        // Must be called while the fragment is attached, because the title is read from this
        // context's resources.
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.validation_error_dialog))
                .setMessage(errorText)
                .setCancelable(true)
                .setNegativeButton("ОК",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Left empty, so the JSON is ignored here.
     */
    @Override
    protected void resumeDialog(String json) {
    }

}
