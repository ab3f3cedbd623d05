/*
 * Lists the currency codes passed to setItems with the app currency pre-checked. Tapping a row
 * hands that code to the listener given to newInstance. The Cancel button, back or a tap outside
 * the dialog calls the listener's onCancel.
 */
package com.welrora.welrora.Fragments.SearchResultsFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welrora.welrora.R;
import com.welrora.welrora.utils.CurrencyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the currency codes given by {@link #setItems} with the app currency checked; a tap hands
 * the code to the listener, Cancel or back calls its onCancel.
 */
public class CurrencyFragmentDialog extends DialogFragment {

    private OnCurrencyChangedListener listener;
    /**
     * Starts as an empty list, so if setItems is never called the dialog shows no rows.
     */
    private List<String> items = new ArrayList<>();

    public static CurrencyFragmentDialog newInstance(OnCurrencyChangedListener listener) {
        CurrencyFragmentDialog dialog = new CurrencyFragmentDialog();
        dialog.listener = listener;
        return dialog;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity(), getTheme())
                .setTitle(R.string.currency_dialog_title)
                .setSingleChoiceItems(items.toArray(new String[0]), items.indexOf(CurrencyUtils.getAppCurrency(getActivity())),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is reported immediately on the tap.
                                listener.onCurrencyChanged(items.get(which));
                            }
                        })
                .setNegativeButton(R.string.screens_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Covers back and taps outside the dialog. The Cancel button calls the listener itself, so
        // the two paths do not overlap.
        listener.onCancel();
    }

    public interface OnCurrencyChangedListener {
        void onCurrencyChanged(String currencyCode);

        void onCancel();
    }
}
