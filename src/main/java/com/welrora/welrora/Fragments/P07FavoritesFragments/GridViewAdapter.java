/*
 * Feeds a list of FavoriteItem values to a GridView, one route cell per item, with each cell's
 * five text views filled straight from the item's fields. The list is kept by reference, so
 * getCount follows later changes made to it elsewhere.
 */
package com.welrora.welrora.Fragments.P07FavoritesFragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrora.welrora.R;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter{

    public GridViewAdapter(Context context, ArrayList<FavoriteItem> favoriteItems) {
        this.context = context;
        this.favoriteItems = favoriteItems;
    }

    Context context;
    ArrayList<FavoriteItem> favoriteItems;

    @Override
    public int getCount() { return favoriteItems.size();}

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call and convertView is not reused, so nothing from a
        // previous cell carries over, at the cost of one inflation per cell shown.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_favorite, null);

        TextView tvDate = view.findViewById(R.id.date);
        TextView tvCodeTo = view.findViewById(R.id.codeTo);
        TextView tvCityTo = view.findViewById(R.id.cityTo);
        TextView tvCodeFrom = view.findViewById(R.id.codeFrom);
        TextView tvCityFrom = view.findViewById(R.id.cityFrom);

        tvDate.setText(favoriteItems.get(position).date);
        tvCodeTo.setText(favoriteItems.get(position).codeTo);
        tvCodeFrom.setText(favoriteItems.get(position).codeFrom);
        tvCityTo.setText(favoriteItems.get(position).cityTo);
        tvCityFrom.setText(favoriteItems.get(position).cityFrom);

        return view;
    }
}
