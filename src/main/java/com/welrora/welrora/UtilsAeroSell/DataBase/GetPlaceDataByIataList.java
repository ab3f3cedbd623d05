/*
 * In the background, queries DataBaseHandler once per code from the single list argument.
 * onPostExecute then posts the collected PlaceData on the default EventBus as
 * PLACE_DATA_BY_IATA_LIST. DataBaseHandler must already be initialized.
 */
package com.welrora.welrora.UtilsAeroSell.DataBase;

import android.os.AsyncTask;
import android.util.Log;

import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

import ru.cyvatix.core.search_airports.object.PlaceData;

public class GetPlaceDataByIataList extends AsyncTask<LinkedList<String>, Void, Void> {
    private LinkedList<PlaceData> data = new LinkedList<>();

    @Override
    protected Void doInBackground(LinkedList<String>... lists) {
        // Passing no list at all fails on lists[0] instead of here.
        if (lists.length > 1) {
            throw new IllegalArgumentException("expecting one list of data");
        }
        Log.d("pingDB", "start");
        DataBaseHandler dbh = DataBaseHandler.getInstance();
        // The output keeps input order and has one entry per code, including codes that have no
        // matching row.
        for (String iata : lists[0]) {
            data.add(dbh.getPlaceDataByIata(iata));
        }
        Log.d("pingDB", "finish");
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        EventBus.getDefault().post(new MessageEvent(Messages.PLACE_DATA_BY_IATA_LIST, data));
    }
}
