/*
 * Hosts the search screen as a tabbed pager of four child fragments and picks the first tab from a
 * tag string given to getInstance. getInstance stores the tag in a field, onAttach captures the
 * child fragment manager, and onCreateView then builds the adapter from that manager, links the
 * tabs to the pager and selects the page. Each page change posts a FRAGMENT_ON_RESUME event on the
 * default EventBus with a title string: one title for the price calendar page and another for
 * every other page.
 */
package com.welrora.welrora.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.welrora.welrora.Activities.BaseActivities.MainActivity;
import com.welrora.welrora.Fragments.MultiSearchFragment.MultiSearchFragment;
import com.welrora.welrora.Fragments.PriceCalendarFragment.PriceCalendarFragment;
import com.welrora.welrora.Fragments.SimpleSearchFrgment.SimpleSearchFragment;
import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;
import com.welrora.welrora.adapter.VPMain;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MainFragment extends Fragment {


    ViewPager viewPager;
    TabLayout tabLayout;
    FragmentManager fragmentManager;
    /**
     * Read by onCreateView to choose the first tab; an empty or unmatched value leaves the pager
     * on page 0.
     */
    String tag = "";


    public MainFragment() {
        // Required empty public constructor
    }


    public static Fragment getInstance(String tag) {
        Log.d("myLog", "sd");
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        // The arguments bundle stays empty, so the tag is kept only in the field set on this
        // instance, not in the arguments.
        fragment.setArguments(args);
        fragment.tag = tag;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("STARTCREATEMAIN", "ONCREATEVIEW");
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);

        // Both lists set the page order and must stay in step: index 0 simple search, 1 round
        // trip, 2 multi search, 3 price calendar. The tab selection at the end of this method
        // relies on that order.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(SimpleSearchFragment.getInstance());
        fragmentList.add(TwoSearchFragment.getInstance());
        fragmentList.add(MultiSearchFragment.getInstance());
        fragmentList.add(PriceCalendarFragment.getInstance());
        ArrayList<String> names = new ArrayList<>();
        names.add(getResources().getString(R.string.simple_trip));
        names.add(getResources().getString(R.string.round_trip));
        names.add(getResources().getString(R.string.drawer_advanced_search));
        names.add(getResources().getString(R.string.drawer_price_calendar));
        // fragmentManager is assigned in onAttach, which runs before onCreateView, so here it is
        // this fragment's child manager.
        VPMain vpMain = new VPMain(fragmentManager, fragmentList, names);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(vpMain);

        // Keeps up to two pages on each side of the current one built; from page 0, pages 1 and 2
        // stay built while page 3 may be released.
        viewPager.setOffscreenPageLimit(2);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Only the price calendar page gets its own title; any other index posts the
                // generic one.
                if (position == MainActivity.PAGE_PRICE_CALENDAR) {
                    Log.d("POSSS", "===3");
                    EventBus.getDefault().post(new MessageEvent(Messages.FRAGMENT_ON_RESUME, "Календарь цен"));
                } else {
                    EventBus.getDefault().post(new MessageEvent(Messages.FRAGMENT_ON_RESUME, "Поиск"));
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
        // The tag is first mapped to a code, then the code to a page index. Example: the price
        // calendar tag gives code 4, which selects page 3. An unmatched tag keeps -1, which no
        // case of the second switch handles, so the pager stays on page 0.
        int tabCode = -1;

        switch (tag) {
            case "com.welrora.welrora":
                tabCode = 0;
                break;
            case "com.welrora.welrora.Simple.Search":
                tabCode = 1;
                break;
            case "Туда-Обратно":
                tabCode = 2;
                break;
            case "com.welrora.welrora.Price.Calendar":
                tabCode = 4;
                break;
            case "com.welrora.welrora.Advance.Search":
                tabCode = 3;
                break;
        }


        // Codes 0 and 1 both open page 0; codes 2 to 4 open pages 1 to 3, one below the code.
        switch (tabCode) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(0);
                break;

            case 2:
                viewPager.setCurrentItem(1);
                break;
            case 3:
                viewPager.setCurrentItem(2);
                break;
            case 4:
                viewPager.setCurrentItem(3);
                break;
        }
        return view;
    }


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Captured here so that onCreateView can give the child manager to the adapter, which
        // makes this fragment, not the activity, the owner of the pages.
        this.fragmentManager = getChildFragmentManager();
    }
}
