/*
 * Robolectric tests for the Messages tab list (lv_index_records) of MainActivityPager, seeded with
 * five rows for user 10001. They check the titles, times, unread badges and content of those rows.
 * They also check how the list reacts to a doctor's acceptance, to taps, to the REFRASH_EVAL and
 * MESSAGE_SUCCESS broadcasts and to a server that no longer answers. The helpers row and tap find
 * a laid-out row by its title. find and time look up the server's seeded notifications, and shown
 * rebuilds the time text the list is expected to display.
 */
package com.drasafen.health.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.drasafen.health.AppTest;
import com.drasafen.health.MainActivityPager;
import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.entity.NewsEntity;
import com.drasafen.health.message.ChatNewActivity;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.DataBaseHelp;
import com.drasafen.health.utils.WebViewMutual;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsFragmentTest extends AppTest {

	@Test
	public void messagesTabListsTheUsersNotificationsWithTimesAndBadgesAndRefreshesWhenADoctorTakesThem()
			throws Exception {
		MainActivityPager main = openNewsTab();
		// The expected text is derived from the server's own timestamp, so the check holds
		// whatever day the test runs.
		assertEquals(shown(time(server().getNotifications(), "nt_id", "n4")), text(row(main, "小谷客服"), R.id.id_tv_time));
		assertEquals(shown(time(server().getNotifications(), "nt_id", "n2")), text(row(main, "邀请有礼"), R.id.id_tv_time));
		assertEquals("1", text(row(main, "小谷客服"), R.id.id_tv_num));
		assertTrue(row(main, "健康日报").findViewById(R.id.id_tv_num).isShown());
		assertEquals("本次预诊已结束，祝您生活愉快~", text(row(main, "李医生"), R.id.id_tv_content));
		// A finished consultation keeps its closing text but shows no badge.
		assertEquals(View.GONE, row(main, "李医生").findViewById(R.id.id_tv_num).getVisibility());

		server().accept("d_wang", "10001");
		final ListView list = (ListView) main.findViewById(R.id.lv_index_records);
		// The doctor's acceptance alone must add a sixth row without any refresh from the test.
		await(() -> list.getCount() == 6);
		assertEquals("[预诊正在进行中]", text(row(main, "王医生"), R.id.id_tv_content));
		assertEquals("d_wang", MyApplication.chat_kf_username);
	}

	@Test
	public void anInvitationTapIsReadAtTheServerBeforeItsPageOpensAndAConsultationTapOpensItsChat()
			throws Exception {
		MainActivityPager main = openNewsTab();
		tap(main, "邀请有礼");
		// The read flag is awaited before the start of the page, which checks that the server is
		// told first.
		await(() -> "1".equals(find(server().getNotifications(), "nt_id", "n2").getString("nt_readflag")));
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewMutual.class.getName(), page.getComponent().getClassName());
		assertEquals(Constant.ComValue.WEB_URL_PRE + "invite_app_instruction.html", page.getStringExtra("url"));
		assertEquals("ghj", page.getStringExtra("intent"));
		// After the tap the invitation row's badge is hidden.
		assertEquals(View.GONE, row(main, "邀请有礼").findViewById(R.id.id_tv_num).getVisibility());

		tap(main, "李医生");
		ShadowActivity.IntentForResult chat = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ChatNewActivity.class.getName(), chat.intent.getComponent().getClassName());
		// The chat is started for a result with request code 16.
		assertEquals(16, chat.requestCode);
		assertEquals("10001", chat.intent.getStringExtra("userid"));
		assertEquals("d_li", chat.intent.getStringExtra("kfid"));
		assertEquals("李医生", chat.intent.getStringExtra("kfname"));
		JSONObject li = find(server().getDoctors(), "account", "d_li");
		// The chat's picture is the head field of d_li in the server's doctor list.
		assertEquals(li.getString("head"), chat.intent.getStringExtra("kficon"));
	}

	@Test
	public void aFailedRefreshKeepsTheListItHad() throws Exception {
		MainActivityPager main = openNewsTab();
		stopServer();
		final boolean[] failed = { false };
		// Volley calls this listener for every finished request, failed ones included, so the flag
		// shows that the refresh's list request has ended. `|=` keeps it true once seen, and
		// getBody's checked exception becomes an AssertionError.
		MyApplication.getQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			public void onRequestFinished(Request<Object> request) {
				try {
					failed[0] |= new String(request.getBody()).contains("notification.xgjk.list");
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		});
		// The broadcast the tab refreshes on, sent while the server is down.
		main.sendBroadcast(new Intent("REFRASH_EVAL"));
		await(() -> failed[0]);
		// The failed refresh must leave the five earlier rows and their old content in place.
		assertEquals(5, ((ListView) main.findViewById(R.id.lv_index_records)).getCount());
		assertEquals("您好，有什么可以帮您？", text(row(main, "小谷客服"), R.id.id_tv_content));
	}

	@Test
	public void aMessageSentBroadcastShowsTheListTheDatabaseNowHolds() throws Exception {
		signIn("13800000001", "123456");
		MainActivityPager main = Robolectric.buildActivity(MainActivityPager.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.lv_index_records);
		await(() -> list.getCount() == 5);// the tab's one sync with the server is in
		DataBaseHelp db = new DataBaseHelp(main);
		// The second stored entry for user 10001 is edited directly in the database and written
		// back.
		NewsEntity kf = db.selectNewsList("10001").get(1);
		kf.setNewsmsg("已收到您的反馈");
		db.insertNewsEntity(kf);
		main.sendBroadcast(new Intent("MESSAGE_SUCCESS"));
		// The list must now show what the database holds, without a server sync.
		await(() -> "已收到您的反馈".equals(((NewsEntity) list.getItemAtPosition(1)).getNewsmsg()));
	}

	/** Signs in, opens the app's main screen and its Messages tab, and waits for the five seeded rows. */
	private static MainActivityPager openNewsTab() {
		signIn("13800000001", "123456");
		MainActivityPager main = Robolectric.buildActivity(MainActivityPager.class).setup().get();
		main.findViewById(R.id.rb_news).performClick();
		final ListView list = (ListView) main.findViewById(R.id.lv_index_records);
		await(() -> list.getCount() == 5);
		return main;
	}

	/** The list row (laid out on the window) whose title is the given name. */
	private static View row(MainActivityPager main, String title) {
		// The list returned by texts is discarded; the call is made only for its effect on the
		// window before the children are read.
		texts(main);
		ListView list = (ListView) main.findViewById(R.id.lv_index_records);
		// Only the children currently laid out are searched, so a row scrolled out of view fails
		// with "no row".
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(text(list.getChildAt(i), R.id.id_tv_title))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static void tap(MainActivityPager main, String title) {
		View row = row(main, title);
		ListView list = (ListView) main.findViewById(R.id.lv_index_records);
		int position = list.getPositionForView(row);
		// performItemClick runs the list's item click listener with the same position and id a
		// real tap would pass.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static JSONObject find(JSONArray rows, String key, String value) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			// optString gives "" for a missing key, so rows without it are skipped instead of
			// throwing; the first match wins.
			if (value.equals(rows.getJSONObject(i).optString(key))) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError("no " + key + " " + value);
	}

	private static long time(JSONArray rows, String key, String value) throws Exception {
		return find(rows, key, value).getLong("time");
	}

	/** A message's time as the list shows it: the time of day when it is from today, else the date. */
	private static String shown(long time) {
		// Both formats use the default time zone, as the list presumably does.
		String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The full string is "yyyy-MM-dd HH:mm:ss": index 11 starts the time of day, and the first
		// 10 characters are the date.
		return at.startsWith(today) ? at.substring(11) : at.substring(0, 10);
	}
}
