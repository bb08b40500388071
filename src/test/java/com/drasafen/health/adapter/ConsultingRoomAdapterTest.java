package com.drasafen.health.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.drasafen.health.AppTest;
import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.description.SymptomActivity;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.entity.ConsultingRoomEntity;
import com.drasafen.health.message.ChatNewActivity;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.netease.nimlib.sdk.NimHub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class ConsultingRoomAdapterTest extends AppTest {

	@After
	public void noGuli() {
		MyApplication.userGuliCount = 0;
	}

	/** The consulting-room list as its host shows it (a ListView, rows bound), 孙医生 chosen. */
	private static SymptomActivity chooseSun() {
		ConsultingRoomEntity sun = new ConsultingRoomEntity();
		sun.setKfAccount("d_sun");
		sun.setKfName("孙医生");
		sun.setKfLevel("副主任医师");
		sun.setKfHeadurl(server().baseUrl() + "/img/doc_sun.png");
		sun.setKfScore("49");
		sun.setKfOnlineStatus("1");
		sun.setPhoneAsk("0");
		List<ConsultingRoomEntity> rows = Arrays.asList(sun);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView list = new ListView(host);
		host.setContentView(list);
		ConsultingRoomAdapter adapter = new ConsultingRoomAdapter(host, rows);
		adapter.bindData(rows);
		list.setAdapter(adapter);
		assertTrue(texts(host).contains("孙医生"));
		list.getChildAt(0).findViewById(R.id.tv_imm_consult).performClick();
		return next(SymptomActivity.class);
	}

	@Test
	public void chosenDoctorGetsTheSymptomWithItsPictureAndTheChatWithHimOpens() throws Exception {
		signIn("13800000001", "123456");
		MyApplication.userGuliCount = 49;
		SymptomActivity symptom = chooseSun();
		assertTrue(texts(symptom).containsAll(Arrays.asList("孙医生", "副主任医师", "49谷粒/次")));

		pickAlbumPicture(symptom, R.id.iv_symptom_pic_one);
		((EditText) symptom.findViewById(R.id.et_symptom)).setText("手臂起疹子");
		symptom.findViewById(R.id.btn_symptom_submit).performClick();

		await(() -> symptom.isFinishing());
		ChatNewActivity chat = next(ChatNewActivity.class);
		assertEquals("d_sun", chat.getIntent().getStringExtra("kfid"));
		assertTrue(texts(chat).contains("孙医生"));
		JSONObject open = server().getOpenConsultation("10001");
		assertEquals("d_sun", open.getString("kf"));
		assertEquals("手臂起疹子 [图片]", open.getString("question"));
	}

	@Test
	public void aConsultationOpenWithAnotherDoctorRefusesTheSubmitAndTheScreenStays() throws Exception {
		signIn("13800000001", "123456");
		server().accept("d_wang", "10001");
		MyApplication.userGuliCount = 49;
		SymptomActivity symptom = chooseSun();
		((EditText) symptom.findViewById(R.id.et_symptom)).setText("手臂起疹子");
		symptom.findViewById(R.id.btn_symptom_submit).performClick();

		await(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(symptom.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("d_wang", server().getOpenConsultation("10001").getString("kf"));
	}

	@Test
	public void aFailedPictureUploadOrRequestEndsTheSubmitAndTheNextOneSendsOnlyItsOwnPicture() throws Exception {
		signIn("13800000001", "123456");
		MyApplication.userGuliCount = 49;
		SymptomActivity symptom = chooseSun();
		((EditText) symptom.findViewById(R.id.et_symptom)).setText("手臂起疹子");
		pickAlbumPicture(symptom, R.id.iv_symptom_pic_one);
		NimHub.kick(UserCenterInfo.getNIMUserId());// signed in elsewhere: NIM refuses the picture
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		await(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(DialogUtil.progressDialog);

		signIn("13800000001", "123456");
		ConnectivityManager cm = (ConnectivityManager) symptom.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		net.setActiveNetworkInfo(null);// the picture is sent, then the request finds no network
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		await(() -> DialogUtil.progressDialog == null);
		net.setActiveNetworkInfo(on);
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		await(() -> symptom.isFinishing());
		assertEquals("手臂起疹子 [图片]", server().getOpenConsultation("10001").getString("question"));
	}
}
