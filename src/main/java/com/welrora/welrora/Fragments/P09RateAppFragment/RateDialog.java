/*
 * Builds the rating dialog from the dialog_rate layout, whose buttons ButterKnife binds into
 * fields. Rate opens the app's store page with a market URI built from this package name, and then
 * closes the dialog. Cancel only closes it.
 */
package com.welrora.welrora.Fragments.P09RateAppFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.R;

/**
 * Asks the user to rate the app: Rate opens the app's page in the store, Cancel closes.
 */
public class RateDialog extends DialogFragment {

    @BindView(R.id.rate_no_button)
    Button btnCancel;

    @BindView(R.id.rate_button)
    Button btnRate;

    @BindView(R.id.rating_bar)
    RatingBar ratingBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rate, null);
        // Binding must happen after the layout is inflated and before the listeners below are set,
        // or the fields are still null.
        ButterKnife.bind(this, view);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page is found by the installed package name, so it always points at
                // the app that is running.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                dismiss();
            }
        });

        return new AlertDialog.Builder(getActivity(), R.style.MonthDialogTheme)
                .setView(view)
                .create();
    }
}
