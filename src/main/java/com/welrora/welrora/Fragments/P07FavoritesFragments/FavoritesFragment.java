/*
 * Shows the saved favorite searches in a vertical RecyclerView and keeps the database in step when
 * they are removed. On creation, all favorites are read from DataBaseHandler and handed to a
 * FavoritesRvAdapter. A left swipe deletes one search by its id. Clearing everything takes two
 * events: a trash press opens a confirmation dialog, and only the later confirmation event wipes
 * the table and gives the adapter an empty list.
 */
package com.welrora.welrora.Fragments.P07FavoritesFragments;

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
import com.welrora.welrora.UtilsAeroSell.DataBase.FavoritesSearchParams;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class FavoritesFragment extends BaseFragment {

    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    FavoritesRvAdapter mAdapter;

    private ArrayList<FavoritesSearchParams> favoritesData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);

        // The list must be loaded before initAndShowRV, because the adapter is built around this
        // same list object.
        favoritesData = DataBaseHandler.getInstance().getAllFavorites();
        initAndShowRV(view);
        return view;
    }

    private void removeFavoriteItem(int id) {
        showBucketInMenu();
    }

    /**
     * The database is cleared before the in-memory list, so both end up empty together.
     */
    private void removeAllItems() {
        DataBaseHandler.getInstance().clearAllFavorites();
        favoritesData.clear();
        showBucketInMenu();
    }

    private void showBucketInMenu() {
        if (favoritesData != null)
            if (favoritesData.size() >= 1) {
            }
    }

    @Subscribe
    @Override
    public void onMessageEvent(MessageEvent event) {
        switch (event.message) {
            case MENU_TRASH_PRESSED:
                Log.d("pingDialog", "trash pressed");
                ConfirmDeletionDialogFragment confirmDeletion = new ConfirmDeletionDialogFragment();
                confirmDeletion.show(getFragmentManager(), "confirmDeletion");
                break;
            case MENU_DELETION_CONFIRM:
                // Database rows are removed first; the adapter then gets a new empty list and
                // redraws.
                DataBaseHandler.getInstance().clearAllFavorites();
                mAdapter.setData(new ArrayList<FavoritesSearchParams>());
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), R.string.favorites_deleted, Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    protected void resumeDialog(String dialogTag) {
    }

    @Override
    public String getFragmentTag() {
        return "Избранное";
    }

    void initAndShowRV(View view) {
        mRecyclerView = view.findViewById(R.id.favorites_rv);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new FavoritesRvAdapter(getContext(), favoritesData);
        mRecyclerView.setAdapter(mAdapter);
        touchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Drag flags UP and DOWN are declared, but onMove always returns false, so rows are never
     * reordered; only a left swipe has an effect. The helper is created with the fragment and
     * attached in initAndShowRV.
     */
    ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (direction == ItemTouchHelper.LEFT) {
                // The item is read at the swiped position before it is removed. The adapter's list
                // is the same object as favoritesData until setData replaces it, so removing it
                // here shrinks both.
                FavoritesSearchParams searchToDelete = mAdapter.getData().get(viewHolder.getAdapterPosition());
                DataBaseHandler.getInstance().deleteSearchFromFavorites(searchToDelete.getSearchId());
                mAdapter.getData().remove(searchToDelete);
                mAdapter.notifyDataSetChanged();
            }
        }
    });
}
