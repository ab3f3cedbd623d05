/*
 * Checks how a favourite is stored and found again in the database. It runs a real ticket search
 * through CyvatixSdkMethods and saves the first proposal with that search's params. It reads the
 * favourite back and compares it field by field with what was saved. It then shows that the id
 * lookup returns -1 as soon as the proposal, trip class, passengers, date or destination differs.
 * The helpers build segments whose dates are counted from today, so the search always asks for a
 * future day.
 */
package com.welrora.welrora;

import static org.junit.Assert.assertEquals;

import com.welrora.welrora.UtilsAeroSell.CyvatixSdkMethods;
import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;
import com.welrora.welrora.UtilsAeroSell.DataBase.FavoritesSearchParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.CyvatixSearchStatus;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.params.Passengers;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.params.Segment;

/**
 * How a favourite is found again in the database.
 */
public class StorageRulesTest extends AppHarness {

    @Test
    public void aFavouriteIsFoundAgainOnlyForItsProposalRouteClassAndPassengers() {
        // Searches MOW to LED three days ahead for two adults, one child and no infants in class
        // W; the "2/1/0" checked below is this order of adults, children and infants.
        CyvatixSdkMethods.searchForTickets(activity, new ArrayList<>(Arrays.asList(segment("MOW", "LED", 3))), new Passengers(2, 1, 0), "W");
        // The data and params are read only after the status leaves SEARCHING, so they belong to
        // this search.
        waitFor(() -> CyvatixSDK.getInstance().getSearchingTicketsStatus() != CyvatixSearchStatus.SEARCHING);
        SearchData data = CyvatixSDK.getInstance().getSearchData();
        SearchParams params = CyvatixSDK.getInstance().getSearchParamsOfLastSearch();
        // Proposal 0 is the one saved, and proposal 1 serves later as a different proposal, so the
        // search must yield at least two.
        Proposal saved = data.getProposals().get(0);
        DataBaseHandler db = DataBaseHandler.getInstance();
        long id = db.addSearchToFavorites(new FavoritesSearchParams(params, data, saved));

        // The stored proposal went through JSON and back
        assertEquals(id, db.getSearchParamsIdInFavorites(params, saved));
        // Reads back the first favourite; the assertions assume it is the one just added.
        FavoritesSearchParams read = db.getAllFavorites().get(0);
        assertEquals(saved, read.getProposal());
        // describe gives the origin, destination and date of each segment, each followed by a
        // space, then adults/children/infants and the class, e.g. "MOW LED <today+3> 2/1/0 W".
        assertEquals("MOW LED " + day(3) + " 2/1/0 W", describe(read));
        assertEquals(data.getAirports().keySet(), read.getAirports().keySet());

        // From here on, each lookup changes exactly one thing against the stored favourite and
        // must give -1: here the proposal, then class C, no child, a day later and KZN as
        // destination.
        assertEquals(-1, db.getSearchParamsIdInFavorites(params, data.getProposals().get(1)));
        assertEquals(-1, db.getSearchParamsIdInFavorites(params(2, 1, 0, "C", segment("MOW", "LED", 3)), saved));
        assertEquals(-1, db.getSearchParamsIdInFavorites(params(2, 0, 0, "W", segment("MOW", "LED", 3)), saved));
        assertEquals(-1, db.getSearchParamsIdInFavorites(params(2, 1, 0, "W", segment("MOW", "LED", 4)), saved));
        assertEquals(-1, db.getSearchParamsIdInFavorites(params(2, 1, 0, "W", segment("MOW", "KZN", 3)), saved));
    }

    private static String describe(SearchParams params) {
        StringBuilder text = new StringBuilder();
        for (Segment segment : params.getSegments()) {
            text.append(segment.getOrigin()).append(' ').append(segment.getDestination()).append(' ').append(segment.getDate()).append(' ');
        }
        Passengers passengers = params.getPassengers();
        // The "" after the builder makes the first + a String concatenation, so the numbers that
        // follow are appended as text.
        return text + "" + passengers.getAdults() + "/" + passengers.getChildren() + "/" + passengers.getInfants() + " " + params.getTripClass();
    }

    /**
     * Builds bare params with no context, used only for the lookups.
     */
    private static SearchParams params(int adults, int children, int infants, String tripClass, Segment... segments) {
        SearchParams params = new SearchParams();
        params.setSegments(new ArrayList<>(Arrays.asList(segments)));
        params.setPassengers(new Passengers(adults, children, infants));
        params.setTripClass(tripClass);
        return params;
    }

    private static Segment segment(String origin, String destination, int days) {
        Segment segment = new Segment();
        segment.setOrigin(origin);
        segment.setDestination(destination);
        segment.setDate(day(days));
        return segment;
    }

    /**
     * Calendar.add rolls over month and year ends, so three days after the 30th of a 31-day month
     * gives the 2nd of the next month, in the default time zone.
     */
    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return format(day);
    }

    private static String format(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}
