package com.welrora.welrora;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrora.welrora.Activities.BaseActivities.MainActivity;
import com.welrora.welrora.Activities.SearchAirport.SearchAirportActivity;
import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHelper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.search_airports.object.PlaceData;
import stubs.FlightDataServer;

/**
 * Base of the app's job tests: the flight data server stand-in runs in-process and each test
 * starts MainActivity as the launcher does, with the app's process-wide singletons fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * One server is shared by all tests of a class and stopped after the last.
     */
    private static FlightDataServer server;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() {
        server = FlightDataServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startApp() throws Exception {
        // A new process on a device: no SDK state and no open database from an earlier test
        resetStatic(CyvatixSDK.class, "instance");
        // The field names must match the private static fields exactly. Otherwise getDeclaredField
        // throws and every test fails in setup.
        resetStatic(DataBaseHelper.class, "instance");
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // This runs the work the screens posted while starting.
        idle();
    }

    @After
    public void closeApp() {
        // Destroying the activity lets it release what it holds before the next test resets the
        // singletons.
        controller.pause().stop().destroy();
        idle();
    }

    protected static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target is how a static field is set by reflection.
        field.set(null, null);
    }

    /** The system builds the activity and its screens anew from their saved state, as on rotation. */
    protected void recreate() {
        controller.recreate();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs main-looper work (network answers arrive there) until done, for at most 10 s. */
    protected static void waitFor(BooleanSupplier done) {
        // The wall clock is used because answers come from the server's own threads. Sleeping lets
        // them arrive, and idle then runs what they posted to the main looper.
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** The screen shown in the activity's container. */
    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
    }

    /** The search tab of that kind in the screen (a MainFragment). */
    protected Fragment tab(Class<? extends Fragment> type) {
        // The first child fragment of the requested kind is returned.
        for (Fragment fragment : screen().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The list's row at the position as its adapter draws it. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder is made outside the list's layout, so any position works. The view is not
        // attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Taps the airport field, types the text in the airport search screen, taps the place with
     * the code and hands the result back to the form, as the system does.
     */
    protected void pickAirport(View field, String text, String iata) {
        click(field);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        // The form is paused while the search screen is in front, as the system would do.
        controller.pause();
        ActivityController<SearchAirportActivity> search =
                Robolectric.buildActivity(SearchAirportActivity.class, request.intent).setup();
        ((EditText) search.get().findViewById(R.id.search_airport_edit_text)).setText(text);
        ListView list = search.get().findViewById(R.id.search_airport_list);
        // Places come over the network, so this waits until the code is listed.
        waitFor(() -> position(list, iata) >= 0);
        int position = position(list, iata);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowActivity shadow = shadowOf(search.get());
        // Only a finished search screen has a result to hand back.
        assertTrue(search.get().isFinishing());
        int resultCode = shadow.getResultCode();
        Intent data = shadow.getResultIntent();
        search.pause().stop().destroy();
        controller.resume();
        // The result is matched to the request by its intent.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        idle();
    }

    private static int position(ListView list, String iata) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (iata.equals(((PlaceData) list.getAdapter().getItem(i)).getIata())) {
                return i;
            }
        }
        // -1 means the code is not listed yet.
        return -1;
    }

}
