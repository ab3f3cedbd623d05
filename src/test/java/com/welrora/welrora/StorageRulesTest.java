package com.welrora.welrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrora.welrora.UtilsAeroSell.CyvatixSdkMethods;
import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;
import com.welrora.welrora.UtilsAeroSell.DataBase.FavoritesSearchParams;
import com.welrora.welrora.UtilsAeroSell.DataBase.HistorySearchParams;
import com.welrora.welrora.UtilsAeroSell.MultiSearchDataKeep;
import com.welrora.welrora.UtilsAeroSell.P01and02.P01and02Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search.CyvatixSearchStatus;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.params.Passengers;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.params.Segment;

/**
 * What the history and favourites keep in the database and how a kept search refills the forms.
 */
public class StorageRulesTest extends AppHarness {

    @Test
    public void aFavouriteIsFoundAgainOnlyForItsProposalRouteClassAndPassengers() {
        CyvatixSdkMethods.searchForTickets(activity, new ArrayList<>(Arrays.asList(segment("MOW", "LED", 3))), new Passengers(2, 1, 0), "W");
        waitFor(() -> CyvatixSDK.getInstance().getSearchingTicketsStatus() != CyvatixSearchStatus.SEARCHING);
        SearchData data = CyvatixSDK.getInstance().getSearchData();
        SearchParams params = CyvatixSDK.getInstance().getSearchParamsOfLastSearch();
        Proposal saved = data.getProposals().get(0);
        DataBaseHandler db = DataBaseHandler.getInstance();
        long id = db.addSearchToFavorites(new FavoritesSearchParams(params, data, saved));

        // The stored proposal went through JSON and back
        assertEquals(id, db.getSerachParamsIdInFavorites(params, saved));
        FavoritesSearchParams read = db.getAllFavorites().get(0);
        assertEquals(saved, read.getProposal());
        assertEquals("MOW LED " + day(3) + " 2/1/0 W", describe(read));
        assertEquals(data.getAirports().keySet(), read.getAirports().keySet());

        assertEquals(-1, db.getSerachParamsIdInFavorites(params, data.getProposals().get(1)));
        assertEquals(-1, db.getSerachParamsIdInFavorites(params(2, 1, 0, "C", segment("MOW", "LED", 3)), saved));
        assertEquals(-1, db.getSerachParamsIdInFavorites(params(2, 0, 0, "W", segment("MOW", "LED", 3)), saved));
        assertEquals(-1, db.getSerachParamsIdInFavorites(params(2, 1, 0, "W", segment("MOW", "LED", 4)), saved));
        assertEquals(-1, db.getSerachParamsIdInFavorites(params(2, 1, 0, "W", segment("MOW", "KZN", 3)), saved));
    }

    @Test
    public void historyRowsReadBackEachSearchWithItsTime() {
        DataBaseHandler db = DataBaseHandler.getInstance();
        long before = System.currentTimeMillis();
        long first = db.addSearchToHistory(params(1, 0, 0, "Y", segment("LED", "AER", 2)));
        long second = db.addSearchToHistory(params(2, 1, 1, "C", segment("MOW", "LED", 3), segment("LED", "KZN", 5), segment("KZN", "MOW", 9)));
        long after = System.currentTimeMillis();

        List<HistorySearchParams> rows = db.getAllHistory();
        assertEquals(2, rows.size());
        assertEquals(first, rows.get(0).getSearchId());
        assertEquals(second, rows.get(1).getSearchId());
        assertEquals("LED AER " + day(2) + " 1/0/0 Y", describe(rows.get(0)));
        assertEquals("MOW LED " + day(3) + " LED KZN " + day(5) + " KZN MOW " + day(9) + " 2/1/1 C", describe(rows.get(1)));
        assertTrue(rows.get(1).isComplexSearch());
        assertTrue(rows.get(1).getSearchTime() >= before && rows.get(1).getSearchTime() <= after);
    }

    @Test
    public void aKeptSearchRefillsTheFormOfItsKind() {
        P01and02Utils.saveHistorySimpleToSharedPref(params(2, 1, 1, "W", segment("KZN", "LED", 4), segment("LED", "KZN", 9)), activity);
        assertEquals("KZN LED " + day(4) + " " + day(9) + " 2/1/1 W", form());

        // One way: the old return date lies before the new departure, so it moves to a week after it
        P01and02Utils.saveHistorySimpleToSharedPref(params(1, 0, 0, "Y", segment("LED", "AER", 20)), activity);
        assertEquals("LED AER " + day(20) + " " + day(27) + " 1/0/0 Y", form());

        ArrayList<MultiSearchDataKeep> legs = P01and02Utils.convertHistoryToMulti(
                params(1, 0, 0, "Y", segment("AER", "LED", 5), segment("LED", "KZN", 8), segment("KZN", "MOW", 12)));
        StringBuilder route = new StringBuilder();
        for (MultiSearchDataKeep leg : legs) {
            route.append(leg.getDepartureAirport().getCityName()).append('-').append(leg.getArrivalAirport().getIata())
                    .append(' ').append(leg.getDateAsString()).append(' ');
        }
        assertEquals("Sochi-LED " + day(5) + " Saint Petersburg-KZN " + day(8) + " Kazan-MOW " + day(12) + " ", route.toString());
    }

    /** What the one-way and round-trip forms start from. */
    private String form() {
        return P01and02Utils.getDefaultDepartureAirport(activity).getIata() + " "
                + P01and02Utils.getDefaultArrivalAirport(activity).getIata() + " "
                + format(P01and02Utils.getDefaultDepartureDate(activity)) + " "
                + format(P01and02Utils.getDefaultArrivalDate(activity)) + " "
                + P01and02Utils.getCountPeople(activity) + "/" + P01and02Utils.getCountChild(activity) + "/"
                + P01and02Utils.getCountBavy(activity) + " " + P01and02Utils.getTypeBilets(activity);
    }

    private static String describe(SearchParams params) {
        StringBuilder text = new StringBuilder();
        for (Segment segment : params.getSegments()) {
            text.append(segment.getOrigin()).append(' ').append(segment.getDestination()).append(' ').append(segment.getDate()).append(' ');
        }
        Passengers passengers = params.getPassengers();
        return text + "" + passengers.getAdults() + "/" + passengers.getChildren() + "/" + passengers.getInfants() + " " + params.getTripClass();
    }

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

    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return format(day);
    }

    private static String format(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}
