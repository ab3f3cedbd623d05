/*
 * Hosts every screen in one container and keeps the toolbar in step with the screen that is
 * showing. Drawer items and calls from screens pick a tag, and createFragment turns that tag into
 * a fragment, which FragManagementActivity places at the bottom or on the back stack. When a
 * screen resumes, the lifecycle callback or a FRAGMENT_ON_RESUME message passes its tag to
 * onScreenShown, which sets the title and fills menuItems; invalidateOptionsMenu then makes
 * onPrepareOptionsMenu show only those items. A toolbar tap is posted back on EventBus as a
 * MENU_*_PRESSED message for the screen to handle, so the tags in createFragment, onScreenShown
 * and the screens' getFragmentTag must match exactly.
 */
package com.welrora.welrora.Activities.BaseActivities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.welrora.welrora.Fragments.BaseFragment.BaseFragment;
import com.welrora.welrora.Fragments.DetailedResultsFragment.DetailedResultsFragment;
import com.welrora.welrora.Fragments.HistoryFragment.HistoryFragment;
import com.welrora.welrora.Fragments.MainFragment;
import com.welrora.welrora.Fragments.P07FavoritesFragments.FavoritesFragment;
import com.welrora.welrora.Fragments.P08AboutUsFragment.AboutUsFragment;
import com.welrora.welrora.Fragments.PrivatePolice;
import com.welrora.welrora.Fragments.SearchInProgressFragment;
import com.welrora.welrora.Fragments.SearchResultsFragment.SearchResultsFragment;
import com.welrora.welrora.Fragments.filters.FiltersFragment;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.DataBase.DataBaseHandler;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;
import com.welrora.welrora.UtilsAeroSell.SomeUtils;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.cyvatix.core.CyvatixSDK;
import ru.cyvatix.core.identification.SdkConfig;

/**
 * The app's one activity: the screens in a container under a toolbar, with a navigation drawer.
 * The bottom screen is always a MainFragment; the toolbar title and items follow the screen shown.
 */
public class MainActivity extends FragManagementActivity {

    // MainFragment.getInstance tags, as MainFragment writes them
    private static final String MAIN_DEFAULT = "com.welrora.welrora";
    private static final String MAIN_SIMPLE_SEARCH = "com.welrora.welrora.Simple.Search";
    private static final String MAIN_ROUND_TRIP = "Туда-Обратно";
    private static final String MAIN_ADVANCED_SEARCH = "com.welrora.welrora.Advance.Search";
    private static final String MAIN_PRICE_CALENDAR = "com.welrora.welrora.Price.Calendar";

    // Screen tags, as the screens' getFragmentTag() write them
    private static final String TAG_SEARCH = "Поиск";
    /**
     * Written with escapes, this value must still equal the screen's tag character for character,
     * or the cases in createFragment and onScreenShown never match it.
     */
    private static final String TAG_PRICE_CALENDAR = "\u041a\u0430\u043b\u0435\u043d\u0434\u0430\u0440\u044c \u0446\u0435\u043d";
    private static final String TAG_SEARCH_IN_PROGRESS = "\u041f\u043e\u0438\u0441\u043a \u0431\u0438\u043b\u0435\u0442\u043e\u0432";
    private static final String TAG_SEARCH_RESULTS = "результаты поиска билетов";
    private static final String TAG_DETAILED_RESULTS = "Detailed results";
    private static final String TAG_FILTERS = "Фильтры";
    private static final String TAG_HISTORY = "История";
    private static final String TAG_FAVORITES = "Избранное";
    private static final String TAG_ABOUT_US = "\u041e \u043d\u0430\u0441";
    private static final String TAG_PRIVACY_POLICY = "Политика";

    // The history and favourites lists ask for the multi-city tab by this tag
    private static final String TAG_ADVANCED_SEARCH = "Сложный поиск";

    /**
     * MainFragment's price calendar page, as its page listener counts.
     */
    public static final int PAGE_PRICE_CALENDAR = 3;

    /**
     * Set in onCreate before any screen is shown; onScreenShown and SET_TOOLBAR_TITLE write its
     * title.
     */
    private Toolbar toolbar;
    /**
     * The drawer's open state decides whether Back closes the drawer or pops a screen.
     */
    private DrawerLayout drawerLayout;

