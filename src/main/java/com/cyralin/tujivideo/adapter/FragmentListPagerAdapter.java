/*
 * Serves a fixed list of fragments to a ViewPager by position, while FragmentStatePagerAdapter
 * creates, attaches and destroys them as pages move. The page count is the list size, and the
 * adapter hands back no saved state.
 */
package com.cyralin.tujivideo.adapter;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

/**
 * Fragment 列表适配器，不保存状态
 */

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private List<android.support.v4.app.Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // Logs the class and identity hash of every object returned, so a fragment newly built
        // through getItem can be told from one the FragmentManager already held.
        Log.e("FinanceFragment", "MainAdapter :" + obj.getClass() + obj.hashCode());
        return obj;
    }

    /**
     * Returning null gives the ViewPager no adapter state to keep, so no saved fragment states
     * come back through restoreState.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
