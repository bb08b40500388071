/*
 * Tests several list adapters as their screens use them. chooseSun shows a one-doctor
 * consulting-room list in a plain FragmentActivity, clicks the row's consult button and returns
 * the SymptomActivity that opens. The submit tests then sign in, set MyApplication.userGuliCount
 * and read the resulting open consultation back from the server. oneRowList and scrollTo test view
 * recycling: in a list only one row tall, each row after the second reuses the view of the row two
 * above it, so the adapters must rebind all state per row.
 */
package com.drasafen.health.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasafen.health.AppTest;
import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.description.SymptomActivity;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.entity.ActiveCenterEntity;
import com.drasafen.health.entity.ConsultingRoomEntity;
import com.drasafen.health.index.found.modules.qa.past.adapter.PastQaAdapter;
import com.drasafen.health.index.found.modules.qa.past.entity.PastQaEntity;
import com.drasafen.health.index.health.column.adapter.HealthColumnContainerAdapter;
import com.drasafen.health.index.health.column.model.HealthColumnEntity;
import com.drasafen.health.message.ChatNewActivity;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.netease.nimlib.sdk.NimHub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsultingRoomAdapterTest extends AppTest {

	@After
	public void noGuli() {
		// userGuliCount is static and outlives each test, so it is reset to zero after every test.
		MyApplication.userGuliCount = 0;
	}

	/** The consulting-room list as its host shows it (a ListView, rows bound), 孙医生 chosen. */
	private static SymptomActivity chooseSun() {
		ConsultingRoomEntity sun = new ConsultingRoomEntity();
		sun.setKfAccount("d_sun");
		sun.setKfName("孙医生");
		sun.setKfLevel("副主任医师");
		// The head picture points at the server so it loads like a real one.
		sun.setKfHeadurl(server().baseUrl() + "/img/doc_sun.png");
		sun.setKfScore("49");
		sun.setKfOnlineStatus("1");
		sun.setPhoneAsk("0");
		List<ConsultingRoomEntity> rows = Arrays.asList(sun);
		// A bare FragmentActivity hosts the list, so only the adapter's own behaviour is under
		// test.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView list = new ListView(host);
		host.setContentView(list);
		ConsultingRoomAdapter adapter = new ConsultingRoomAdapter(host, rows);
		adapter.bindData(rows);
		list.setAdapter(adapter);
		// texts lays out the screen; checking the name first makes sure the row exists before
		// getChildAt(0) reads it.
		assertTrue(texts(host).contains("孙医生"));
		list.getChildAt(0).findViewById(R.id.tv_imm_consult).performClick();
		return next(SymptomActivity.class);
	}

	@Test
	public void chosenDoctorGetsTheSymptomWithItsPictureAndTheChatWithHimOpens() throws Exception {
		signIn("13800000001", "123456");
		// Set before the symptom screen opens; the screen then shows "49谷粒/次".
		MyApplication.userGuliCount = 49;
		SymptomActivity symptom = chooseSun();
		assertTrue(texts(symptom).containsAll(Arrays.asList("孙医生", "副主任医师", "49谷粒/次")));

		// The picked picture makes the question stored on the server end in " [图片]".
		pickAlbumPicture(symptom, R.id.iv_symptom_pic_one);
		((EditText) symptom.findViewById(R.id.et_symptom)).setText("手臂起疹子");
		symptom.findViewById(R.id.btn_symptom_submit).performClick();

		await(() -> symptom.isFinishing());
		ChatNewActivity chat = next(ChatNewActivity.class);
		assertEquals("d_sun", chat.getIntent().getStringExtra("kfid"));
		assertTrue(texts(chat).contains("孙医生"));
		// The server's open consultation for user 10001 shows which doctor the submit reached and
		// what it sent.
		JSONObject open = server().getOpenConsultation("10001");
		assertEquals("d_sun", open.getString("kf"));
		assertEquals("手臂起疹子 [图片]", open.getString("question"));
	}

	@Test
	public void aConsultationOpenWithAnotherDoctorRefusesTheSubmitAndTheScreenStays() throws Exception {
		signIn("13800000001", "123456");
		// An open consultation with d_wang is created first, so the later submit to d_sun has to
		// be refused.
		server().accept("d_wang", "10001");
		MyApplication.userGuliCount = 49;
		SymptomActivity symptom = chooseSun();
		((EditText) symptom.findViewById(R.id.et_symptom)).setText("手臂起疹子");
		symptom.findViewById(R.id.btn_symptom_submit).performClick();

		await(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(symptom.isFinishing());
		// next in chooseSun already took SymptomActivity, so null here means the failed submit
		// started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The consultation with d_wang stays open.
		assertEquals("d_wang", server().getOpenConsultation("10001").getString("kf"));
	}

	/** A host list as short as one row: scrolled one row at a time, a row gets the view of the row two above it. */
	private static ListView oneRowList() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView list = new ListView(host);
		// A height of 40 px fits one row, which forces the recycling the tests rely on.
		host.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
		return list;
	}

	/** Scrolls the list to the row and lays it out, again after the work the rows posted. */
	private static View scrollTo(ListView list, int position) {
		// texts runs twice, with the looper idled in between, because the rows post work after
		// their first layout that can change their size; the second pass lays out the result.
		list.setSelection(position);
		texts((FragmentActivity) list.getContext());
		shadowOf(Looper.getMainLooper()).idle();
		texts((FragmentActivity) list.getContext());
		return list.getChildAt(0);
	}

	@Test
	public void anActivityDatedWithoutATimeShowsItsDayInTheActiveCentreList() {
		ActiveCenterEntity active = new ActiveCenterEntity();
		// A date with no time part must appear unchanged.
		active.setActivtDate("2016-05-01");
		active.setIden("1");
		active.setActiveType("0");
		active.setActiveTitle("新手任务");
		ListView list = oneRowList();
		list.setAdapter(new ActiveCenterAdapter(list.getContext(), Arrays.asList(active)));
		assertEquals("2016-05-01", ((TextView) scrollTo(list, 0).findViewById(R.id.tv_active_time)).getText().toString());
	}

	@Test
	public void aRecycledHealthColumnGroupShowsOnlyItsOwnArticlesAndANullEntryBindsAnEmptyRow() {
		List<HealthColumnEntity> rows = new ArrayList<HealthColumnEntity>();
		rows.add(group("养生", "春季养肝吃什么", "午睡多久最合适", "熬夜后如何补救"));
		rows.add(group("育儿", "辅食添加的顺序"));
		rows.add(group("慢病", "糖尿病饮食要点"));
		// The null entry at position 3 must bind as an empty row, not fail.
		rows.add(null);
		ListView list = oneRowList();
		list.setAdapter(new HealthColumnContainerAdapter(list.getContext(), rows));
		View first = scrollTo(list, 0);
		// Four children: the picture head and the first group's three articles.
		assertEquals(4, ((ViewGroup) first.findViewById(R.id.ll_health_column_img_container)).getChildCount());
		scrollTo(list, 1);
		View third = scrollTo(list, 2);
		// Row 2 reuses row 0's view, so a count of 2 shows the old article views were removed
		// rather than added to.
		assertSame(first, third);
		assertEquals(2, ((ViewGroup) third.findViewById(R.id.ll_health_column_img_container)).getChildCount());// the picture head and its one article
		assertEquals("", ((TextView) scrollTo(list, 3).findViewById(R.id.tv_health_column_tw_title)).getText().toString());
	}

	/**
	 * Builds a group with content code "1" and one child per article with code "0", the codes the
	 * adapter is given in this test.
	 */
	private static HealthColumnEntity group(String title, String... articles) {
		HealthColumnEntity group = new HealthColumnEntity();
		group.setContentCode("1");
		group.setTitle(title);
		List<HealthColumnEntity> datas = new ArrayList<HealthColumnEntity>();
		for (String article : articles) {
			HealthColumnEntity row = new HealthColumnEntity();
			row.setContentCode("0");
			row.setTitle(article);
			datas.add(row);
		}
		group.setDatas(datas);
		return group;
	}

	@Test
	public void longPastAnswersKeepTheirOwnToggleAndLengthInTheViewOfAnotherRow() {
		List<PastQaEntity> rows = new ArrayList<PastQaEntity>();
		for (String question : new String[] { "胃胀怎么办", "头痛怎么办", "失眠怎么办" }) {
			PastQaEntity qa = new PastQaEntity();
			qa.setQuestion(question);
			// Five lines separated by <br> are longer than three, so every row needs the toggle.
			qa.setContent("少食多餐<br>饭后散步<br>忌辛辣<br>规律作息<br>必要时就医");
			rows.add(qa);
		}
		ListView list = oneRowList();
		list.setAdapter(new PastQaAdapter(list.getContext(), rows));
		View first = scrollTo(list, 0);
		// A collapsed row shows the toggle with 展开 and allows three lines.
		assertEquals(Arrays.asList(true, "展开  ▼", 3), toggle(first));// collapsed to three lines
		View second = scrollTo(list, 1);
		// Only row 1 is expanded; its toggle reads 收起 and allows 100 lines.
		second.findViewById(R.id.tv_past_qa_show_all).performClick();
		assertEquals(Arrays.asList(true, "收起  ▲", 100), toggle(second));
		View third = scrollTo(list, 2);
		// Row 2 gets row 0's view, and row 0 was collapsed, so row 2 must be measured again on its
		// own text.
		assertSame(first, third);
		assertEquals(Arrays.asList(true, "展开  ▼", 3), toggle(third));// measured at its full length
		// Scrolling back keeps row 0 collapsed and row 1 expanded, so the state belongs to the
		// row, not to the view.
		assertEquals(Arrays.asList(true, "展开  ▼", 3), toggle(scrollTo(list, 0)));
		assertEquals(Arrays.asList(true, "收起  ▲", 100), toggle(scrollTo(list, 1)));
	}

	/** The row's toggle shown, its label, and the answer's max lines. */
	private static List<Object> toggle(View row) {
		// Bundles the three values so one assertEquals checks them together.
		TextView toggle = (TextView) row.findViewById(R.id.tv_past_qa_show_all);
		return Arrays.<Object>asList(toggle.isShown(), toggle.getText().toString(),
				((TextView) row.findViewById(R.id.tv_past_qa_content)).getMaxLines());
	}

	@Test
	public void aFailedPictureUploadOrRequestEndsTheSubmitAndTheNextOneSendsOnlyItsOwnPicture() throws Exception {
		signIn("13800000001", "123456");
		MyApplication.userGuliCount = 49;
		SymptomActivity symptom = chooseSun();
		((EditText) symptom.findViewById(R.id.et_symptom)).setText("手臂起疹子");
		pickAlbumPicture(symptom, R.id.iv_symptom_pic_one);
		// With the user kicked, the submit must fail, and the failure must also close the loading
		// dialog.
		NimHub.kick(UserCenterInfo.getNIMUserId());// signed in elsewhere: NIM refuses the picture
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		await(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(DialogUtil.progressDialog);

		// The kick ended the session, so the user signs in again before the retries.
		signIn("13800000001", "123456");
		network(false);// the picture is sent, then the request finds no network
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		// Without a network the request fails after the picture is sent; the dialog going away
		// shows the submit ended.
		await(() -> DialogUtil.progressDialog == null);
		network(true);
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		await(() -> symptom.isFinishing());
		// After two failed attempts the stored question carries one " [图片]", so earlier pictures
		// were not sent again.
		assertEquals("手臂起疹子 [图片]", server().getOpenConsultation("10001").getString("question"));
	}
}
