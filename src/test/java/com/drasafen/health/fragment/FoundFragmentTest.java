/*
 * Tests the Found tab of the main screen: the advert banner with its pages, dots, automatic
 * advance and taps; the fallback when the server is stopped; step polling after the screen is
 * destroyed; and the entry links. openFound fills the main, banner and dots fields that the
 * helpers share, so it must run first. The helpers drive main-looper time: idle moves the clock,
 * settle completes a page scroll, tapPage clicks the page in view and touch sends events to the
 * banner.
 */
package com.drasafen.health.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasafen.health.AppTest;
import com.drasafen.health.MainActivityPager;
import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.service.StepService;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.WebViewMutual;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

public class FoundFragmentTest extends AppTest {
	private MainActivityPager main;
	private ViewPager banner;
	private LinearLayout dots;

	/** Opens the Found tab and waits for both banner requests (tab created, tab shown) to be answered. */
	private void openFound() {
		main = Robolectric.buildActivity(MainActivityPager.class).setup().get();
		banner = (ViewPager) main.findViewById(R.id.vp_image);
		dots = (LinearLayout) main.findViewById(R.id.ll_points);
		// a reply may already have come in while the screen was built
		final int[] built = { banner.getAdapter() == null ? 0 : 1 };
		banner.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
			public void onAdapterChanged(ViewPager pager, PagerAdapter before, PagerAdapter after) {
				built[0]++;
			}
		});
		main.findViewById(R.id.rb_found).performClick();
		// Two adapter sets, one for each banner request, mean both replies have been handled.
		await(() -> built[0] == 2);
	}

	private void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the page scroll finish: idles past its 300 ms and draws a frame (the pager scrolls while drawn). */
	private void settle() {
		idle(400);
		View decor = main.getWindow().getDecorView();
		// The bitmap matches the decor view's size, so the decor must already have a non-zero
		// size.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Taps the banner page that shows. */
	private void tapPage() {
		for (int i = 0; i < banner.getChildCount(); i++) {
			// The page in view is the child whose left edge equals the pager's scroll offset;
			// children are searched because their order need not follow the pages.
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				banner.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no page shows");
	}

	private void touch(int action, int x) {
		// Down time and event time are the same, y is fixed at 10 and meta state is 0.
		banner.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	@Test
	public void bannerShowsTheAdvertsByOrderAdvancesAndATapOpensThePageOrGoesHome() {
		openFound();
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		tapPage();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewMutual.class.getName(), web.getComponent().getClassName());
		// The first advert's page opens with mustParams appended to its address.
		assertEquals(server().baseUrl() + "/h5/new_mall.html?from=banner&" + PublicClass.mustParams(), web.getStringExtra("url"));

		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 200);
		touch(MotionEvent.ACTION_MOVE, 300);
		// Six seconds pass while the finger is down and the banner stays on page 0, so advancing
		// pauses during a drag.
		idle(6000);
		assertEquals(0, banner.getCurrentItem());
		// After release the banner advances again: within five seconds it reaches page 1 and the
		// dots follow.
		touch(MotionEvent.ACTION_UP, 300);
		settle();
		idle(5000);
		assertEquals(1, banner.getCurrentItem());
		assertTrue(dots.getChildAt(1).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
		settle();
		// A tap on page 1 switches to home: currentFrag becomes 1 and the main pager shows item 0.
		tapPage();
		assertEquals(1, MyApplication.currentFrag);
		assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
	}

	@Test
	public void withoutAdvertsTheBannerShowsTheThreeAssetImagesAndATapDoesNothing() {
		// With no server the banner request fails, and the tab falls back to its asset images.
		stopServer();
		openFound();
		assertEquals(3, dots.getChildCount());
		// the asset images are 360 px wide (the loading placeholder is not)
		await(() -> ((ImageView) banner.getChildAt(0)).getDrawable().getIntrinsicWidth() == 360);
		tapPage();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// currentFrag stays 3 because the tap does nothing.
		assertEquals(3, MyApplication.currentFrag);
	}

	@Test
	public void aClosedFoundTabNoLongerPollsTheStepCount() throws Exception {
		ActivityController<MainActivityPager> closed = Robolectric.buildActivity(MainActivityPager.class).setup();
		closed.get().findViewById(R.id.rb_found).performClick();
		// The step service is built from the intent the tab started and is only created.
		ServiceController<StepService> service = Robolectric.buildService(StepService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
		TextView count = (TextView) closed.get().findViewById(R.id.tv_found_setp_count);
		closed.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// The total is changed after destroy; a real sleep, not looper time, gives any polling
		// that runs in real time its chance.
		PublicClass.TOTAL_SETP = 5;
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		// The count still shows 0 steps, so nothing updated the destroyed tab.
		assertEquals("今天已走了0步，快去领谷粒换话费~", count.getText().toString());
		service.destroy();
	}

	@Test
	public void entriesOpenTheirPagesAndTheStepPageIsMarkedViewed() {
		openFound();
		// Entries and expected page addresses are paired by index.
		int[] entries = { R.id.ll_found_famous, R.id.ll_found_news, R.id.ll_found_setp };
		String[] pages = { "expert_yuzhen.html?", "health_newspaper.html?", "counterStep.html?TodayStepCount=" };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(WebViewMutual.class.getName(), web.getComponent().getClassName());
			assertTrue(web.getStringExtra("url").startsWith(server().baseUrl() + "/h5/" + pages[i]));
		}
		// Opening the step page records setpViewed as 1 in the "login" preferences.
		assertEquals(1, main.getSharedPreferences("login", Context.MODE_PRIVATE).getInt("setpViewed", 0));
	}
}
