/*
 * Base adapter over a raw List: getCount tolerates unbound data, positions serve as ids, and
 * subclasses supply the row views.
 */
package com.drasafen.health.utils;

import android.util.SparseBooleanArray;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以 List 为数据的列表适配器基类。
 */
public abstract class ListBaseAdapter extends BaseAdapter {
	protected List data;
	/** 每行是否需要展开按钮（按位置） */
	protected SparseBooleanArray showFlags = new SparseBooleanArray();

	public void bindData(List data) {
		// Only the reference is stored, so callers that rebind a list already on screen must call
		// notifyDataSetChanged themselves.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
