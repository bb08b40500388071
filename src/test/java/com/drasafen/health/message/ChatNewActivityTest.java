/*
 * Robolectric tests for ChatNewActivity and for the app's handling of a doctor's messages when the
 * chat is not open. Messages come either from the test server's helpers or straight through
 * NimHub.sendCustom as custom JSON. The tests check that the chat lists stored messages by type
 * and appends new replies. They also check the evaluation round trip through EvaluateActivity and
 * the popup shown while the user is on another screen. Further tests cover a closed main screen,
 * consultation cards with pictures and a holiday hint. openChat builds the chat with the same
 * extras Home passes.
 */
package com.drasafen.health.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drasafen.health.AppTest;
import com.drasafen.health.MainActivityPager;
import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.activity.EvaluateActivity;
import com.drasafen.health.dialogs.ImagePreviewDialog;
import com.drasafen.health.entity.MsgDetailEntity;
import com.drasafen.health.utils.DataBaseHelp;
import com.netease.nimlib.sdk.NimHub;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChatNewActivityTest extends AppTest {

	/** The chat as Home starts it once the doctor is assigned (kfid, kfname, kficon). */
	private static ActivityController<ChatNewActivity> openChat() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatNewActivity.class)
				.putExtra("kfid", "d_wang").putExtra("kfname", "王医生").putExtra("kficon", "");
		return Robolectric.buildActivity(ChatNewActivity.class, intent).setup();
	}

	private static String msgtype(ListView list, int position) {
		// Reads the type the adapter's entity holds at that position, e.g. Picture or Sound.
		return ((MsgDetailEntity) list.getItemAtPosition(position)).getMsgtype();
	}

	@Test
	public void showsTheConversationAddsAReplyWhileOpenAndGoesBackWith16() throws Exception {
		signIn("13800000001", "123456");
		server().accept("d_wang", "10001");
		// Four messages of four kinds are stored before the chat opens, so all of them must come
		// from history.
		server().reply("d_wang", "10001", "您好，哪里不舒服？");
		server().sendPicture("d_wang", "10001", "xray");
		server().sendAdvice("d_wang", "10001", "多喝水，注意休息");
		server().sendVoice("d_wang", "10001", "hello", 5);
		// Idling the main looper lets the app handle these messages before the chat screen exists.
		shadowOf(Looper.getMainLooper()).idle();

		ActivityController<ChatNewActivity> controller = openChat();
		final ChatNewActivity chat = controller.get();
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		await(() -> list.getCount() == 4);
		assertTrue(MyApplication.isChatRoom);
		assertEquals("Picture", msgtype(list, 1));
		assertEquals("Sound", msgtype(list, 3));
		// A 5-second voice message is shown as "5' ".
		assertTrue(texts(chat).containsAll(Arrays.asList("王医生", "您好，哪里不舒服？", "多喝水，注意休息", "5' ")));

		server().reply("d_wang", "10001", "吃过药了吗？");
		// A reply that arrives while the chat is open is appended to the list.
		await(() -> list.getCount() == 5);
		assertTrue(texts(chat).contains("吃过药了吗？"));

		// The title's back button is looked up through the decor view.
		chat.getWindow().getDecorView().findViewById(R.id.ib_title_left).performClick();
		assertTrue(chat.isFinishing());
		assertEquals(16, shadowOf(chat).getResultCode());
		controller.pause();
		// isChatRoom is set while the chat is shown and is cleared when it pauses.
		assertFalse(MyApplication.isChatRoom);
	}

	@Test
	public void anEvaluationTemplateLeadsToEvaluateAndThenShowsAsDone() throws Exception {
		signIn("13800000001", "123456");
		// The id of the accepted consultation is the one the recorded evaluation must refer to.
		String evalid = server().accept("d_wang", "10001").getString("id");
		server().askEvaluation("d_wang", "10001");
		final ChatNewActivity chat = openChat().get();
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		await(() -> list.getCount() == 1);
		assertEquals("Template_Eval", msgtype(list, 0));
		// Called so the rows are laid out before the template's button is looked up.
		texts(chat);
		chat.findViewById(R.id.id_bt_recommend).performClick();

		ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
		// The evaluation screen is started for a result with request code 1009.
		assertEquals(1009, started.requestCode);
		final EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, started.intent).setup().get();
		evaluate.findViewById(R.id.rb_eval_normal).performClick();
		((EditText) evaluate.findViewById(R.id.et_eval_content)).setText("回复很及时");
		evaluate.findViewById(R.id.btn_eval_submit).performClick();
		await(() -> evaluate.isFinishing());

		JSONArray evaluations = server().getEvaluations();
		JSONObject recorded = evaluations.getJSONObject(evaluations.length() - 1);
		assertEquals(evalid, recorded.getString("evalid"));
		// The normal rating is sent as "3" and later shown as 一般.
		assertEquals("3", recorded.getString("evalval"));
		assertEquals("回复很及时", recorded.getString("evaltext"));
		// Robolectric does not deliver the result on its own, so EvaluateActivity's result is
		// handed back to the chat by hand.
		shadowOf(chat).receiveResult(started.intent, shadowOf(evaluate).getResultCode(), shadowOf(evaluate).getResultIntent());
		assertTrue(texts(chat).containsAll(Arrays.asList("评价：", "一般", "回复很及时")));
		// Once evaluated, the template shows the rating and text instead of the 去评价 button.
		assertFalse(texts(chat).contains("去评价"));

		// The system back key leaves with the same result code 16 as the title button.
		chat.onBackPressed();
		assertEquals(16, shadowOf(chat).getResultCode());
	}

	@Test
	public void aReplyOutsideTheChatShowsThePopupThatOpensTheChat() throws Exception {
		signIn("13800000001", "123456");
		MainActivityPager main = Robolectric.buildActivity(MainActivityPager.class).setup().get();
		server().accept("d_wang", "10001");
		// Waits until the accepted doctor is stored, so the reply below belongs to a known chat.
		await(() -> DataBaseHelp.getInstance(main).getChatUserData("d_wang") != null);
		// Clears earlier start requests, so next finds only the chat the popup opens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(main, MainActivityPager.class);
		// The shadowed ActivityManager reports the main screen as the top activity of the only
		// running task.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

		server().reply("d_wang", "10001", "检查结果出来了");
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Tapping the popup must close it and open the chat with the doctor who replied.
		popup.getContentView().performClick();
		assertFalse(popup.isShowing());
		ChatNewActivity chat = next(ChatNewActivity.class);
		assertEquals("d_wang", chat.kfid);
	}

	@Test
	public void aClosedScreenNeitherCountsNorPopsUpAndTheDoctorIsKeptWhileInTheBackground() throws Exception {
		signIn("13800000001", "123456");
		// notifySet is static and outlives single tests, so it is emptied before the final check.
		MyApplication.notifySet.clear();
		ActivityController<MainActivityPager> closed = Robolectric.buildActivity(MainActivityPager.class).setup();
		server().accept("d_wang", "10001");
		await(() -> DataBaseHelp.getInstance(closed.get()).getChatUserData("d_wang") != null);
		closed.pause().stop().destroy();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The task list still names the main screen even though it has been destroyed.
		task.topActivity = new ComponentName(closed.get(), MainActivityPager.class);
		shadowOf((ActivityManager) closed.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		final List<String> counts = new ArrayList<String>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				counts.add(intent.getAction());
			}
		}, new IntentFilter("MESSAGE_COUNT"));

		server().reply("d_wang", "10001", "检查结果出来了");
		// The broadcast a notification of the reply would send, naming the doctor.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("MESSAGE_NOTIFY").putExtra("kfaccount", "d_wang"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.emptyList(), counts);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// Nothing is counted or shown, yet the doctor is kept in notifySet.
		assertEquals(Collections.singleton("d_wang"), MyApplication.notifySet);
	}

	/** A consultation card (IsNormal or IsFamous) from the doctor with its pictures joined by commas. */
	private static void consult(String accid, String type, String pictures) throws Exception {
		// The card's fields are serialised to a string and nested inside the outer JSON as its
		// content.
		JSONObject content = new JSONObject().put("pt_name", "张三").put("pt_age", "30;0;0").put("pt_sex", "男")
				.put("textmsg", "头痛三天").put("picmsg", pictures);
		NimHub.sendCustom("d_wang", accid, new JSONObject().put("type", type).put("content", content.toString()).toString());
	}

	@Test
	public void consultCardsPreviewTheTappedPictureAndAReusedCardShowsNoOldPictures() throws Exception {
		signIn("13800000001", "123456");
		String accid = server().accept("d_wang", "10001").getString("accid");
		// Three picture urls joined by commas, the form picmsg takes.
		String three = server().image("p1") + "," + server().image("p2") + "," + server().image("p3");
		consult(accid, "IsFamous", three);
		consult(accid, "IsNormal", three);
		consult(accid, "IsNormal", "");
		final ChatNewActivity chat = openChat().get();
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		await(() -> list.getCount() == 3);
		texts(chat);

		// Tapping the first card's first picture must load p1 into the preview; the loader's uri
		// is that url followed by "_" and more.
		list.getChildAt(0).findViewById(R.id.iv_chat_img).performClick();
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(ImagePreviewDialog.ivPreview).startsWith(server().image("p1") + "_"));
		// The view of the card at position 1, which has pictures, is passed as the convertView for
		// position 2, which has none. This is how the list reuses rows.
		View card = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
		assertEquals(View.GONE, card.findViewById(R.id.iv_chat_img_two).getVisibility());
		// A reused row must hide the second and third picture slots instead of keeping the old
		// ones.
		assertEquals(View.GONE, card.findViewById(R.id.iv_chat_img_three).getVisibility());
	}

	/** A holiday hint in plain words (a letter u with no four hex digits after it) shows as written. */
	@Test
	public void aHolidayHintShowsItsText() throws Exception {
		signIn("13800000001", "123456");
		String accid = server().accept("d_wang", "10001").getString("accid");
		// The hint text sits in msg at the top level, not in a nested content string.
		NimHub.sendCustom("d_wang", accid, "{\"type\":\"IsHoliday\",\"msg\":\"节日期间 Open until 18:00\"}");
		final ChatNewActivity chat = openChat().get();
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		await(() -> list.getCount() == 1);
		assertTrue(texts(chat).contains("节日期间 Open until 18:00"));
	}
}
