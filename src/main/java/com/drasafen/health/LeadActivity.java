/*
 * Shows the advert image whose URL an earlier request stored in MyApplication.leadAdImgUrl, or the
 * bundled drawable when the URL is empty, and then opens MainActivityPager. It moves on either
 * 3000 ms after creation or when skip is tapped. Both paths go through run(), and the started flag
 * stops the main screen from being opened twice.
 */
package com.drasafen.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.BaseUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 引导广告页：显示 MyApplication.leadAdImgUrl 的图片（没有时显示占位图），3 秒后或点“跳过”进入主界面。
 */
public class LeadActivity extends FragmentActivity implements View.OnClickListener, Runnable {
	private final Handler handler = new Handler();
	private boolean started = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);
		ImageView ivLeadAd = (ImageView) findViewById(R.id.iv_lead_ad);
		if (AppUtil.hasContent(MyApplication.leadAdImgUrl)) {
			ImageLoader.getInstance().displayImage(MyApplication.leadAdImgUrl, ivLeadAd,
					AppUtil.getImageOptions(R.drawable.ic_xgjk));
		} else {
			ivLeadAd.setImageResource(R.drawable.ic_xgjk);
		}
		findViewById(R.id.tv_lead_skip).setOnClickListener(this);
		handler.postDelayed(this, 3000);
	}

	@Override
	public void onClick(View v) {
		run();
	}

	/** 进入主界面（只进一次） */
	@Override
	public void run() {
		if (started) {
			return;
		}
		started = true;
		// Removes the queued 3000 ms post after a skip tap, so the handler no longer holds this
		// activity once it has finished.
		handler.removeCallbacks(this);
		BaseUtils.animStartActivity(this, new Intent(this, MainActivityPager.class));
		finish();
	}
}
