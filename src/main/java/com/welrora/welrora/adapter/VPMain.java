package com.welrora.welrora.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of MainFragment's search tabs, each with its tab title (same order in both lists).
 */
public class VPMain extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    private final ArrayList<String> titles;

    /**
     * Every page is resumed together with MainFragment, so a page that is not shown still gets its
     * EventBus answers (the price calendar asks for its data when its view is built).
     */
    public VPMain(FragmentManager fragmentManager, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        // This constructor keeps the behaviour that resumes every page.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT would leave hidden pages without their answers.
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the FragmentManager has no fragment for the page yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
