/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter. The page count is
 * the list size, and each position returns the fragment already stored at that index.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;

public class FragmentPagerListAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public FragmentPagerListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return super.isViewFromObject(view, obj);
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet; the
     * position must be below getCount.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


}
