/*
 * Backs a pager with a caller-owned list of NewsFragments, one page per entry.
 */
package com.syvero.interact.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvero.interact.view.NewsFragment;

import java.util.List;

/**
 * One page per tab of the interact page.
 */
public class InteractAdapter extends FragmentPagerAdapter {

    private final List<NewsFragment> mFragments;

    public InteractAdapter(FragmentManager fm, List<NewsFragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, and getItem and getCount read it directly, so a position
        // must be below its size.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
