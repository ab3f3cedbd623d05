/*
 * Drives the app through Robolectric as a user would: each test runs a search or opens the price
 * calendar tab, taps controls, and compares the shown text with the data behind it. searchOneWay,
 * calendarTab, toolbarItem and openFirstResult build on AppHarness helpers to reach a screen.
 * dialog and choose find a dialog fragment by tag and tap an entry in its list, and radio picks a
 * stops option on the filters screen. Tests share the CyvatixSDK singleton's last search and the
 * DataBaseHandler favourites, which is why some read prices or airports straight from the SDK.
 */
package com.welrora.welrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welrora.welrora.Fragments.DetailedResultsFragment.DetailedResultsFragment;
import com.welrora.welrora.Fragments.PriceCalendarFragment.PriceCalendarFragment;
import com.welrora.welrora.Fragments.SearchResultsFragment.SearchResultRecyclerAdapter;
import com.welrora.welrora.Fragments.SearchResultsFragment.SearchResultsFragment;
import com.welrora.welrora.Fragments.SimpleSearchFrgment.SimpleSearchFragment;
import com.welrora.welrora.Fragments.filters.FiltersFragment;
import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.object.Proposal;

/**
 * The price calendar and the results of a search: sorting, filters, currency, the detailed
 * screen with its favourite toggle and the buy button, used as a person uses them.
 */
public class ResultsTest extends AppHarness {

    @Test
    public void priceCalendarListsCheapestDaysAndSearchesOne() {
        View form = calendarTab().getView();
        pickAirport(form.findViewById(R.id.price_cal_departure_airport_choise_layout), "Санкт", "LED");
        pickAirport(form.findViewById(R.id.price_cal_arrival_airport_choise_layout), "Соч", "AER");
        RecyclerView days = form.findViewById(R.id.price_cal_recycler_view);
        // Rows are read only after waitFor sees the adapter holding items.
        waitFor(() -> days.getAdapter().getItemCount() > 0);
        // Direct days first, then the days with a change, each group in date order
        String direct = activity.getString(R.string.direct);
        // lastDay holds the previous row's day of month. changes turns true at the first row that
        // is not direct.
        int lastDay = 0;
        boolean changes = false;
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            View row = row(days, i);
            boolean isDirect = text(row, R.id.price_cal_item_type).equals(direct);
            // Takes the text after ", " and parses its first two characters as the day, e.g. "X,
            // 05 ..." gives 5. This needs a two-digit day right after the comma.
            int day = Integer.parseInt(text(row, R.id.price_cal_item_date).split(", ")[1].substring(0, 2));
            // A direct row after any row with changes fails here.
            assertTrue(!isDirect || !changes);
            // Days must rise within each group. The first row with changes may go back to an
            // earlier day because changes is still false for it, and later rows with changes must
            // rise again.
            assertTrue(day > lastDay || !isDirect && !changes);
            changes |= !isDirect;
            lastDay = day;
        }
        // Both groups must appear: at least one day with changes, and a direct first row.
        assertTrue(changes && text(row(days, 0), R.id.price_cal_item_type).equals(direct));

        String ledAer = text(row(days, 0), R.id.price_cal_item_price);
        // After the airports are swapped, a first price that differs from the old route's price
        // shows that the list was reloaded.
        click(form.findViewById(R.id.price_cal_btn_switch_airports));
        assertEquals("AER", text(form, R.id.price_cal_airport_departure_code));
        waitFor(() -> !text(row(days, 0), R.id.price_cal_item_price).equals(ledAer));

