/*
 * Feeds a ViewPager and its tab strip from two parallel lists; addFragment appends to both at
 * once, so a fragment and its title share one index that getItem and getPageTitle read back.
 */
package com.lorrino.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Tab pager of PVJobScanResultScreen: one page per result fragment (Success, Missed, UnMatched),
 * in the order they are added.
 */
public class PVJobScanResultAdapter extends FragmentPagerAdapter {
    /**
     * Kept in step with titleList; getCount reports this list's size, so the pager never asks for
     * a title past the end.
     */
    private final ArrayList<Fragment> fragmentList = new ArrayList<>();
    private final ArrayList<String> titleList = new ArrayList<>();

    public PVJobScanResultAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
