package com.welrora.welrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrora.welrora.Fragments.MainFragment;
import com.welrora.welrora.Fragments.SearchResultsFragment.SearchResultsFragment;
import com.welrora.welrora.Fragments.SimpleSearchFrgment.SimpleSearchFragment;
import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;

import org.junit.Test;

/**
 * The start screen and the search forms, used as a person uses them.
 */
public class SearchFormsTest extends AppHarness {

    @Test
    public void startShowsFourSearchTabsAndSeedsAirports() {
        assertTrue(screen() instanceof MainFragment);
        TabLayout tabs = screen().getView().findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(activity.getString(R.string.simple_trip), tabs.getTabAt(0).getText().toString());
        assertEquals(0, ((ViewPager) screen().getView().findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("Moscow", DataBaseHandler.getInstance().getPlaceDataListByIata("MOW").getCityName());
    }

    @Test
    public void oneWaySearchShowsResults() {
        View form = tab(SimpleSearchFragment.class).getView();
        assertEquals("MOW", ((TextView) form.findViewById(R.id.simple_search_airport_departure_code)).getText().toString());
        pickAirport(form.findViewById(R.id.simple_search_arrival_airport_choise_layout), "Санкт", "LED");
        assertEquals("LED", ((TextView) form.findViewById(R.id.simple_search_airport_arrival_code)).getText().toString());

        click(form.findViewById(R.id.btn_start_simple_search));
        waitFor(() -> screen() instanceof SearchResultsFragment);
        RecyclerView results = screen().getView().findViewById(R.id.search_result_recycler);
        assertTrue(results.getAdapter().getItemCount() > 0);
        assertEquals("MOW - LED", activity.getSupportActionBar().getTitle().toString());
    }

    private Fragment tab(Class<? extends Fragment> type) {
        for (Fragment fragment : screen().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