    /**
     * Toolbar items the current screen shows.
     */
    private final Set<Integer> menuItems = new HashSet<>();

    /**
     * Reports each resumed screen's tag to onScreenShown. It is registered with recursive false,
     * so fragments in child managers, such as dialogs shown through BaseFragment.createDialog, do
     * not trigger it.
     */
    private final FragmentManager.FragmentLifecycleCallbacks screenCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
            if (fragment instanceof BaseFragment) {
                onScreenShown(((BaseFragment) fragment).getFragmentTag());
            } else if (fragment instanceof MainFragment) {
                // MainFragment is not a BaseFragment, so its tag is derived from the pager page:
                // page 3 gives the price calendar (title plus currency item), and any other page
                // gives the plain search title with no items.
                ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
                onScreenShown(pager.getCurrentItem() == PAGE_PRICE_CALENDAR ? TAG_PRICE_CALENDAR : TAG_SEARCH);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs before the first screen is created at the end of onCreate, because screens such as
        // DetailedResultsFragment call DataBaseHandler.getInstance.
        DataBaseHandler.initialization(getApplicationContext());
        // The SDK is set up with the partner marker and host from string resources before any
        // screen calls CyvatixSDK.getInstance().
        CyvatixSDK.getInstance().init(this, new SdkConfig(getString(R.string.partner_marker), getString(R.string.sdk_host)));
        SomeUtils.setOrientation(this);

        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.main_drawer_layout);
        // Links the drawer to the toolbar's navigation icon; syncState sets the icon to match the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.main_navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                onDrawerItemSelected(item.getItemId());
                drawerLayout.closeDrawer(GravityCompat.START);
                // Returning false leaves the tapped item unselected in the drawer, so no item
                // stays highlighted.
                return false;
            }
        });

        // Registered before the first screen exists and removed only in onDestroy, so messages
        // reach the activity even while it is paused.
        EventBus.getDefault().register(this);
        // Registered before showRootFragment so that the first screen's resume is also reported.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(screenCallbacks, false);
        // When the activity is recreated, the fragment manager restores the screens itself, so the
        // root is added only on a fresh start.
        if (savedInstanceState == null) {
            showRootFragment(MAIN_DEFAULT, null);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The four search kinds become the bottom screen; the other items open over it.
     */
    private void onDrawerItemSelected(int itemId) {
        // Popping to the root before adding keeps at most one drawer screen above the
        // MainFragment, so Back from history, for example, lands on the search. An unknown id does
        // nothing.
        switch (itemId) {
            case R.id.nav_simple_search:
                showRootFragment(MAIN_SIMPLE_SEARCH, null);
                break;
            case R.id.nav_round_trip:
                showRootFragment(MAIN_ROUND_TRIP, null);
                break;
            case R.id.nav_advanced_search:
                showRootFragment(MAIN_ADVANCED_SEARCH, null);
                break;
            case R.id.nav_price_calendar:
                showRootFragment(MAIN_PRICE_CALENDAR, null);
                break;
            case R.id.nav_history:
                popToRootFragment();
                showFragmentAddToBackStack(TAG_HISTORY, null);
                break;
            case R.id.nav_favorites:
                popToRootFragment();
                showFragmentAddToBackStack(TAG_FAVORITES, null);
                break;
            case R.id.nav_about_us:
                popToRootFragment();
                showFragmentAddToBackStack(TAG_ABOUT_US, null);
                break;
            case R.id.nav_privacy_policy:
                popToRootFragment();
                showFragmentAddToBackStack(TAG_PRIVACY_POLICY, null);
                break;
        }
    }

    @Override
    protected Fragment createFragment(String tag, Object arg) {
        // The tag passed in also becomes the transaction's fragment tag. TAG_SEARCH and
        // TAG_ADVANCED_SEARCH reuse MainFragment with the simple and advanced modes. Any tag
        // without a case throws, so each new screen needs a case here.
        switch (tag) {
            case MAIN_DEFAULT:
            case MAIN_SIMPLE_SEARCH:
            case MAIN_ROUND_TRIP:
            case MAIN_ADVANCED_SEARCH:
            case MAIN_PRICE_CALENDAR:
                return MainFragment.getInstance(tag);
            case TAG_SEARCH:
                return MainFragment.getInstance(MAIN_SIMPLE_SEARCH);
            case TAG_ADVANCED_SEARCH:
                return MainFragment.getInstance(MAIN_ADVANCED_SEARCH);
            case TAG_SEARCH_IN_PROGRESS:
                return new SearchInProgressFragment();
            case TAG_SEARCH_RESULTS:
                // A new one each time: it takes the SDK's search data when it is built
                return new SearchResultsFragment();
            case TAG_DETAILED_RESULTS:
                return new DetailedResultsFragment();
            case TAG_FILTERS:
                return new FiltersFragment();
            case TAG_HISTORY:
                return new HistoryFragment();
            case TAG_FAVORITES:
                return new FavoritesFragment();
            case TAG_ABOUT_US:
                return new AboutUsFragment();
            case TAG_PRIVACY_POLICY:
                return new PrivatePolice();
            default:
                throw new IllegalArgumentException("No screen for the tag " + tag);
        }
    }

    /**
     * Sets the toolbar title and items for the screen with the tag. The results screen has its
     * title sent by SET_TOOLBAR_TITLE.
     */
    private void onScreenShown(String tag) {
        // Cleared first so that the previous screen's items never carry over. A tag with no case
        // leaves the title unchanged and shows no items.
        menuItems.clear();
        switch (tag) {
            case TAG_SEARCH:
                toolbar.setTitle(R.string.main_title_search);
                break;
            case TAG_PRICE_CALENDAR:
                toolbar.setTitle(R.string.main_title_price_calendar);
                menuItems.add(R.id.menu_currency);
                break;
            case TAG_SEARCH_IN_PROGRESS:
                toolbar.setTitle(R.string.main_title_search_in_progress);
                break;
            // No title is set here, so the previous title stays until the results screen sends
            // SET_TOOLBAR_TITLE.
            case TAG_SEARCH_RESULTS:
                menuItems.add(R.id.menu_currency);
                menuItems.add(R.id.menu_sort);
                break;
            case TAG_DETAILED_RESULTS:
                toolbar.setTitle(R.string.main_title_detailed_results);
                break;
            case TAG_FILTERS:
                toolbar.setTitle(R.string.main_title_filters);
                break;
            case TAG_HISTORY:
                toolbar.setTitle(R.string.main_title_history);
                menuItems.add(R.id.menu_trash);
                break;
            case TAG_FAVORITES:
                toolbar.setTitle(R.string.main_title_favorites);
                menuItems.add(R.id.menu_trash);
                break;
            case TAG_ABOUT_US:
                toolbar.setTitle(R.string.main_title_about_us);
                break;
            case TAG_PRIVACY_POLICY:
                toolbar.setTitle(R.string.main_title_privacy_policy);
                break;
        }
        // Makes the menu call onPrepareOptionsMenu again, which reads the menuItems just filled.
        invalidateOptionsMenu();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // FRAGMENT_ON_RESUME and SET_TOOLBAR_TITLE carry a String in event.object; every other
        // message is ignored here.
        switch (event.message) {
            case FRAGMENT_ON_RESUME:
                onScreenShown((String) event.object);
                break;
            case SET_TOOLBAR_TITLE:
                toolbar.setTitle((String) event.object);
                break;
            case SHOW_TOOLBAR_ELEMENTS:
                // Sent with no elements while a search runs: no items then
                menuItems.clear();
                invalidateOptionsMenu();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every item is inflated each time, and onPrepareOptionsMenu then decides which ones are
        // visible.
        getMenuInflater().inflate(R.menu.main_toolbar, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // An item is visible only if its id is in menuItems, so an empty set hides all of them.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(menuItems.contains(item.getItemId()));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The activity only posts the press; the subscribed screen acts on it. Returning true
        // consumes the tap, and other ids fall through to super.
        switch (item.getItemId()) {
            case R.id.menu_trash:
                EventBus.getDefault().post(new MessageEvent(Messages.MENU_TRASH_PRESSED, null));
                return true;
            case R.id.menu_currency:
                EventBus.getDefault().post(new MessageEvent(Messages.MENU_CURRENCY_PRESSED, null));
                return true;
            case R.id.menu_sort:
                EventBus.getDefault().post(new MessageEvent(Messages.MENU_SORT_PRESSED, null));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first Back press; otherwise super pops the back stack, or
        // leaves the activity at the root.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
