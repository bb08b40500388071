/*
 * Pager adapter base where each page object is the page's own View.
 */
package com.drasafen.health.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面即 View 的 PagerAdapter 基类，子类只需给出 getCount 和 instantiateItem。
 */
public abstract class ListBasePagerAdapter extends PagerAdapter {

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity only matches if instantiateItem adds the view to the container and returns that
		// same view. destroyItem then removes exactly that view.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
