/*
 * Drives the app through its drawer as a user would and checks the history and favourites screens,
 * the about-us page with its rate dialog, and the privacy policy page. The history and favourites
 * tests first fill their lists by running real searches against the in-process server. They then
 * read rows as drawn, tap rows to refill the search forms, swipe rows away and empty the lists
 * through the toolbar trash, checking the database alongside. Rows are read by collecting their
 * visible texts, so the checks follow what a person sees rather than adapter data.
 */
package com.welrora.welrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.welrora.welrora.Fragments.HistoryFragment.HistoryFragment;
import com.welrora.welrora.Fragments.MainFragment;
import com.welrora.welrora.Fragments.MultiSearchFragment.MultiSearchFragment;
import com.welrora.welrora.Fragments.P07FavoritesFragments.FavoritesFragment;
import com.welrora.welrora.Fragments.P08AboutUsFragment.AboutUsFragment;
import com.welrora.welrora.Fragments.PrivatePolice;
import com.welrora.welrora.Fragments.SearchResultsFragment.SearchResultRecyclerAdapter;
import com.welrora.welrora.Fragments.SearchResultsFragment.SearchResultsFragment;
import com.welrora.welrora.Fragments.SimpleSearchFrgment.SimpleSearchFragment;
import com.welrora.welrora.Fragments.TwoSearchFragment;
import com.welrora.welrora.UtilsAeroSell.CyvatixSdkMethods;
import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;
import com.welrora.welrora.UtilsAeroSell.MultiSearchDataKeep;
import com.welrora.welrora.providers.MultiSearchProvider;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.CyvatixSearchStatus;
import ru.cyvatix.core.search.params.Passengers;
import ru.cyvatix.core.search.params.Segment;

/**
 * The history and favourites lists, the about-us page with its rate dialog and the privacy
 * policy, each opened from the drawer as a person does.
 */
public class ListsAndPagesTest extends AppHarness {

    /**
     * AppHarness resets only the SDK and database singletons, and the multi-city test below fills
     * this provider's route, so after each test it is set back to a single empty leg.
     */
    @After
    public void emptyMultiCityRoute() {
        // The multi-city route lives as long as the process: leave the one empty leg of a new start
        MultiSearchProvider.getInstance().setRouteData(new ArrayList<>(Collections.singletonList(new MultiSearchDataKeep())));
    }

    @Test
    public void historyListsSearchesRefillsTheirFormsAndDeletes() {
        // In order: a one-way search, a there-and-back pair, and a two-leg route whose return
        // differs, which SearchParams counts as multi-city.
        search(2, "W", segment("LED", "AER", 3));
        search(1, "Y", segment("KZN", "LED", 4), segment("LED", "KZN", 9));
        search(1, "Y", segment("AER", "LED", 5), segment("LED", "KZN", 8));

        // History rows appear in the order the searches were run.
        RecyclerView list = openList(R.id.nav_history, R.id.history_recycler);
        assertTrue(screen() instanceof HistoryFragment);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("LED AER", codes(shownRow(list, 0)));
        // Only the one-way search had two adults, so only its row shows the plural passengers
        // text.
        assertTrue(texts(shownRow(list, 0)).contains("2 " + activity.getString(R.string.passengers)));
        assertEquals("KZN LED LED KZN", codes(shownRow(list, 1)));
        assertEquals("AER LED LED KZN", codes(shownRow(list, 2)));

        // Tapping a row opens the main screen on the form that fits the route: page 0 for one leg,
        // 1 for a round trip, 2 for multi-city.
        click(shownRow(list, 0));
        View oneWay = form(0, SimpleSearchFragment.class);
        assertEquals("LED", text(oneWay, R.id.simple_search_airport_departure_code));
        assertEquals("AER", text(oneWay, R.id.simple_search_airport_arrival_code));
        assertEquals(format(3, "dd MMM"), text(oneWay, R.id.title_date));
        // Class W is the second entry of the class names array.
        assertEquals(activity.getResources().getStringArray(R.array.flight_class_array)[1], text(oneWay, R.id.typeTiccket));

        click(shownRow(openList(R.id.nav_history, R.id.history_recycler), 1));
        View roundTrip = form(1, TwoSearchFragment.class);
        assertEquals("KZN", text(roundTrip, R.id.simple_search_airport_departure_code));
        // The return leg's date, nine days ahead, fills the back date field.
        assertEquals(format(9, "dd MMM"), text(roundTrip, R.id.title_date_out));
        // One adult gets the singular string.
        assertEquals("1 " + activity.getString(R.string.passanger), text(roundTrip, R.id.countPessenger));

        click(shownRow(openList(R.id.nav_history, R.id.history_recycler), 2));
        // The multi-city form rebuilds one row per leg of the saved search.
        RecyclerView legs = form(2, MultiSearchFragment.class).findViewById(R.id.recycler_view);
        assertEquals(2, legs.getAdapter().getItemCount());
        assertEquals("AER LED", codes(shownRow(legs, 0)));
        assertEquals("LED KZN", codes(shownRow(legs, 1)));
        assertTrue(texts(shownRow(legs, 1)).contains(format(8, "dd MMM")));

        // Each refill leaves the history screen, so the list is opened again before the swipe.
        list = openList(R.id.nav_history, R.id.history_recycler);
        swipeLeft(list, 0);
        // The swipe removes both the row and its database record, and the next row moves up to
        // position 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("KZN LED LED KZN", codes(shownRow(list, 0)));
        assertEquals(2, DataBaseHandler.getInstance().getAllHistory().size());

        // The trash deletes all remaining rows at once, after the confirmation dialog.
        confirmTrash();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.history_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(DataBaseHandler.getInstance().getAllHistory().isEmpty());
    }

