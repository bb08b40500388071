/*
 * Feeds a fixed list of fragments to a pager, one page per fragment, in the order given.
 */
package com.drasafen.health.index.health.column.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drasafen.health.index.health.column.model.TagEntity;

import java.util.ArrayList;
import java.util.List;

public class HealthColumnAdapter extends FragmentStatePagerAdapter {


    private Context mContext;
    private List<TagEntity> tags;
    private List<Fragment> fragments;

    public HealthColumnAdapter(FragmentManager fm, Context context, List<Fragment> data,List<TagEntity> tagss) {
        super(fm);
        this.tags = tagss;
        mContext = context;
        // A separate list, so later changes to the caller's list don't change the pages.
        fragments = new ArrayList<Fragment>();
        fragments.clear();
        fragments.addAll(data);
    }


    @Override
    public synchronized Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone.
        return fragments.size();
    }

}
