/*
 * Base list adapter over a JSONArray: subclasses bind data and build each row from the JSONObject
 * that getItem returns.
 */
package com.drasafen.health.utils;

import android.widget.BaseAdapter;

import org.json.JSONArray;

/**
 * 以 JSONArray 为数据的列表适配器基类，getItem 返回该行的 JSONObject。
 */
public abstract class ArrayBaseAdapter extends BaseAdapter {
	protected JSONArray data;

	/**
	 * Does not notify; the caller must call notifyDataSetChanged after binding.
	 */
	public void bindData(JSONArray data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// No bound data means 0 rows, so a list never asks getItem for a position.
		return data == null ? 0 : data.length();
	}

	@Override
	public Object getItem(int position) {
		return data.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
