/*
 * Serves a fixed list of prebuilt views to a ViewPager with one page per list entry, adding the
 * requested view to the container and returning that same view as the page's key.
 */
package com.drasafen.health;

import android.view.View;
import android.view.ViewGroup;

import com.drasafen.health.utils.ListBasePagerAdapter;

import java.util.List;

/**
 * 启动引导页的页面
 */
class GuidePagerAdapter extends ListBasePagerAdapter {
	private final List<View> pages;

	GuidePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}
}
