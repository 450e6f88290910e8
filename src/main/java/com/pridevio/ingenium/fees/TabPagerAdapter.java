/*
 * Supplies two pages to Parent_EvAndHolActivity's pager, each a new EventsFragment given no
 * arguments.
 */
package com.pridevio.ingenium.fees;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pridevio.ingenium.EventsFragment;

/**
 * The two pages of Parent_EvAndHolActivity, EVENTS and HOLIDAYS, each an EventsFragment.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new EventsFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
