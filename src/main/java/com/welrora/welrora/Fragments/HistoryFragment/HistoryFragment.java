/*
 * Shows the saved search history as a vertical list, read from the database singleton when the
 * view is created, and keeps the list, the adapter and the database in step. Swiping a row left
 * deletes that search from the database and from the adapter's list. The trash menu message opens
 * a confirmation dialog, and the confirmation message clears all history and empties the list.
 * initAndShowRV has to run before the adapter is touched, since it creates mAdapter and attaches
 * the swipe handling.
 */
package com.welrora.welrora.Fragments.HistoryFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.Fragments.BaseFragment.BaseFragment;
import com.welrora.welrora.Fragments.ConfirmDeletionDialogFragment;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;
import com.welrora.welrora.UtilsAeroSell.DataBase.HistorySearchParams;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class HistoryFragment extends BaseFragment {
    ArrayList<HistorySearchParams> historyData = new ArrayList<>();

    //RecyclerView
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    HistoryRvAdapter mAdapter;
    /**
     * Drag flags UP and DOWN are set, but onMove returns false, so only a left swipe changes
     * anything.
     */
    ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            if (direction == ItemTouchHelper.LEFT) {

                // The row's adapter position picks the entry out of the adapter's own list, which
                // after onCreateView is the list loaded from the database.
                HistorySearchParams selectedHistory = mAdapter.getData().get(viewHolder.getAdapterPosition());

                DataBaseHandler.getInstance().deleteSearchFromHistory(selectedHistory.getSearchId());
                // The entry is removed from the same list object the adapter reads, then the whole
                // list is redrawn, so the swiped row disappears from the screen.
                mAdapter.getData().remove(selectedHistory);
                mAdapter.notifyDataSetChanged();
            }
        }
    });

    @Override
    public String getFragmentTag() {
        return "История";
    }

    @Override
    protected void resumeDialog(String tag) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // This must come first: it creates mAdapter, and the lines below would hit a null adapter
        // otherwise.
        initAndShowRV(view);

        // The database list reaches the adapter only through setData, because the adapter was
        // built with the earlier, empty historyData.
        historyData = DataBaseHandler.getInstance().getAllHistory();
        mAdapter.setData(historyData);
        mAdapter.notifyDataSetChanged();

        Log.v("flow", "historyData size: " + historyData.size());

        return view;
    }

    @Override
    @Subscribe
    public void onMessageEvent(MessageEvent event) {

        // Any message other than these two is ignored.
        switch (event.message) {
            case MENU_TRASH_PRESSED:
                Log.d("pingDialog", "trash pressed");
                new ConfirmDeletionDialogFragment().show(getFragmentManager(), "confirmDeletion");
                break;
            case MENU_DELETION_CONFIRM:
                // The database is cleared first, then the adapter gets a fresh empty list so the
                // screen matches it.
                DataBaseHandler.getInstance().clearAllHistory();

                mAdapter.setData(new ArrayList<HistorySearchParams>());
                mAdapter.notifyDataSetChanged();

                Toast.makeText(getActivity(), R.string.history_deleted, Toast.LENGTH_SHORT).show();
                break;
        }
    }



    /**
     * Sets up the list in the inflated view: a vertical linear layout, an adapter over the current
     * historyData, and the swipe helper.
     */
    void initAndShowRV(View view) {
        mRecyclerView = view.findViewById(R.id.history_recycler);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new HistoryRvAdapter(historyData, getContext());
        mRecyclerView.setAdapter(mAdapter);

        touchHelper.attachToRecyclerView(mRecyclerView);
    }
}
