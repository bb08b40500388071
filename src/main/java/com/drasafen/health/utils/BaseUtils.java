/*
 * Static helpers that start or finish an Activity with paired slide animations, and that add or
 * remove a placeholder inflated from R.layout.noinfo. setNetWorkErrView and setSearchNoDataView
 * read their text from string resources and delegate to the four-argument setNoDataView.
 * clearNoDataView later finds the placeholder by its tv_noinfo TextView and detaches it.
 */
package com.drasafen.health.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.MyApplication;
import com.drasafen.health.R;

public class BaseUtils {

	/**
	 * activity退出时动画
	 */
	public static void animFinish(Activity context) {
		context.finish();
		// overridePendingTransition must follow finish or startActivity so the animation applies
		// to that transition.
		context.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_from_left);
	}

	/**
	 * 上到下动画
	 */
	public static void animTopToBottomFinish(Activity context) {
		context.finish();
		context.overridePendingTransition(R.anim.in_from_top,
				R.anim.out_from_top);
	}

	/**
	 * activity 进入时动画
	 */
	public static void animStartActivity(Activity context, Intent intent) {
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_from_right);
	}

	/**
	 * activity 进入时动画
	 */
	public static void animStartActivityForResult(Activity context,
			Intent intent, int requestcode) {
		context.startActivityForResult(intent, requestcode);
		context.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_from_right);
	}

	/* 网络错误 */
	public static void setNetWorkErrView(Context ctx, ViewGroup view) {
		String content = MyApplication.getInstance().getResources()
				.getString(R.string.network_error);
		setNoDataView(ctx, view, R.drawable.network_error, content);
	}

	/* 搜索无结果 */
	public static void setSearchNoDataView(Context ctx, ViewGroup view) {
		String content = MyApplication.getInstance().getResources()
				.getString(R.string.search_nodata);
		// Passing 0 as the drawable means the text gets no top icon.
		setNoDataView(ctx, view, 0, content);
	}

	/**
	 * @Description: 设置无数据时的view
	 * @param ctx
	 * @param view
	 *            父view
	 * @return void
	 */
	public static void setNoDataView(Context ctx, ViewGroup view) {
		// With 0 and empty content, the layout's own icon and text stay unchanged.
		setNoDataView(ctx, view, 0, "");
	}

	/**
	 * @Description: 设置无数据时的view
	 * @param ctx
	 * @param view
	 *            父view
	 * @param drawable
	 * @param content
	 * @return void
	 */
	public static void setNoDataView(Context ctx, ViewGroup view, int drawable, String content) {
		// The view is inflated without a parent, so its layout params are supplied when it is
		// added below.
		View child = View.inflate(ctx, R.layout.noinfo, null);
		TextView tvNoinfo = (TextView) child.findViewById(R.id.tv_noinfo);
		// Only a non-zero resource id adds an icon above the text.
		if (drawable != 0) {
			Drawable topDraw = MyApplication.getInstance().getResources().getDrawable(drawable);
			// setCompoundDrawables needs explicit bounds, so the drawable's minimum width and
			// height are used.
			topDraw.setBounds(0, 0, topDraw.getMinimumWidth(), topDraw.getMinimumHeight());
			tvNoinfo.setCompoundDrawables(null, topDraw, null, null);
		}

		// The text is set only when AppUtil.hasContent returns true; otherwise the layout's own
		// text remains.
		if (AppUtil.hasContent(content)) {
			tvNoinfo.setText(content);
		}

		// A RelativeLayout gets the child appended last, so it is drawn over the others. Any other
		// ViewGroup gets it at index 0, which puts it first in a LinearLayout.
		if (view instanceof RelativeLayout)
			view.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		else {
			view.addView(child, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * @Description: 清空无数据view
	 * @param ctx
	 * @param view
	 * @return void
	 */
	public static void clearNoDataView(Context ctx,LinearLayout view) {
		View child = view.findViewById(R.id.tv_noinfo);
		// This removes the direct parent of tv_noinfo without requesting a layout pass. If
		// tv_noinfo is not found, null is passed instead.
		view.removeViewInLayout(child == null ? null : (View) child.getParent());
	}
}
