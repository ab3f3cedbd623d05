/*
 * Drives the CyvatixSDK singleton under Robolectric through ticket search, cancel and buy, place
 * search and nearest places, and a failed connection. A FlightDataServer is started before each
 * test and stopped after it. Each listener class below only records its callbacks in fields.
 * waitFor polls those fields while draining the main looper, so the test sees callbacks that are
 * posted to the main thread. Each test calls init again with the partner marker and SDK host taken
 * from the app's string resources.
 */
package ru.cyvatix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welrora.welrora.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.cyvatix.core.buy.object.BuyData;
import ru.cyvatix.core.buy.query.BuyProcessListener;
import ru.cyvatix.core.identification.SdkConfig;
import ru.cyvatix.core.places.OnNearestPlacesListener;
import ru.cyvatix.core.search.CyvatixSearchStatus;
import ru.cyvatix.core.search.object.Flight;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.params.Passengers;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.params.Segment;
import ru.cyvatix.core.search.searching.SearchListener;
import ru.cyvatix.core.search_airports.interfaces.OnSearchPlacesListener;
import ru.cyvatix.core.search_airports.object.PlaceData;
import ru.cyvatix.core.search_airports.params.SearchByNameParams;
import stubs.FlightDataServer;

/**
 * The SDK as a caller uses it, against the flight data server stand-in. The SDK is a process-wide
 * singleton: the first init sets its host (the settings host), later ones only swap the context.
 */
@RunWith(RobolectricTestRunner.class)
public class CyvatixSDKTest {

    private final CyvatixSDK sdk = CyvatixSDK.getInstance();
    private Context context;
    private FlightDataServer server;

