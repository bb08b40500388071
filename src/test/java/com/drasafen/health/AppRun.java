/*
 * Walks the start path a user sees: LoadActivity from the launcher, then the lead screen, then
 * each of the four main tabs. At every stop it prints the visible texts and saves a screenshot. It
 * relies on AppTest's per-test server reset and helpers. It advances the main looper's clock by
 * fixed amounts, so the app's delayed steps run without real waiting.
 */
package com.drasafen.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The README's start command: starts the app from its launcher under Robolectric with the server
 * stand-in on 127.0.0.1, follows the screens the start opens, prints each screen's texts and saves
 * a screenshot of it under target/screens/. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTest {

	@Test
	public void run() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, launcher).setup().get();
		show(load, "1-guide");
		// One virtual second of looper time, then a real wait until a server reply has filled
		// leadAdImgUrl, so the start button is pressed only after that reply is in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> !"".equals(MyApplication.leadAdImgUrl));
		load.findViewById(R.id.btn_guide_start).performClick();
		LeadActivity lead = next(LeadActivity.class);
		show(lead, "2-lead");
		// Three virtual seconds let LeadActivity move on to MainActivityPager by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		MainActivityPager main = next(MainActivityPager.class);
		int[] tabs = { R.id.rb_home, R.id.rb_news, R.id.rb_found, R.id.rb_user };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The files are named 3-tab1 to 6-tab4, after 1-guide and 2-lead, so they sort in the
			// order they were visited.
			show(main, (3 + i) + "-tab" + (i + 1));
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		// Idling first runs pending posts, so the texts and the picture show the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		File file = new File("target/screens/" + name + ".png");
		screenshot(activity, file);
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
		for (String text : texts(activity)) {
			System.out.println("   " + text.replace("\n", " "));
		}
	}
}
