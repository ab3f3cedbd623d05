/*
 * Shows the month picker as an AlertDialog built from a custom layout. onCreateDialog inflates the
 * view, binds the cancel button, and gives a vertical RecyclerView a new CalenderDialogRvAdapter.
 * The cancel button dismisses the dialog. The chosen month leaves only as an EventBus event posted
 * by the adapter, and this class dismisses the dialog only on cancel.
 */
package com.welrora.welrora.Fragments.PriceCalendarFragment.DialogMonthSelect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrora.welrora.R;

public class MonthSelectDialog extends DialogFragment {

    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    CalenderDialogRvAdapter mAdapter;

    @BindView(R.id.price_cal_dialog_cancel_button)
    Button btnCancel;



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MonthDialogTheme);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.price_calendar_dialog, null);

        builder.setView(view);

        // Must come before the listener setup below, because btnCancel is null until binding runs.
        ButterKnife.bind(this, view);

        // Must run before showList, which calls setAdapter on mRecyclerView.
        initRecyclerView(view);

        showList();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthSelectDialog.this.dismiss();
            }
        });

        return builder.create();
    }

    private void initRecyclerView(View view) {

        mRecyclerView = view.findViewById(R.id.price_cal_dialog_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void showList() {
        mAdapter = new CalenderDialogRvAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }


}