    @Before
    public void setUp() {
        // Started before init and before any request, so every test begins with a listening
        // server.
        server = FlightDataServer.start();
        context = RuntimeEnvironment.getApplication();
        sdk.init(context, new SdkConfig(context.getString(R.string.partner_marker), context.getString(R.string.sdk_host)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ticketsSearchCancelThenSearchAndBuy() {
        Tickets cancelled = new Tickets();
        // Started and cancelled at once, so the status must already be CANCELED without waiting.
        sdk.startTicketsSearch(oneWay(), cancelled);
        sdk.cancelTicketsSearch();
        assertEquals(CyvatixSearchStatus.CANCELED, sdk.getSearchingTicketsStatus());
        sdk.cancelTicketsSearch(); // nothing runs: silent

        Tickets tickets = new Tickets();
        sdk.startTicketsSearch(oneWay(), tickets);
        waitFor(() -> tickets.data != null || tickets.error != 0);
        // Checked only after the second search has finished, so a late success or error sent to
        // the cancelled listener would show up here as an extra event.
        assertEquals("[canceled]", cancelled.events.toString());
        // The first progress value must be below 1000 and the last exactly 1000, so at least one
        // intermediate update is required.
        assertTrue(tickets.progress.get(0) < 1000); // a tick while the request ran
        assertEquals(1000, (int) tickets.progress.get(tickets.progress.size() - 1));
        assertEquals(CyvatixSearchStatus.READY_TO_DISPLAY, sdk.getSearchingTicketsStatus());
        // SU 6 SVO 07:00 -> LED, 85 min, 4900 RUB base; the cheapest gate's factor is 0.97
        Proposal direct = null;
        // Every proposal must start at SVO and end at LED, whether it is direct or has a
        // connection; only the single-flight proposal with number 6 is kept.
        for (Proposal p : tickets.data.getProposals()) {
            List<Flight> flights = p.getAllFlights();
            assertEquals("SVO", flights.get(0).getDeparture());
            assertEquals("LED", flights.get(flights.size() - 1).getArrival());
            if (flights.size() == 1 && flights.get(0).getNumber() == 6) {
                direct = p;
            }
        }
        assertEquals(85, direct.getTotalDuration());
        assertEquals("07:00", direct.getAllFlights().get(0).getDepartureTime());
        // 4900 base times class factor 1.0 (Y, one adult) times 0.97 gives 4753.
        assertEquals(4753, direct.getBestPrice());

        // Bought while a new search runs; a second buy replaces the first, which is cancelled
        sdk.startTicketsSearch(oneWay(), new Tickets());
        // Only this listener accepts onCanceled; every other Buy fails the test on any cancel or
        // error.
        Buy replaced = new Buy() {
            @Override
            public void onCanceled() {
                url = "canceled";
            }
        };
        // Takes the first two gate ids of the proposal, so the direct proposal needs terms from at
        // least two gates.
        Iterator<String> gates = direct.getTerms().keySet().iterator();
        sdk.startBuyProcess(direct, gates.next(), replaced);
        Buy buy = new Buy();
        String gate = gates.next();
        sdk.startBuyProcess(direct, gate, buy);
        assertEquals("canceled", replaced.url);
        waitFor(() -> buy.url != null && sdk.getSearchingTicketsStatus() != CyvatixSearchStatus.SEARCHING);
        // The expected prefix is a fixed base followed by the lowercased name of the chosen gate,
        // and "SU6" is airline plus number of the direct flight.
        String booking = "https://booking.example/" + tickets.data.getGatesInfo().get(gate).toLowerCase();
        assertTrue(buy.url, buy.url.startsWith(booking) && buy.url.contains("flights=SU6"));
        assertEquals(CyvatixSearchStatus.FINISHED, sdk.getBuyProcessStatus());
        Buy resent = new Buy();
        // Registering with true must hand the last finished buy result to the new listener at
        // once, as the next assertion checks.
        sdk.setOnBuyProcessListener(resent, true);
        assertEquals(buy.url, resent.url);
    }

    @Test
    public void placesSearchCancelAndNearest() {
        Places cancelled = new Places();
        sdk.startPlacesSearch(byName("Mos"), cancelled);
        sdk.cancelPlacesSearch();
        Places places = new Places();
        // The second query is in lower case, so matching ignores case; the cancelled listener must
        // end with onCanceled and no result.
        sdk.startPlacesSearch(byName("mos"), places);
        waitFor(() -> places.result != null);
        assertTrue(cancelled.canceled);
        assertNull(cancelled.result);
        List<String> names = new ArrayList<>();
        for (PlaceData place : places.result) {
            names.add(place.getIata() + ":" + place.getName());
        }
        // Both the city row MOW and its airport row SVO are named after the city and country, so
        // both read "Moscow, Russia".
        assertTrue(names.toString(), names.contains("MOW:Moscow, Russia") && names.contains("SVO:Moscow, Russia"));

        Nearest nearest = new Nearest();
        sdk.getNearestPlaces("en", nearest);
        waitFor(() -> nearest.result != null);
        // At most five places, nearest first, with SVO as the closest to the configured location.
        assertTrue(nearest.result.size() <= 5);
        assertEquals("SVO", nearest.result.get(0).getIata());
    }

    @Test
    public void unreachableServerReportsConnectionError() {
        // With the server stopped, both the ticket search and nearest places must report the same
        // error type, 35.
        server.stop();
        Tickets tickets = new Tickets();
        sdk.startTicketsSearch(oneWay(), tickets);
        waitFor(() -> tickets.error != 0);
        assertEquals(35, tickets.error);
        assertEquals(CyvatixSearchStatus.ERROR, sdk.getSearchingTicketsStatus());

        Nearest nearest = new Nearest();
        sdk.getNearestPlaces("en", nearest);
        waitFor(() -> nearest.error != 0);
        assertEquals(35, nearest.error);
        server = FlightDataServer.start(); // for tearDown
    }

    /**
     * One adult, class Y, SVO to LED on a fixed future date; unlike the lookup params in other
     * tests, it carries the context.
     */
    private SearchParams oneWay() {
        SearchParams params = new SearchParams();
        params.setContext(context);
        Segment segment = new Segment();
        segment.setOrigin("SVO");
        segment.setDestination("LED");
        segment.setDate("2030-06-03");
        params.addSegment(segment);
        params.setPassengers(new Passengers(1, 0, 0));
        params.setTripClass("Y");
        return params;
    }

    private SearchByNameParams byName(String name) {
        SearchByNameParams params = new SearchByNameParams();
        params.setContext(context);
        params.setName(name);
        params.setLocale("en");
        return params;
    }

    /** Runs main-looper callbacks until done, for at most 10 s. */
    private static void waitFor(BooleanSupplier done) {
        // The condition is tested before the deadline, so a condition that is already true returns
        // at once. Each loop idles the main looper to run posted callbacks, then sleeps 10 ms to
        // give background work time.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Records progress values and the order of events. error keeps the errorType argument, and a
     * nonzero value is what the tests wait for.
     */
    private static class Tickets implements SearchListener {
        final List<Integer> progress = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        SearchData data;
        int error;

        @Override
        public void onSuccess(SearchData searchData) {
            events.add("success");
            data = searchData;
        }

        @Override
        public void onProgressUpdate(int p) {
            progress.add(p);
        }

        @Override
        public void onCanceled() {
            events.add("canceled");
        }

        @Override
        public void onError(int code, int errorType, String message) {
            events.add("error");
            error = errorType;
        }
    }

    /**
     * Any error fails the test, because the places calls here are expected to succeed.
     */
    private static class Places implements OnSearchPlacesListener {
        List<PlaceData> result;
        boolean canceled;

        @Override
        public void onSuccess(List<PlaceData> list) {
            result = list;
        }

        @Override
        public void onCanceled() {
            canceled = true;
        }

        @Override
        public void onError(int code, int httpCode, String message) {
            throw new AssertionError("places error " + code + "/" + httpCode);
        }
    }

    /**
     * Keeps only the errorCode; a nonzero value ends the wait in the connection-error test.
     */
    private static class Nearest implements OnNearestPlacesListener {
        List<PlaceData> result;
        int error;

        @Override
        public void onSuccess(List<PlaceData> places) {
            result = places;
        }

        @Override
        public void onError(int errorCode, int serverResponseCode) {
            error = errorCode;
        }
    }

    /**
     * Stores the booking URL from BuyData; by default it fails the test on an error or a cancel.
     */
    private static class Buy implements BuyProcessListener {
        String url;

        @Override
        public void onSuccess(BuyData buyData, String id) {
            url = buyData.getUrl();
        }

        @Override
        public void onError(int error) {
            throw new AssertionError("buy error " + error);
        }

        @Override
        public void onCanceled() {
            throw new AssertionError("buy cancelled");
        }
    }
}
