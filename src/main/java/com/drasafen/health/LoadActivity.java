/*
 * Builds four full-screen image pages from GUIDES and shows them in a ViewPager through
 * GuidePagerAdapter, keeping exactly one of four indicator dots selected as the page changes. One
 * second after creation it requests the advert list, and LeadAdvertCallBack fills
 * MyApplication.leadAdImgUrl from the reply. The start button opens LeadActivity and finishes this
 * screen. LeadActivity reads the URL only in its own onCreate, so a reply that arrives after the
 * button is pressed is not shown there.
 */
package com.drasafen.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：四页引导，底部圆点跟随；稍后取引导广告（LeadActivity 显示）；按钮进入 LeadActivity。
 */
public class LoadActivity extends FragmentActivity {
	private static final int[] GUIDES = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3,
			R.drawable.guide_4 };

	/**
	 * ivCurrentPoint always points at the one dot that is currently selected, so a page change can
	 * deselect it before selecting the next dot.
	 */
	ImageView ivPoint0, ivPoint1, ivPoint2, ivPoint3, ivCurrentPoint;
	int currentItem = 0;
	private ViewPager vpGuide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		vpGuide = (ViewPager) findViewById(R.id.vp_guide);
		ivPoint0 = (ImageView) findViewById(R.id.iv_point0);
		ivPoint1 = (ImageView) findViewById(R.id.iv_point1);
		ivPoint2 = (ImageView) findViewById(R.id.iv_point2);
		ivPoint3 = (ImageView) findViewById(R.id.iv_point3);
		// Page 0 is shown first, so its dot starts out selected.
		ivCurrentPoint = ivPoint0;
		ivCurrentPoint.setSelected(true);
		List<View> pages = new ArrayList<View>();
		for (int guide : GUIDES) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setImageResource(guide);
			pages.add(page);
		}
		vpGuide.setAdapter(new GuidePagerAdapter(pages));
		vpGuide.addOnPageChangeListener(new GuidePageChangeListener());
		findViewById(R.id.btn_guide_start).setOnClickListener(new GuideStartClickListener());
		new Handler().postDelayed(new LeadAdvertLoader(), 1000);
	}

	/** 取引导广告图（位置 lead），结果由 LeadAdvertCallBack 存入 MyApplication.leadAdImgUrl */
	void getData() {
		// Sends advert.list.query to Base_URL along with the stored account type, the session and
		// the last known latitude and longitude from MyApplication.
		new NetWorkRequest(new LeadAdvertCallBack(), this, Constant.ComValue.Base_URL, false).started(
				"advert.list.query", "position", "lead", "accounttype", UserCenterInfo.getAccounttype(),
				"session", UserCenterInfo.getSession(), "latitude", MyApplication.latitude, "longitude",
				MyApplication.longitude);
	}

	void animStartActivity(Intent intent) {
		BaseUtils.animStartActivity(this, intent);
	}

	/** 启动一秒后取引导广告 */
	private class LeadAdvertLoader implements Runnable {
		public void run() {
			getData();
		}
	}

	/** “立即体验”按钮：进入引导广告页 */
	private class GuideStartClickListener implements View.OnClickListener {
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			animStartActivity(new Intent(getApplicationContext(), LeadActivity.class));
			// Finishing here removes the guide from the back stack, so pressing back in
			// LeadActivity does not return to it.
			finish();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/** 引导页切换时移动底部圆点 */
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			NBSEventTraceEngine.onPageSelectedEnter(position, this);
			// Page 0 and any unlisted position fall to the default branch and select dot 0. For
			// example, swiping from page 2 to page 3 deselects ivPoint2, selects ivPoint3 and sets
			// currentItem to 3.
			switch (position) {
			case 1:
				ivCurrentPoint.setSelected(false);
				ivPoint1.setSelected(true);
				ivCurrentPoint = ivPoint1;
				break;
			case 2:
				ivCurrentPoint.setSelected(false);
				ivPoint2.setSelected(true);
				ivCurrentPoint = ivPoint2;
				break;
			default:
				ivCurrentPoint.setSelected(false);
				ivPoint0.setSelected(true);
				ivCurrentPoint = ivPoint0;
				break;
			case 3:
				ivCurrentPoint.setSelected(false);
				ivPoint3.setSelected(true);
				ivCurrentPoint = ivPoint3;
				currentItem = 3;
				break;
			}
			NBSEventTraceEngine.onPageSelectedExit();
		}
	}
}
