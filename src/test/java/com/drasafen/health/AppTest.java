/*
 * Shared Robolectric base for the app's tests. Before each test it makes sure one BackendServer
 * runs for the whole JVM, resets it, resets NimHub and clears static app state that would
 * otherwise carry over from the previous test. The helpers drive screens the way a user would:
 * await pumps the main looper until network replies land, next turns the latest started intent
 * into a live activity, and texts and screenshot lay the window out at a fixed 720x1280 before
 * reading it.
 */
package com.drasafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drasafen.health.activity.LoginActivity;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.dialogs.PictureNewDialog;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.PublicClass;
import com.netease.nimlib.sdk.NimHub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the app's tests: one server stand-in for the JVM (reset before each test), a fresh NIM
 * hub, and helpers to drive screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static BackendServer server;
	/** Each Robolectric sandbox (one per graphics mode) has its own copy of this class, so the stop
	 * of the server that holds the port is kept JVM-wide under this key. */
	private static final String RUNNING = "drasafen.backend.stop";
	/**
	 * The stop action of the server that this sandbox's copy started. It is compared with the
	 * JVM-wide entry to tell whether that server is still the one running.
	 */
	private static Runnable stop;
	/**
	 * Network info saved by network(false) and put back by network(true).
	 */
	private static NetworkInfo online;

	protected static BackendServer server() {
		return server;
	}

	/** Takes the server away (requests fail); the next test starts it again. */
	protected static void stopServer() {
		((Runnable) System.getProperties().remove(RUNNING)).run();
		// Clearing the field makes the next resetWorld start a fresh server.
		server = null;
	}

	@Before
	public void resetWorld() throws Exception {
		// System properties are one Properties object shared by the whole JVM, outside the sandbox
		// class loaders, so every sandbox sees the stop action stored here.
		Object running = System.getProperties().get(RUNNING);
		// A missing server, or a stop action that belongs to another sandbox's copy, means this
		// copy must start its own server. The other copy's server is stopped first, which frees
		// the port.
		if (server == null || running != stop) {
			if (running != null) {
				((Runnable) running).run();
			}
			server = BackendServer.start();
			stop = server::stop;
			System.getProperties().put(RUNNING, stop);
		}
		// The reset runs before every test, even when the server is kept, so each test starts from
		// the server's reset state.
		server.reset();
		NimHub.reset();
		// These statics outlive a test within the same sandbox, so clearing them keeps values set
		// by one test from reaching the next.
		Constant.ComValue.CS = "";
		PublicClass.USER_CHAT_STATE = 0;
		MyApplication.symText = "";
		MyApplication.chat_kf_username = "";
		MyApplication.isChatRoom = false;
		DialogUtil.progressDialog = null;
	}

	@After
	public void idleAfter() {
		// Runs whatever the test left posted on the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (network replies arrive on it). */
	public static void await(Callable<Boolean> condition) {
		// The limit is ten seconds of wall-clock time, because replies come from Volley's
		// background threads and not from the looper's virtual clock.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					// fail throws an AssertionError, which is an Error, so the catch below does
					// not catch it. Only exceptions thrown by the condition are wrapped.
					fail("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				// Sleeping gives the network threads time to post their replies before the next
				// idle.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the next activity that the app started, as the system would. */
	public static <T extends Activity> T next(Class<T> type) {
		// The application's shadow records each startActivity, and this takes one recorded intent
		// and removes it, so a second call sees the next start.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start, post-create and resume, and makes the activity visible, as the
		// system would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the picture slot, chooses the album and answers with a new small JPEG; returns the album's intent. */
	public static Intent pickAlbumPicture(Activity activity, int slot) throws Exception {
		activity.findViewById(slot).performClick();
		// The slot opens PictureNewDialog, and its album button is clicked through the static
		// ivFilePhoto.
		PictureNewDialog.ivFilePhoto.performClick();
		Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
		File picked = new File(activity.getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		// A real 40x30 JPEG, so code that decodes the picture gets a bitmap.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// A file Uri, which ImagePathUtils.getAbsolutePath turns into its path without a content
		// query.
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		return album;
	}

	/** Takes the device's network away (the app's checks find none) or gives it back. */
	public static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only turning the network off saves the current info. network(true) puts back whatever
		// was saved last, which is null if nothing has been saved yet, so calls should begin with
		// false.
		if (!on) {
			online = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? online : null);
	}

	/** Signs in through LoginActivity. */
	public static void signIn(String phone, String password) {
		// The fields are filled and the button clicked after setup, as a user would do.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) login.get().findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.get().findViewById(R.id.et_login_password)).setText(password);
		login.get().findViewById(R.id.btn_login).performClick();
		final LoginActivity activity = login.get();
		// Waits until the login screen finishes itself. A sign-in that never closes the screen
		// fails after the 10-second limit.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		// Takes the login screen through pause, stop and destroy, so it does not stay resumed for
		// the rest of the test.
		login.pause().stop().destroy();
	}

	/** The texts that show on the activity's window, action bar included. */
	public static List<String> texts(Activity activity) {
		View decor = layout(activity);
		List<String> texts = new ArrayList<String>();
		// The window rectangle is the decor's laid-out size, 720x1280.
		collect(decor, new Rect(0, 0, decor.getWidth(), decor.getHeight()), texts);
		return texts;
	}

	private static void collect(View view, Rect window, List<String> texts) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Hidden views, and views whose window position lies wholly outside the window, are
		// skipped along with all their children.
		if (!view.isShown() || !window.intersects(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())) {
			return;
		}
		// Empty texts are left out, and the list comes out depth-first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), window, texts);
			}
		}
	}

	private static View layout(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// Measuring and laying out at a fixed 720x1280 on every call gives the same window size on
		// any machine and picks up content that changed since the last layout.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		return decor;
	}

	/** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
	public static void screenshot(Activity activity, File file) throws Exception {
		View decor = layout(activity);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Creates the parent directory, such as target/screens, before the file is written.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
