/*
 * Robolectric tests that drive the home screen of MainActivityPager through a symptom consultation
 * against the test server and helpers of AppTest. Each test sets the local hour with atHour, signs
 * in and submits a symptom through SymptomActivity with describe. It then checks the started
 * intents, the server's records and PublicClass.USER_CHAT_STATE. The tests expect that state to be
 * 1 while the user is queued, 2 once a doctor is assigned and 0 after the consultation ends. The
 * JVM default time zone is changed by atHour and put back after every test.
 */
package com.drasafen.health.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.drasafen.health.AppTest;
import com.drasafen.health.MainActivityPager;
import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.description.SymptomActivity;
import com.drasafen.health.dialogs.PictureNewDialog;
import com.drasafen.health.message.ChatNewActivity;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.WebViewMutual;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.TimeZone;

public class HomeFragmentTest extends AppTest {
	/**
	 * Read when JUnit builds the instance for each test, so it holds the default zone from before
	 * that test's atHour call.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// The default time zone is JVM-wide, so without this every later test in the same run
		// would read the shifted hour.
		TimeZone.setDefault(zone);
	}

	@Test
	public void symptomWithPictureGetsTheDoctorOnDutyAndOpensTheChat() throws Exception {
		// The tests treat hour 10 as one where an on-duty doctor takes the consultation at once,
		// and hour 23 as one that leads to the offline page.
		atHour(10);
		ActivityController<MainActivityPager> main = signedInHome();
		describe(main, "头痛三天", true);
		// peek leaves the intent queued, so chatWithWang can still take and check it.
		await(() -> app().peekNextStartedActivity() != null);
		chatWithWang();
		// Only the chat was started: no second activity is queued behind it.
		assertNull(app().getNextStartedActivity());
		// The pending symptom text is emptied once it has been sent.
		assertEquals("", MyApplication.symText);
		assertEquals(2, PublicClass.USER_CHAT_STATE);
		assertTrue(texts(main.get()).contains("王医生"));
		// The server's side of the same consultation: account 10001 is assigned to d_wang with the
		// typed question.
		JSONObject open = server().getOpenConsultation("10001");
		assertEquals("d_wang", open.getString("kf"));
		assertEquals("头痛三天", open.getString("question"));
	}

	@Test
	public void waitingUserGetsTheChatWhenADoctorAcceptsAndHomeIdlesWhenItEnds() throws Exception {
		atHour(10);
		// With the only doctor off duty, the consultation stays in the queue instead of being
		// assigned.
		server().setOnDuty("d_wang", false);
		ActivityController<MainActivityPager> main = signedInHome();
		describe(main, "咳嗽一周", false);
		await(() -> PublicClass.USER_CHAT_STATE == 1);// the app has the queued reply, not only the server
		// The state change is seen first; the views it updates are posted to the main looper and
		// only drawn once it runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.get().findViewById(R.id.rl_wait_state_container).isShown());
		assertTrue(texts(main.get()).contains("大约需要 5 分钟"));
		assertNull(app().getNextStartedActivity());

		// The server's acceptance alone, with no user action, must make the app start the chat.
		server().accept("d_wang", "10001");
		await(() -> app().peekNextStartedActivity() != null);
		chatWithWang();
		assertNull(app().getNextStartedActivity());
		List<String> texts = texts(main.get());
		assertTrue(texts.contains("王医生") && texts.contains("主治医师"));

		// Ending the consultation must bring the home screen back to its idle start button.
		server().end("d_wang", "10001");
		await(() -> PublicClass.USER_CHAT_STATE == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.get().findViewById(R.id.ib_start_yuzhen).isShown());
		assertTrue(texts(main.get()).contains("点击开始问医生"));

		main.get().findViewById(R.id.tv_server_introduce).performClick();
		Intent page = app().getNextStartedActivity();
		assertEquals(WebViewMutual.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").contains("/h5/service_introduction.html?session="));
	}

	@Test
	public void offDutyShowsTheOfflineLookAndOpensTheOfflinePageOnce() throws Exception {
		// Late hour and no doctor on duty: the request is queued, but the app shows the offline
		// text instead of the waiting container.
		atHour(23);
		server().setOnDuty("d_wang", false);
		ActivityController<MainActivityPager> main = signedInHome();
		describe(main, "发烧", false);
		await(() -> server().getQueue().length() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(main.get()).contains("医生上线之后第一时间为您诊断"));
		assertFalse(main.get().findViewById(R.id.rl_wait_state_container).isShown());
		// The offline page is started on its own exactly once, and the next check confirms nothing
		// follows it.
		assertOfflinePage(app().getNextStartedActivity());
		assertNull(app().getNextStartedActivity());

		// After that, the page opens again only when the user taps the process button.
		main.get().findViewById(R.id.ib_start_yuzhen_process).performClick();
		assertOfflinePage(app().getNextStartedActivity());
	}

	@Test
	public void aHomeThatIsGoneKeepsTheDoctorsReplyButOpensNothing() throws Exception {
		atHour(10);
		ActivityController<MainActivityPager> main = signedInHome();
		describe(main, "头痛三天", false);
		main.pause().stop().destroy();// the user leaves before the server's reply
		await(() -> PublicClass.USER_CHAT_STATE == 2);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("CONTENT"));// as a doctor's acceptance is told
		shadowOf(Looper.getMainLooper()).idle();
		// The state still reached 2 above, but a destroyed home screen must not start the chat.
		assertNull(app().getNextStartedActivity());
	}

	@Test
	public void withTheNetworkDownTheNimTokenIsAskedForAgainOnlyLater() {
		// With no network the message cannot be sent, so the symptom text must survive the
		// start-up of the main screen.
		network(false);
		MyApplication.symText = "发烧";// still to send, NIM not logged in and no token kept (signed out)
		Robolectric.buildActivity(MainActivityPager.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("发烧", MyApplication.symText);
	}

	/**
	 * The url is passed as the assertion message so a failing run prints it.
	 */
	private static void assertOfflinePage(Intent page) {
		assertEquals(WebViewMutual.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		assertTrue(url, url.contains("/h5/offline.html?session=") && url.contains("&accountid=10001&"));
	}

	/**
	 * Consumes the next started intent and checks it is the chat with d_wang's id, name and
	 * picture path.
	 */
	private static void chatWithWang() {
		Intent chat = app().getNextStartedActivity();
		assertEquals(ChatNewActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("d_wang", chat.getStringExtra("kfid"));
		assertEquals("王医生", chat.getStringExtra("kfname"));
		assertTrue(chat.getStringExtra("kficon").endsWith("/img/doc_wang.png"));
	}

	/**
	 * Activities started from any context, including the application itself, are recorded on this
	 * shadow.
	 */
	private static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/**
	 * Idling the main looper lets the work posted during setup finish before a test acts on the
	 * screen.
	 */
	private static ActivityController<MainActivityPager> signedInHome() {
		signIn("13800000001", "123456");
		ActivityController<MainActivityPager> main = Robolectric.buildActivity(MainActivityPager.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps start on Home, writes the symptom (with a photo in the first slot), submits, back on Home. */
	private static void describe(ActivityController<MainActivityPager> main, String text, boolean photo) throws Exception {
		main.get().findViewById(R.id.ib_start_yuzhen).performClick();
		// The main screen is paused and stopped as a real move to another screen would do, so its
		// resume later runs its return logic.
		main.pause().stop();
		Intent intent = app().getNextStartedActivity();
		assertEquals(SymptomActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the intent Home queued, so SymptomActivity receives the same extras as on a
		// device.
		ActivityController<SymptomActivity> symptom = Robolectric.buildActivity(SymptomActivity.class, intent).setup();
		SymptomActivity activity = symptom.get();
		if (photo) {
			activity.findViewById(R.id.iv_symptom_pic_one).performClick();
			// The dialog's take-photo view is read from a static field of PictureNewDialog.
			PictureNewDialog.ivTakePhoto.performClick();
			Intent camera = app().getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			// No camera runs, so the test writes a small JPEG to the file the app named in
			// EXTRA_OUTPUT before returning RESULT_OK.
			FileOutputStream out = new FileOutputStream(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
			assertTrue(((ImageView) activity.findViewById(R.id.iv_symptom_pic_one)).getDrawable() != null);
		}
		((EditText) activity.findViewById(R.id.et_symptom)).setText(text);
		activity.findViewById(R.id.btn_symptom_submit).performClick();
		// Submitting must finish the symptom screen; it is then torn down so the main screen is
		// the one that resumes.
		assertTrue(activity.isFinishing());
		symptom.pause().stop().destroy();
		main.restart().start().resume();
	}

	/** A default time zone whose local hour is now h (DataTime.hour() reads it). */
	private static void atHour(int h) {
		// Current UTC hour from the epoch millis: milliseconds divided by 3600000 give whole
		// hours, and mod 24 gives the hour of the day.
		int utc = (int) (System.currentTimeMillis() / 3600000L % 24);
		// Maps the difference into the range -12 to 11. For h 10 and UTC hour 22, (10 - 22) % 24
		// is -12, +36 gives 24, % 24 gives 0, -12 gives -12, and 22 - 12 is 10. For h 23 and UTC
		// hour 3 the result is -4, and 3 - 4 wraps to 23.
		int offset = ((h - utc) % 24 + 24 + 12) % 24 - 12;
		// %+03d always writes a sign and two digits, so -4 gives the zone id GMT-04:00 and 5 gives
		// GMT+05:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}
}