    @Test
    public void favouritesListSavedProposalsRefillTheFormAndDelete() {
        // Only the arrival is picked; the departure stays as the form has it, and the later checks
        // expect a Moscow airport in the results and MOW on refill.
        drawer(R.id.nav_round_trip);
        View form = form(1, TwoSearchFragment.class);
        pickAirport(form.findViewById(R.id.simple_search_arrival_airport_choise_layout), "Сочи", "AER");
        click(form.findViewById(R.id.btn_start_simple_search));
        waitFor(() -> screen() instanceof SearchResultsFragment);
        // The first result becomes the first favourite.
        addToFavourites(0);
        // and one with a connection on one leg only: three flights
        SearchResultRecyclerAdapter results = (SearchResultRecyclerAdapter)
                ((RecyclerView) screen().getView().findViewById(R.id.search_result_recycler)).getAdapter();
        int odd = 0;
        // Finds the first result with three flights, a round trip with a change on one leg only;
        // for flights A to B, B to C and C to A, the string below reads "A B B C C A".
        while (results.getItem(odd).getAllFlights().size() != 3) {
            odd++;
        }
        String flights = results.getItem(odd).getAllFlights().stream()
                .map(flight -> flight.getDeparture() + " " + flight.getArrival()).collect(Collectors.joining(" "));
        addToFavourites(odd);
        // Later the form is given another arrival
        drawer(R.id.nav_round_trip);
        // The form's arrival changes after saving, so the later refill must come from the
        // favourite's own route, not from the form.
        pickAirport(form(1, TwoSearchFragment.class).findViewById(R.id.simple_search_arrival_airport_choise_layout), "Казань", "KZN");

        RecyclerView list = openList(R.id.nav_favorites, R.id.favorites_rv);
        assertTrue(screen() instanceof FavoritesFragment);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(flights, codes(shownRow(list, 1)));
        // The direct round trip shows one of the three listed codes, then AER, then one of them
        // again, with any other codes in between.
        assertTrue(codes(shownRow(list, 0)).matches("(SVO|VKO|DME) .*AER .*(SVO|VKO|DME)"));

        swipeLeft(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Deleting the direct trip leaves one favourite in the database as well.
        assertEquals(1, DataBaseHandler.getInstance().getAllFavorites().size());

        click(shownRow(list, 0));
        form = form(1, TwoSearchFragment.class);
        // Refilled from the remaining favourite: the form shows MOW, not the flight's airport, and
        // AER, not the KZN picked later.
        assertEquals("MOW", text(form, R.id.simple_search_airport_departure_code));
        assertEquals("AER", text(form, R.id.simple_search_airport_arrival_code));

        list = openList(R.id.nav_favorites, R.id.favorites_rv);
        confirmTrash();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.favorites_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(DataBaseHandler.getInstance().getAllFavorites().isEmpty());
    }

    @Test
    public void aboutUsShowsItsPageAndRateOpensTheStorePage() {
        drawer(R.id.nav_about_us);
        assertTrue(screen() instanceof AboutUsFragment);
        assertEquals(activity.getString(R.string.main_title_about_us), toolbar().getTitle().toString());
        WebView page = screen().getView().findViewById(R.id.web_view_about_us);
        // The page is a bundled asset file loaded into the WebView.
        assertEquals("file:///android_asset/about_us.html", shadowOf(page).getLastLoadedUrl());

        DialogFragment rate = openRateDialog();
        click(rate.getDialog().findViewById(R.id.rate_button));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens the store's page for this package through an ACTION_VIEW intent.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // The dialog dismisses itself after either button.
        assertNull(activity.getFragmentManager().findFragmentByTag("rate dialog"));

        rate = openRateDialog();
        click(rate.getDialog().findViewById(R.id.rate_no_button));
        assertNull(activity.getFragmentManager().findFragmentByTag("rate dialog"));
        // Declining starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyPolicyShowsThePageFromTheAssets() throws Exception {
        drawer(R.id.nav_privacy_policy);
        assertTrue(screen() instanceof PrivatePolice);
        assertEquals(activity.getString(R.string.main_title_privacy_policy), toolbar().getTitle().toString());
        WebView page = (WebView) screen().getView().findViewById(R.id.web_view_about_us);
        assertEquals("file:///android_asset/politic.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws when the file is missing, so this also checks that the file
        // ships with the app.
        activity.getAssets().open("politic.html").close();
    }

    private void drawer(int itemId) {
        NavigationView navigation = activity.findViewById(R.id.main_navigation_view);
        // performIdentifierAction runs the item's action as a tap would, reaching the navigation
        // listener; idle then lets the screen change finish.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private RecyclerView openList(int drawerItem, int listId) {
        drawer(drawerItem);
        // Both list screens show the trash item, and this is checked each time a list opens.
        assertTrue(toolbar().getMenu().findItem(R.id.menu_trash).isVisible());
        return screen().getView().findViewById(listId);
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.main_toolbar);
    }

    /** The search tab shown, checked to be the page of the form kind. */
    private View form(int page, Class<? extends Fragment> type) {
        assertTrue(screen() instanceof MainFragment);
        // The tab must be the current pager page, not just one of the child fragments.
        assertEquals(page, ((ViewPager) screen().getView().findViewById(R.id.view_pager)).getCurrentItem());
        return tab(type).getView();
    }

    /** Starts a search the way the forms do and lets it end. */
    private void search(int adults, String tripClass, Segment... segments) {
        CyvatixSdkMethods.searchForTickets(activity, new ArrayList<>(Arrays.asList(segments)), new Passengers(adults, 0, 0), tripClass);
        // The answer arrives through the main looper; waitFor runs posted work until the SDK's
        // status is no longer SEARCHING.
        waitFor(() -> CyvatixSDK.getInstance().getSearchingTicketsStatus() != CyvatixSearchStatus.SEARCHING);
    }

    private static Segment segment(String origin, String destination, int days) {
        Segment segment = new Segment();
        segment.setOrigin(origin);
        segment.setDestination(destination);
        // A date that many days after today, in the format Segment expects.
        segment.setDate(format(days, "yyyy-MM-dd"));
        return segment;
    }

    private static String format(int days, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Uses the default locale and time zone, so expected texts such as "dd MMM" follow the
        // environment the tests run in.
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    /** Opens the result's detailed screen, taps its favourite toggle and comes back. */
    private void addToFavourites(int position) {
        // Tapping the row's layout opens the detailed screen of that result.
        click(shownRow(screen().getView().findViewById(R.id.search_result_recycler), position).findViewById(R.id.search_result_layout));
        click(screen().getView().findViewById(R.id.detailed_results_favorite_button));
        assertEquals(activity.getString(R.string.detailed_favorite_added), ShadowToast.getTextOfLatestToast());
        // Back returns to the results list, so the next call finds the same rows.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /** What a left swipe ends in: the helper attached to the list hands the row to its callback. */
    private void swipeLeft(RecyclerView list, int position) {
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            // ItemTouchHelper attaches itself to the list as an item decoration, which is how it
            // is found here.
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        assertNotNull("no swipe on the list", helper);
        try {
            // The callback is private to the helper, hence the reflection; it is then called as if
            // the swipe gesture had ended, which skips the animation.
            Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
            field.setAccessible(true);
            ItemTouchHelper.SimpleCallback callback = (ItemTouchHelper.SimpleCallback) field.get(helper);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // The row must allow a left swipe, so a list that only swipes right fails here.
            assertTrue((callback.getSwipeDirs(list, holder) & ItemTouchHelper.LEFT) != 0);
            callback.onSwiped(holder, ItemTouchHelper.LEFT);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private void confirmTrash() {
        shadowOf(activity).clickMenuItem(R.id.menu_trash);
        idle();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("confirmDeletion");
        // The positive button confirms; the dialog is a support DialogFragment tagged
        // confirmDeletion.
        click(((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private DialogFragment openRateDialog() {
        click(screen().getView().findViewById(R.id.about_us_rate_button));
        // The rate dialog is a framework DialogFragment, so it lives in getFragmentManager, not in
        // the support manager.
        DialogFragment rate = (DialogFragment) activity.getFragmentManager().findFragmentByTag("rate dialog");
        assertTrue(rate.getDialog().isShowing());
        return rate;
    }

    private static View shownRow(RecyclerView list, int position) {
        // Scrolling first makes the list lay the row out, so the real on-screen row is returned
        // and taps reach the list's own listeners, unlike AppHarness.row, which binds a detached
        // copy.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** The airport codes shown in the view, in order. */
    private static String codes(View view) {
        // For texts "LED|10:00|AER|" this keeps only the tokens of three capital letters and gives
        // "LED AER".
        return Arrays.stream(texts(view).split("\\|")).filter(t -> t.matches("[A-Z]{3}")).collect(Collectors.joining(" "));
    }

    /** The texts shown in the view, in order, each followed by '|'. */
    private static String texts(View view) {
        // A hidden view adds nothing, and neither do its children, so only shown texts count.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, so texts come in layout order.
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
