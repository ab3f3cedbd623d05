/*
 * Searches places by name and hands the chosen one back to the caller. Each edit of the field
 * calls CyvatixSdkMethods.getAirportsList with the trimmed text, and the answer arrives as an
 * EventBus message: RESPONSE_PLACE_DATA replaces the list, RESPONSE_ERROR shows the error text.
 * The activity listens only between onResume and onPause. A tapped row is returned as its
 * PlaceData with RESULT_OK.
 */
package com.welrora.welrora.Activities.SearchAirport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.CyvatixSdkMethods;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.OnErrorResponseFromSdk;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.cyvatix.core.search_airports.object.PlaceData;

/**
 * Place search by name: each change of the text runs the SDK places search, and a tapped place is
 * returned to the caller under {@link #RETURN_KEY}. Back returns RESULT_CANCELED.
 */
public class SearchAirportActivity extends AppCompatActivity {

    /**
     * Key of the extra in the result Intent that holds the chosen PlaceData.
     */
    public static final String RETURN_KEY = "AeroSell.SEARCH_ACTIVITY_RETURN_KEY";

    private ArrayAdapter<PlaceData> adapter;
    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_airport);
        tvError = findViewById(R.id.search_airport_error);

        // Two-line rows: "City, Country" above the code and the airport name (none for a city).
        adapter = new ArrayAdapter<PlaceData>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                PlaceData place = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(place.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(place.getAirportName() == null
                        ? place.getIata() : place.getIata() + " · " + place.getAirportName());
                return view;
            }
        };
        ListView listView = findViewById(R.id.search_airport_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only iata, name and coordinates survive the Parcel; name stays "City, Country".
                setResult(RESULT_OK, new Intent().putExtra(RETURN_KEY, adapter.getItem(position)));
                finish();
            }
        });

        ((EditText) findViewById(R.id.search_airport_edit_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change starts a search, including an empty one after trimming. Each
                // response replaces the whole list, so the list shows whichever answer arrived
                // last.
                CyvatixSdkMethods.getAirportsList(SearchAirportActivity.this, s.toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so responses reach the list only while the screen
        // is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        switch (event.message) {
            case RESPONSE_PLACE_DATA:
                tvError.setVisibility(View.GONE);
                // The list is replaced rather than appended to. The cast relies on the sender
                // putting a List<PlaceData> in event.object.
                adapter.clear();
                adapter.addAll((List<PlaceData>) event.object);
                break;
            case RESPONSE_ERROR:
                // On an error the previous list stays and the message is shown above it; the next
                // successful response hides it again.
                tvError.setText(((OnErrorResponseFromSdk) event.object).getErrorMessage(this));
                tvError.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
