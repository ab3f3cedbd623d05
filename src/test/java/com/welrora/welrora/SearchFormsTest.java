/*
 * Covers the start screen and its search forms: the one-way, round-trip and multi-city tabs, the
 * airport search screen, passengers and class, and the date picker. Tests tap the form, often
 * recreate the activity to check the form keeps what was entered, then start a search and check
 * the results title, dates and legs. Shared state lives in the DataBaseHandler place data, the
 * MultiSearchProvider legs and the CyvatixSDK last search, so some tests read or reset those
 * singletons directly. leg, day, selectTab, pickDay and dialogMessage read rows and dialogs into
 * the strings the assertions compare.
 */
package com.welrora.welrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrora.welrora.Activities.SearchAirport.SearchAirportActivity;
import com.welrora.welrora.Fragments.MainFragment;
import com.welrora.welrora.Fragments.MultiSearchFragment.MultiSearchFragment;
import com.welrora.welrora.Fragments.SearchResultsFragment.SearchResultsFragment;
import com.welrora.welrora.Fragments.SimpleSearchFrgment.SimpleSearchFragment;
import com.welrora.welrora.Fragments.TwoSearchFragment;
import com.welrora.welrora.Fragments.calendarPicker.CalendarPickerFragment;
import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;
import com.welrora.welrora.UtilsAeroSell.MultiSearchDataKeep;
import com.welrora.welrora.providers.MultiSearchProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.params.SearchParams;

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
        // Place data already holds MOW with its city at start, and an empty code list gives an
        // empty result.
        assertEquals("Moscow", DataBaseHandler.getInstance().getPlaceDataByIata("MOW").getCityName());
        assertTrue(DataBaseHandler.getInstance().getPlaceDataListByIataList(new LinkedList<>()).isEmpty());
    }

    @Test
    public void airportScreenListsMatchingPlacesAndTheFormShowsThePick() {
        // The arrival field starts SearchAirportActivity for a result. The test builds that
        // activity itself from the captured intent while the main activity is paused.
        click(tab(SimpleSearchFragment.class).getView().findViewById(R.id.simple_search_arrival_airport_choise_layout));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        controller.pause();
        ActivityController<SearchAirportActivity> search =
                Robolectric.buildActivity(SearchAirportActivity.class, request.intent).setup();
        ((EditText) search.get().findViewById(R.id.search_airport_edit_text)).setText("pa");
        // After "pa" is typed, Krasnodar is listed through its airport's name, and the Paris city
        // row comes before its airports.
        ListView list = search.get().findViewById(R.id.search_airport_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, android.R.id.text1) + " / " + text(row, android.R.id.text2));
        }
        assertEquals(Arrays.asList("Krasnodar, Russia / KRR · Pashkovsky", "Paris, France / PAR",
                "Paris, France / CDG · Charles de Gaulle", "Paris, France / ORY · Orly"), rows);

        // Position 3 is the Orly row.
        list.performItemClick(null, 3, 3);
        // The result reaches the form as a Parcel, as between processes
        Parcel parcel = Parcel.obtain();
        // The result is written to a Parcel and read back, so its extras must survive marshalling.
        // The class loader is set so the app's parcelable extras can be read.
        shadowOf(search.get()).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent data = Intent.CREATOR.createFromParcel(parcel);
        data.setExtrasClassLoader(getClass().getClassLoader());
        // The search screen is torn down and the main activity resumed before the result is
        // delivered, the order of a real return.
        search.pause().stop().destroy();
        controller.resume();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle();
        View form = tab(SimpleSearchFragment.class).getView();
        assertEquals("ORY", text(form, R.id.simple_search_airport_arrival_code));
        // The place line lists country then city, and is trimmed before comparing.
        assertEquals("France, Paris", text(form, R.id.simple_search_airport_arrival_place).trim());
    }

    @Test
    public void oneWaySearchShowsResults() throws Exception {
        View form = tab(SimpleSearchFragment.class).getView();
        assertEquals("MOW", ((TextView) form.findViewById(R.id.simple_search_airport_departure_code)).getText().toString());
        pickAirport(form.findViewById(R.id.simple_search_arrival_airport_choise_layout), "Санкт", "LED");
        assertEquals("LED", ((TextView) form.findViewById(R.id.simple_search_airport_arrival_code)).getText().toString());
        String date = text(form, R.id.title_date);
        // Recreating the activity checks that the chosen airports and date survive it.
        recreate();
        form = tab(SimpleSearchFragment.class).getView();
        assertEquals("MOW LED " + date, text(form, R.id.simple_search_airport_departure_code) + " "
                + text(form, R.id.simple_search_airport_arrival_code) + " " + text(form, R.id.title_date));

        click(form.findViewById(R.id.btn_start_simple_search));
        waitFor(() -> screen() instanceof SearchResultsFragment);
        RecyclerView results = screen().getView().findViewById(R.id.search_result_recycler);
        assertTrue(results.getAdapter().getItemCount() > 0);
        assertEquals("MOW - LED", activity.getSupportActionBar().getTitle().toString());

        // A process started anew holds no search: the results screen sends the user back
        resetStatic(CyvatixSDK.class, "instance");
        recreate();
        assertEquals(activity.getString(R.string.toast_no_search_results), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void oneWaySearchNeedsAnAirportAndAConnection() {
        View search = tab(SimpleSearchFragment.class).getView().findViewById(R.id.btn_start_simple_search);
        click(search);
        // With no arrival, the validation dialog lists the missing field as " - " plus the message
        // and a newline.
        assertEquals(" - " + activity.getString(R.string.validation_message_arrival_airport) + "\n", dialogMessage());

        // With no active network, the next tap fails on connectivity instead, and the main screen
        // stays.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(search);
        assertEquals("check internet connection", dialogMessage());
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void roundTripSearchShowsBothLegs() {
        // Tab 1 is the round-trip form.
        selectTab(1);
        View form = tab(TwoSearchFragment.class).getView();
        pickAirport(form.findViewById(R.id.simple_search_arrival_airport_choise_layout), "LED", "LED");
        String dates = text(form, R.id.title_date) + " " + text(form, R.id.title_date_out);
        recreate();
        form = tab(TwoSearchFragment.class).getView();
        assertEquals("LED " + dates, text(form, R.id.simple_search_airport_arrival_code) + " "
                + text(form, R.id.title_date) + " " + text(form, R.id.title_date_out));
        click(form.findViewById(R.id.btn_start_simple_search));
        waitFor(() -> screen() instanceof SearchResultsFragment);

        // By default the trip leaves today and returns seven days later, and the results date line
        // shows both dates on two lines.
        Calendar back = Calendar.getInstance();
        back.add(Calendar.DAY_OF_MONTH, 7);
        String out = day(Calendar.getInstance());
        assertEquals(out + "\n" + day(back), text(screen().getView(), R.id.search_results_date));
        ViewGroup legs = row(screen().getView().findViewById(R.id.search_result_recycler), 0)
                .findViewById(R.id.search_result_holder_layout);
        assertEquals(2, legs.getChildCount());
        // The outbound leg may leave from any of the three Moscow airports, so a pattern is
        // matched.
        assertTrue(leg(legs, 0), leg(legs, 0).matches(out + " (SVO|DME|VKO) LED"));
        assertTrue(leg(legs, 1), leg(legs, 1).matches(day(back) + " LED (SVO|DME|VKO)"));
    }

    @Test
    public void multiCitySearchWithOneToEightLegs() {
        // A fresh process: one empty leg
        MultiSearchProvider.getInstance().setRouteData(new ArrayList<>(Collections.singletonList(new MultiSearchDataKeep())));
        selectTab(2);
        View form = tab(MultiSearchFragment.class).getView();
        RecyclerView legs = form.findViewById(R.id.recycler_view);
        // Removing from a single leg still leaves one leg.
        click(form.findViewById(R.id.advanced_search_remove_btn_recycler));
        assertEquals(1, legs.getAdapter().getItemCount());
        pickAirport(row(legs, 0).findViewById(R.id.holder_advanced_search_departure_layout), "Mos", "MOW");
        pickAirport(row(legs, 0).findViewById(R.id.holder_advanced_search_arrival_layout), "LED", "LED");
        // Eight taps on add after one leg give eight legs, not nine, so adding stops at eight.
        for (int i = 0; i < 8; i++) {
            click(form.findViewById(R.id.advanced_search_add_btn_recycler));
        }
        assertEquals(8, legs.getAdapter().getItemCount());
        // Six removals from eight leave two.
        for (int i = 0; i < 6; i++) {
            click(form.findViewById(R.id.advanced_search_remove_btn_recycler));
        }
        assertEquals(2, legs.getAdapter().getItemCount());
        // The added legs take the first leg's arrival as their departure.
        assertEquals("LED", text(row(legs, 1), R.id.holder_advanced_search_airport_departure_code));
        pickAirport(row(legs, 1).findViewById(R.id.holder_advanced_search_arrival_layout), "Kaz", "KZN");
        recreate();
        form = tab(MultiSearchFragment.class).getView();
        legs = form.findViewById(R.id.recycler_view);
        assertEquals("LED KZN", text(row(legs, 1), R.id.holder_advanced_search_airport_departure_code)
                + " " + text(row(legs, 1), R.id.holder_advanced_search_airport_arrival_code));

        // The first leg moved three days on takes the second leg along
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, 3);
        click(row(legs, 0).findViewById(R.id.holder_advanced_search_date_layout));
        // pickDay reports whether the day cell took the tap.
        assertTrue(pickDay(date));
        // The form is fetched again because the picker had replaced the screen.
        form = tab(MultiSearchFragment.class).getView();
        legs = form.findViewById(R.id.recycler_view);
        assertEquals(day(date), text(row(legs, 0), R.id.holder_date_title));
        assertEquals(day(date), text(row(legs, 1), R.id.holder_date_title));

        click(form.findViewById(R.id.btn_start_advanced_search));
        waitFor(() -> screen() instanceof SearchResultsFragment);
        // The title runs from the first leg's departure to the last leg's arrival.
        assertEquals("MOW - KZN", activity.getSupportActionBar().getTitle().toString());
        ViewGroup card = row(screen().getView().findViewById(R.id.search_result_recycler), 0)
                .findViewById(R.id.search_result_holder_layout);
        // The result card shows both legs, the second one on the moved date.
        assertEquals(2, card.getChildCount());
        assertEquals(day(date) + " LED KZN", leg(card, 1));
    }

    @Test
    public void passengersAndClassShowOnTheFormAndGoIntoTheSearch() {
        View form = tab(SimpleSearchFragment.class).getView();
        click(form.findViewById(R.id.passangeLayout));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Adds one adult, one child and one infant, picks business and confirms. With the default
        // single adult this makes four passengers.
        for (int id : new int[] {R.id.peoplePlus, R.id.childPlus, R.id.littlePlus, R.id.buishess, R.id.ready}) {
            click(sheet.findViewById(id));
        }
        assertEquals("4 " + activity.getString(R.string.passengers), text(form, R.id.countPessenger));
        // Entry 2 of flight_class_array is the label shown after picking business.
        assertEquals(activity.getResources().getStringArray(R.array.flight_class_array)[2], text(form, R.id.typeTiccket));

        pickAirport(form.findViewById(R.id.simple_search_arrival_airport_choise_layout), "LED", "LED");
        click(form.findViewById(R.id.btn_start_simple_search));
        waitFor(() -> screen() instanceof SearchResultsFragment);
        SearchParams params = CyvatixSDK.getInstance().getSearchParamsOfLastSearch();
        // The search carries trip class C with two adults, one child and one infant.
        assertEquals("C 2 1 1", params.getTripClass() + " " + params.getPassengers().getAdults() + " "
                + params.getPassengers().getChildren() + " " + params.getPassengers().getInfants());
        assertEquals(text(form, R.id.countPessenger), text(screen().getView(), R.id.search_results_passengers_tv));
    }

    @Test
    public void datePickerKeepsEarlierDaysAndMovesTheReturnUp() {
        selectTab(1);
        // The 15th of next month lies later than the default return date.
        Calendar departure = Calendar.getInstance();
        departure.add(Calendar.MONTH, 1);
        departure.set(Calendar.DAY_OF_MONTH, 15);
        click(tab(TwoSearchFragment.class).getView().findViewById(R.id.date));
        assertTrue(pickDay(departure));
        View form = tab(TwoSearchFragment.class).getView();
        assertEquals(day(departure), text(form, R.id.title_date));
        // A departure after the old return moves the return to the same day.
        assertEquals(day(departure), text(form, R.id.title_date_out));

        click(form.findViewById(R.id.dateOut));
        departure.add(Calendar.DAY_OF_MONTH, -1);
        // A return day before the departure is refused: the tap reports false and the picker stays
        // open.
        assertFalse(pickDay(departure));
        assertTrue(screen() instanceof CalendarPickerFragment);
        // Two days on from the refused day is the day after departure, which is accepted.
        departure.add(Calendar.DAY_OF_MONTH, 2);
        assertTrue(pickDay(departure));
        assertEquals(day(departure), text(tab(TwoSearchFragment.class).getView(), R.id.title_date_out));
    }

    /**
     * Joins a leg's date, departure code and arrival code, the form the pattern and equality
     * checks use.
     */
    private String leg(ViewGroup legs, int i) {
        View leg = legs.getChildAt(i);
        return text(leg, R.id.invDate) + " " + text(leg, R.id.search_result_holder_departure_iata)
                + " " + text(leg, R.id.search_result_holder_arrival_time_iata);
    }

    /**
     * Day and short month name in the default locale, the format the forms and result cards are
     * compared with.
     */
    private String day(Calendar day) {
        return new SimpleDateFormat("dd MMM").format(day.getTime());
    }

    private void selectTab(int position) {
        ((TabLayout) screen().getView().findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle();
    }

    /** Taps the day in the open date picker; false when the day takes no tap. */
    private boolean pickDay(Calendar day) {
        assertTrue(screen() instanceof CalendarPickerFragment);
        Calendar now = Calendar.getInstance();
        // The month offset from now selects the picker's row, e.g. February of next year seen in
        // November gives 12 + 1 − 10 = 3.
        int month = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        RecyclerView days = row(screen().getView().findViewById(R.id.calendar_main_rv), month).findViewById(R.id.calendar_recycler);
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            View cell = row(days, i);
            if (text(cell, R.id.calendar_day).equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                // performClick returns false when the cell has no click listener, which is how a
                // refused day shows.
                boolean taken = cell.performClick();
                idle();
                return taken;
            }
        }
        // Reached when the month row has no cell showing that day number.
        throw new AssertionError("no day " + day.getTime());
    }

    private static String dialogMessage() {
        // Reads the message of the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
