/*
 * Supplies the walkthrough pager with one fragment per string in the given list, each built by
 * WalkthroughItemFragment.newInstance. It also tells the JazzyViewPager which object sits at each
 * position as pages are instantiated.
 */
package com.cyretra.essenzaapp.data.models.viewmodels;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;

import app.ui2.WalkthroughItemFragment;

public class WalkthroughPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> items;
    private com.jfeinstein.jazzyviewpager.JazzyViewPager viewPager;

    public WalkthroughPagerAdapter(FragmentManager fm, ArrayList<String> items, JazzyViewPager viewPager) {
        super(fm);
        this.items = items;
        this.viewPager = viewPager;
    }

    @Override
        public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a fragment it restored rather than a new one. The pager is
        // told about whatever object comes back, for every position instantiated.
        Object obj = super.instantiateItem(container, position);
        viewPager.setObjectForPosition(obj, position);
        return obj;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so changing it from outside changes the page count.
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return WalkthroughItemFragment.newInstance(items.get(position));
    }

}
