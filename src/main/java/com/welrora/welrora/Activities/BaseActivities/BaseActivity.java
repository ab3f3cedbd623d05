package com.welrora.welrora.Activities.BaseActivities;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

/**
 * Base of the app's activities: loads airline logos in turn for the search waiting screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Airlines whose logos are shown in turn.
     */
    private static final List<String> AIRLINES = Arrays.asList("SU", "S7", "U6", "UT", "DP", "FV", "TK", "LH", "AF", "KL", "BA", "EK");

    private int nextLogo = 0;

    /**
     * Loads the next logo, taken in turn from a fixed list.
     */
    public void loadNextLogoIntoTheImageView(ImageView imageView) {
        // Each call steps one place along the list; with twelve codes the thirteenth call
        // (nextLogo 12) wraps back to index 0.
        String url = "http://pics.avs.io/180/48/" + AIRLINES.get(nextLogo++ % AIRLINES.size()) + ".png";
        // fit() scales the logo to the view's measured size and waits until the view is measured.
        Picasso.with(this)
                .load(url)
                .fit()
                .into(imageView);
    }
}
