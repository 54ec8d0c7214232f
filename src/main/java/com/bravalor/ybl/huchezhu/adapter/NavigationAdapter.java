package com.bravalor.ybl.huchezhu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The main pager's pages, one per tab, in list order.
 */
public class NavigationAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public NavigationAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        // The legacy behaviour: every created page is resumed with the activity, so each tab's
        // onResume runs when MainActivity comes back.
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