        click(form.findViewById(R.id.price_cal_month_button));
        // The month picker is a platform DialogFragment held by the activity's fragment manager,
        // not by a child manager like the other dialogs.
        android.app.DialogFragment months = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("month dialog");
        RecyclerView monthList = months.getDialog().findViewById(R.id.price_cal_dialog_recycler_view);
        // Row 1 of the month list is expected to be next month, matching the current month plus
        // one computed below.
        click(row(monthList, 1).findViewById(R.id.price_cal_dialog_tv));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // Formats a full date and drops the first three characters (day and space), leaving month
        // and year to match the end of the row's date.
        String nextMonth = new SimpleDateFormat("dd MMM yyyy").format(next.getTime()).substring(3);
        waitFor(() -> text(row(days, 0), R.id.price_cal_item_date).endsWith(nextMonth));
        // LLLL gives the standalone month name, which the month button shows.
        assertEquals(new SimpleDateFormat("LLLL").format(next.getTime()), text(form, R.id.price_cal_month_button));

        String date = text(row(days, 0), R.id.price_cal_item_date);
        // Each day row has its own search button. It searches the swapped route, hence the AER -
        // LED title.
        click(row(days, 0).findViewById(R.id.price_cal_item_button));
        waitFor(() -> screen() instanceof SearchResultsFragment);
        assertEquals("AER - LED", activity.getSupportActionBar().getTitle().toString());
        // The results screen's date must appear within the calendar row's date text.
        assertTrue(date.contains(text(screen().getView(), R.id.search_results_date)));
    }

    @Test
    public void sortItemReordersResults() {
        RecyclerView results = searchOneWay();
        toolbarItem(R.id.menu_sort);
        // Entry 1 of sorting_dialog_types is chosen. The checks below expect travel times in
        // rising order.
        choose(dialog(screen(), "ResultsSortingDialog"), activity.getResources().getStringArray(R.array.sorting_dialog_types)[1]);
        List<Integer> minutes = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            // Travel time reads as "Hч Mм" or just "Mм". Removing "м" and splitting at "ч " gives
            // one or two numbers, e.g. "2ч 15м" becomes [2, 15], which is 135 minutes.
            String[] time = text(row(results, i), R.id.search_result_holder_travel_time).replace("м", "").split("ч ");
            minutes.add(time.length == 1 ? Integer.parseInt(time[0]) : Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]));
        }
        List<Integer> sorted = new ArrayList<>(minutes);
        sorted.sort(null);
        assertEquals(sorted, minutes);
        // Unequal first and last values show the list holds different durations, so the order
        // check is not met by equal values alone.
        assertNotEquals(minutes.get(0), minutes.get(minutes.size() - 1));
    }

    @Test
    public void filtersKeepDirectFlightsUntilReset() {
        // Unfiltered count, compared after the direct-only filter and again after the reset.
        int all = searchOneWay().getAdapter().getItemCount();
        click(screen().getView().findViewById(R.id.search_results_filters));
        assertTrue(screen() instanceof FiltersFragment);
        radio(activity.getString(R.string.filters_stops_direct)).performClick();
        click(screen().getView().findViewById(R.id.filters_apply_button));
        assertTrue(screen() instanceof SearchResultsFragment);
        RecyclerView results = screen().getView().findViewById(R.id.search_result_recycler);
        int direct = results.getAdapter().getItemCount();
        // Direct-only must remove some results but not all of them for the filter to be seen
        // working.
        assertTrue(direct > 0 && direct < all);
        for (int i = 0; i < direct; i++) {
            assertEquals(activity.getString(R.string.direct), text(row(results, i), R.id.search_result_holder_transfer));
        }

        click(screen().getView().findViewById(R.id.search_results_filters));
        // Reopening the filters shows the last applied choice still checked.
        assertTrue(radio(activity.getString(R.string.filters_stops_direct)).isChecked());
        // Reset puts the stops choice back to any, and applying it restores the full count.
        click(screen().getView().findViewById(R.id.filters_reset_button));
        assertTrue(radio(activity.getString(R.string.filters_stops_any)).isChecked());
        click(screen().getView().findViewById(R.id.filters_apply_button));
        assertEquals(all, ((RecyclerView) screen().getView().findViewById(R.id.search_result_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void currencyItemShowsPricesInChosenCurrency() {
        RecyclerView results = searchOneWay();
        Proposal first = ((SearchResultRecyclerAdapter) results.getAdapter()).getItem(0);
        // USD rate from the SDK's last search. The shown price is the best price divided by the
        // rate and rounded, e.g. 9000 at rate 90 shows 100.
        double usd = CyvatixSDK.getInstance().getSearchData().getCurrencies().get("USD");
        toolbarItem(R.id.menu_currency);
        choose(dialog(screen(), "CurrencyFragmentDialog"), "USD");
        assertEquals(String.valueOf(Math.round(first.getBestPrice() / usd)), text(row(results, 0), R.id.search_result_price_tv));
        assertEquals("$", text(row(results, 0), R.id.search_result_price_currency));

        // The price calendar (its route saved by the search) loads in the chosen currency too
        activity.onBackPressed();
        idle();
        // The currency chosen on the results screen is expected on the calendar prices as a " $"
        // suffix.
        RecyclerView days = calendarTab().getView().findViewById(R.id.price_cal_recycler_view);
        waitFor(() -> days.getAdapter().getItemCount() > 0);
        assertTrue(text(row(days, 0), R.id.price_cal_item_price).endsWith(" $"));
        toolbarItem(R.id.menu_currency);
        // On the calendar tab the currency dialog sits under the calendar fragment's child
        // manager, and the prices switch to the euro sign.
        choose(dialog(calendarTab(), "CurrencyFragmentDialog"), "EUR");
        waitFor(() -> text(row(days, 0), R.id.price_cal_item_price).endsWith(" €"));
    }

    @Test
    public void detailedResultAddsAndRemovesFavourite() {
        RecyclerView results = searchOneWay();
        // The first result is kept so the stored favourite and the shown segment can be compared
        // with it.
        Proposal chosen = ((SearchResultRecyclerAdapter) results.getAdapter()).getItem(0);
        Button favourite = openFirstResult(results).findViewById(R.id.detailed_results_favorite_button);
        assertEquals(activity.getString(R.string.main_title_detailed_results), activity.getSupportActionBar().getTitle().toString());
        RecyclerView segments = screen().getView().findViewById(R.id.detailed_results_recycler);
        // The first segment row shows the departure code of the proposal's first flight.
        assertEquals(chosen.getSegments().get(0).getFlights().get(0).getDeparture(),
                text(row(segments, 0), R.id.detailed_iata_holder_departure_iata));
        assertEquals(activity.getString(R.string.detailed_add_favorite), favourite.getText().toString());

        click(favourite);
        assertEquals(activity.getString(R.string.detailed_favorite_added), ShadowToast.getTextOfLatestToast());
        // A count of 1 relies on no favourites existing before this test.
        assertEquals(1, DataBaseHandler.getInstance().getAllFavorites().size());
        assertEquals(chosen, DataBaseHandler.getInstance().getAllFavorites().get(0).getProposal());

        // Opened again, the screen knows the proposal is a favourite and removes it
        activity.onBackPressed();
        idle();
        // The results list is looked up again after going back rather than reusing the earlier
        // reference.
        results = screen().getView().findViewById(R.id.search_result_recycler);
        favourite = openFirstResult(results).findViewById(R.id.detailed_results_favorite_button);
        assertEquals(activity.getString(R.string.detailed_remove_favorite), favourite.getText().toString());
        click(favourite);
        assertEquals(activity.getString(R.string.detailed_favorite_removed), ShadowToast.getTextOfLatestToast());
        assertTrue(DataBaseHandler.getInstance().getAllFavorites().isEmpty());
        assertEquals(activity.getString(R.string.detailed_add_favorite), favourite.getText().toString());

        // A connection airport missing from the answer's airports is shown by its code
        activity.onBackPressed();
        idle();
        results = screen().getView().findViewById(R.id.search_result_recycler);
        SearchResultRecyclerAdapter adapter = (SearchResultRecyclerAdapter) results.getAdapter();
        // Steps to the first result with at least two flights. The loop relies on such a result
        // existing.
        int withStop = 0;
        while (adapter.getItem(withStop).getAllFlights().size() < 2) {
            withStop++;
        }
        // The connection airport is where the first flight lands.
        String stop = adapter.getItem(withStop).getAllFlights().get(0).getArrival();
        // With the code gone from the SDK's airport map, the detailed screen has no place data for
        // it and must show the code itself.
        CyvatixSDK.getInstance().getSearchData().getAirports().remove(stop);
        click(row(results, withStop).findViewById(R.id.search_result_layout));
        // Row 0 of the detailed list is read as the stopover row here.
        assertEquals(stop, text(row(screen().getView().findViewById(R.id.detailed_results_recycler), 0),
                R.id.detailed_stopover_holder_place));
    }

    @Test
    public void buyOpensBookingPageOfCheapestGate() {
        RecyclerView results = searchOneWay();
        Proposal chosen = ((SearchResultRecyclerAdapter) results.getAdapter()).getItem(0);
        Button buy = openFirstResult(results).findViewById(R.id.detailed_results_buy_button);
        // The buy label ends with the gate name from the search data.
        assertTrue(buy.getText().toString().endsWith("FlyCheap"));
        click(buy);
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] opened = new Intent[1];
        waitFor(() -> {
            // Started activities are taken one at a time, and intents that are not ACTION_VIEW are
            // passed over until a view intent appears.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        String url = opened[0].getData().toString();
        assertTrue(url, url.startsWith("https://booking.example/flycheap?route="));
        // The price is followed by "&", so it must be a whole query value and not the start of a
        // longer number.
        assertTrue(url, url.contains("price=" + chosen.getBestPrice() + "&"));
    }

    /** One-way search from the start form: Moscow (the default) to Saint Petersburg. */
    private RecyclerView searchOneWay() {
        // The departure keeps its default; only the arrival is picked.
        View form = tab(SimpleSearchFragment.class).getView();
        pickAirport(form.findViewById(R.id.simple_search_arrival_airport_choise_layout), "Санкт", "LED");
        click(form.findViewById(R.id.btn_start_simple_search));
        waitFor(() -> screen() instanceof SearchResultsFragment);
        return screen().getView().findViewById(R.id.search_result_recycler);
    }

    /**
     * Tab 3 is selected and idle runs before the calendar fragment is looked up, so the tab switch
     * has been handled.
     */
    private Fragment calendarTab() {
        ((TabLayout) screen().getView().findViewById(R.id.tab_layout)).getTabAt(3).select();
        idle();
        return tab(PriceCalendarFragment.class);
    }

    /** Taps the toolbar item, which the screen shows. */
    private void toolbarItem(int id) {
        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        // Checking visibility first stops the test from tapping an item the user could not see.
        assertTrue(toolbar.getMenu().findItem(id).isVisible());
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** Taps the first result; returns the detailed screen's view. */
    private View openFirstResult(RecyclerView results) {
        click(row(results, 0).findViewById(R.id.search_result_layout));
        assertTrue(screen() instanceof DetailedResultsFragment);
        return screen().getView();
    }

    private static DialogFragment dialog(Fragment owner, String tag) {
        // Looks up the dialog by tag in the owner's child fragment manager. A missing or hidden
        // dialog fails with the tag in the message.
        DialogFragment dialog = (DialogFragment) owner.getChildFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, dialog != null && dialog.getDialog().isShowing());
        return dialog;
    }

    /** Taps the item with the text in the dialog's list. */
    private static void choose(DialogFragment dialog, String item) {
        // Items are matched by their toString text, and the click goes through the list view so
        // the dialog's own listener runs.
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i).toString())) {
                // Passes a freshly built item view, with the position also used as the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                // After the choice the dialog must be gone or no longer showing.
                assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
                return;
            }
        }
        // Reached only when no item's text equals the one asked for.
        throw new AssertionError("no item " + item);
    }

    /** The stops choice with the text on the filters screen. */
    private CompoundButton radio(String label) {
        RadioGroup group = screen().getView().findViewById(R.id.filters_stops_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            CompoundButton button = (CompoundButton) group.getChildAt(i);
            // contentEquals compares the label with the button's CharSequence text directly.
            if (label.contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no choice " + label);
    }
}
