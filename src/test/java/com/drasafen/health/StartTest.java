/*
 * Starts the app from its manifest launcher and checks the path to the main screen: the four-page
 * guide, the lead screen, then MainActivityPager's tabs and its broadcasts. It also checks a start
 * without a server and the home tab's header padding.
 */
package com.drasafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class StartTest extends AppTest {

	private LoadActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Confirms that the manifest's launcher entry is LoadActivity before building it.
		assertEquals(LoadActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(LoadActivity.class, launcher).setup().get();
	}

	@Test
	public void launcherLeadsThroughGuideAndLeadAdvertToTheFourTabs() {
		// Cleared first because the static survives earlier tests in the sandbox, so the await
		// below proves that this run's reply set it.
		MyApplication.leadAdImgUrl = "";
		LoadActivity load = launch();
		ViewPager guide = (ViewPager) load.findViewById(R.id.vp_guide);
		assertEquals(4, guide.getAdapter().getCount());
		// Moving to the last page, index 3, moves the selected dot from ivPoint0 to ivPoint3.
		guide.setCurrentItem(3);
		assertTrue(load.ivPoint3.isSelected());
		assertFalse(load.ivPoint0.isSelected());
		assertEquals(3, load.currentItem);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A url containing /img/ shows that the server's advert reply has arrived.
		await(() -> MyApplication.leadAdImgUrl.contains("/img/"));
		load.findViewById(R.id.btn_guide_start).performClick();
		assertTrue(load.isFinishing());

		LeadActivity lead = next(LeadActivity.class);
		// Three virtual seconds are enough for LeadActivity to finish by itself and start the main
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(lead.isFinishing());
		MainActivityPager main = next(MainActivityPager.class);
		assertEquals(1, MyApplication.currentFrag);
		assertTrue(main.findViewById(R.id.ib_start_yuzhen).isShown());

		int[] tabs = { R.id.rb_news, R.id.rb_found, R.id.rb_user };
		int[] views = { R.id.lv_index_records, R.id.ll_found_famous, R.id.tv_setting };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Worked case: rb_news, the first tab in the loop, gives currentFrag 2 and pager item
			// 1. currentFrag always runs one ahead of the pager index.
			assertEquals(i + 2, MyApplication.currentFrag);
			assertEquals(i + 1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
			assertTrue(main.findViewById(views[i]).isShown());
		}

		// The HOME_FRAGMENT broadcast brings the pager back to its first page, with currentFrag 1.
		main.sendBroadcast(new Intent("HOME_FRAGMENT"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, MyApplication.currentFrag);
		assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());

		// A MESSAGE_LOG_OUT broadcast that carries a logout extra brings up a dialog.
		main.sendBroadcast(new Intent("MESSAGE_LOG_OUT").putExtra("logout", "x"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void startGoesOnWithoutLeadAdvertWhenTheServerFails() {
		MyApplication.leadAdImgUrl = "";
		// With the server stopped, the advert request fails, yet the guide still leads on and
		// leadAdImgUrl stays empty.
		stopServer();
		LoadActivity load = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idle();
		load.findViewById(R.id.btn_guide_start).performClick();
		LeadActivity lead = next(LeadActivity.class);
		assertEquals("", MyApplication.leadAdImgUrl);
		// The skip link starts the main screen without waiting out the lead screen.
		lead.findViewById(R.id.tv_lead_skip).performClick();
		next(MainActivityPager.class);
	}

	@Test
	public void homeHeaderIsSeeThroughAndOtherTabsPushContentBelowIt() {
		MainActivityPager main = Robolectric.buildActivity(MainActivityPager.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View pager = main.findViewById(R.id.vp_main);
		// The home tab has no top padding, so the pager runs under the header. Other tabs add
		// padding that pushes their content below it.
		assertEquals(0, pager.getPaddingTop());
		main.findViewById(R.id.rb_found).performClick();
		assertTrue(pager.getPaddingTop() > 0);
	}
}
