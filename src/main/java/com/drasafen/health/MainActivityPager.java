/*
 * Hosts the four main tabs in a ViewPager backed by a FragmentPagerAdapter and keeps the pager in
 * step with a RadioGroup. Swiping checks the matching radio button, and checking a button moves
 * the pager and calls showTab. showTab records the tab, sets the title and refreshes the fragment
 * once its view exists. A receiver registered in onCreate and removed in onDestroy lets broadcasts
 * jump to home, switch the header between transparent and opaque, or open the logout dialog.
 */
package com.drasafen.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.fragment.FoundFragment;
import com.drasafen.health.fragment.HomeFragment;
import com.drasafen.health.fragment.NewsFragment;
import com.drasafen.health.fragment.UserCenterFragment;
import com.drasafen.health.parents.BaseFragmentActivity;

/**
 * 主界面：首页、消息、发现、我的 四个页签。
 */
public class MainActivityPager extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * TITLES, TABS and fragments share one index order (home, news, found, user), and every lookup
	 * depends on that.
	 */
	private static final String[] TITLES = { "小谷健康", "消息", "发现", "我的" };
	private static final int[] TABS = { R.id.rb_home, R.id.rb_news, R.id.rb_found, R.id.rb_user };

	private ViewPager vpMain;
	private RadioGroup rgTabs;
	private final HomeFragment homeFragment = new HomeFragment();
	private final NewsFragment newsFragment = new NewsFragment();
	private final FoundFragment foundFragment = new FoundFragment();
	private final UserCenterFragment userCenterFragment = new UserCenterFragment();
	private final Fragment[] fragments = { homeFragment, newsFragment, foundFragment, userCenterFragment };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_pager);
		bar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((View) ibLeft.getParent()).setVisibility(View.GONE);
		vpMain = (ViewPager) findViewById(R.id.vp_main);
		rgTabs = (RadioGroup) findViewById(R.id.rg_tabs);
		// A limit equal to the page count keeps all four fragments alive off screen, so switching
		// tabs does not rebuild them.
		vpMain.setOffscreenPageLimit(fragments.length);
		vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Returns the fragment instances held in fields, so showTab can call onRefreshView
				// on the same objects the pager shows.
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		// Swiping checks the radio button, which fires onCheckedChanged; its setCurrentItem call
		// then targets the page that is already showing.
		vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) findViewById(TABS[position])).setChecked(true);
			}
		});
		rgTabs.setOnCheckedChangeListener(this);
		IntentFilter filter = new IntentFilter("HOME_FRAGMENT");
		filter.addAction("ACTION_BAR_ALPHA");
		filter.addAction("MESSAGE_LOG_OUT");
		registerReceiver(mainReceiver, filter);
		// At startup the home fragment's view is still null, so this only sets the title and
		// currentFrag and skips the refresh.
		showTab(0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id that is not in TABS matches nothing and leaves the page alone, for example the -1
		// that RadioGroup reports when its check is cleared.
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == checkedId) {
				vpMain.setCurrentItem(i, false);
				showTab(i);
			}
		}
	}

	/** 切到第 index 个页签：记下当前页签（1-4）并刷新它 */
	private void showTab(int index) {
		// Stored one-based; for example, index 2 (found) stores 3.
		MyApplication.currentFrag = index + 1;
		tvTitle.setText(TITLES[index]);
		// Every tab except home forces the header opaque, while home leaves it to ACTION_BAR_ALPHA
		// broadcasts.
		if (index != 0) {
			setHeaderOpaque(true);
		}
		// A fragment whose view is not created yet is skipped and gets no refresh.
		if (fragments[index].getView() == null) {
			return;
		}
		switch (index) {
		case 0:
			homeFragment.onRefreshView();
			break;
		case 1:
			newsFragment.onRefreshView();
			break;
		case 2:
			foundFragment.onRefreshView();
			break;
		default:
			userCenterFragment.onRefreshView();
			break;
		}
	}

	private final BroadcastReceiver mainReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("HOME_FRAGMENT".equals(intent.getAction())) {
				rgTabs.check(R.id.rb_home);
			} else if ("ACTION_BAR_ALPHA".equals(intent.getAction())) {
				// A missing alpha extra defaults to 1, which counts as opaque; only 0 makes the
				// header transparent.
				setHeaderOpaque(intent.getIntExtra("alpha", 1) != 0);
			} else if ("MESSAGE_LOG_OUT".equals(intent.getAction())) {
				DialogUtil.startLogoutDialog(MainActivityPager.this);
			}
		}
	};

	/** 标题栏透明时页面伸到标题栏下面，不透明时页面从标题栏下开始 */
	private void setHeaderOpaque(boolean opaque) {
		// mutate gives this drawable its own state, so setting alpha to 0 or 255 does not change
		// other drawables loaded from the same color resource.
		Drawable background = getResources().getDrawable(R.color.actionBar_bg).mutate();
		background.setAlpha(opaque ? 255 : 0);
		rlRootContainer.setBackground(background);
		vpMain.setPadding(0, opaque ? barHeight() : 0, 0, 0);
	}

	private int barHeight() {
		TypedValue value = new TypedValue();
		// Resolves the theme's actionBarSize and converts that dimension to pixels using the
		// current display metrics.
		getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
		return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in onCreate and runs before super.onDestroy.
		unregisterReceiver(mainReceiver);
		super.onDestroy();
	}
}
