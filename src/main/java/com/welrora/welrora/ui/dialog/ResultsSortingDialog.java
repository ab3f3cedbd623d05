package com.welrora.welrora.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welrora.welrora.R;
import com.welrora.welrora.utils.SortUtils;

/**
 * Offers the sorting types of the results (price, travel time, departure) with the current one
 * checked; a tap hands the type to the listener, Cancel or back calls its onCancel.
 */
public class ResultsSortingDialog extends DialogFragment {

    /**
     * The types in the order of R.array.sorting_dialog_types.
     */
    private static final int[] TYPES = {SortUtils.SORT_BY_PRICE, SortUtils.SORT_BY_DURATION, SortUtils.SORT_BY_DEPARTURE};

    /**
     * Set only by newInstance; onCreateDialog and the click handlers read them.
     */
    private int sortingType;
    private OnSortingChangedListener listener;

    /**
     * isComplexSearch does not change the types offered: all three apply to any search.
     */
    public static ResultsSortingDialog newInstance(int sortingType, boolean isComplexSearch, OnSortingChangedListener listener) {
        ResultsSortingDialog dialog = new ResultsSortingDialog();
        dialog.sortingType = sortingType;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Index of sortingType in TYPES; an unknown type leaves the first item, price, checked.
        int checked = 0;
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == sortingType) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireActivity(), getTheme())
                .setTitle(R.string.sorting_dialog_title)
                .setSingleChoiceItems(R.array.sorting_dialog_types, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index, so TYPES must keep the order of the string
                        // array.
                        listener.onSortingChanged(TYPES[which]);
                    }
                })
                .setNegativeButton(R.string.screens_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Cancel button dismisses the dialog rather than cancelling it, so
                        // onCancel below is not reached for it; this call is the listener's
                        // notice.
                        listener.onCancel();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached by back or a touch outside the dialog.
        super.onCancel(dialog);
        listener.onCancel();
    }

    public interface OnSortingChangedListener {
        void onSortingChanged(int sortingType);

        void onCancel();
    }
}
