package com.welrora.welrora.Activities.BaseActivities;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.object.SearchData;

/**
 * Base of the app's activities: loads airline logos in turn for the search waiting screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Airlines shown while no search result is at hand.
     */
    private static final List<String> DEFAULT_AIRLINES = Arrays.asList("SU", "S7", "U6", "UT", "DP", "FV", "TK", "LH", "AF", "KL", "BA", "EK");

    private int nextLogo = 0;

    /**
     * Loads the next logo, taken in turn from the airlines of the last search when there is one,
     * otherwise from a fixed list.
     */
    public void loadNextLogoIntoTheImageView(ImageView imageView) {
        List<String> airlines = DEFAULT_AIRLINES;
        SearchData searchData = CyvatixSDK.getInstance().getSearchData();
        if (searchData != null && searchData.getAirlines() != null && !searchData.getAirlines().isEmpty()) {
            airlines = new ArrayList<>(searchData.getAirlines().keySet());
        }
        String url = "http://pics.avs.io/180/48/" + airlines.get(nextLogo++ % airlines.size()) + ".png";
        Picasso.with(this)
                .load(url)
                .fit()
                .into(imageView);
    }
}
