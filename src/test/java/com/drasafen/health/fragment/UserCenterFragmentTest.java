/*
 * Robolectric tests for the user centre tab of MainActivityPager. userTab signs in user 10001,
 * opens the tab and waits until the account.info answer has filled in its counters. One test
 * checks those counters and dots, and that a failed reload resets them. The other taps each entry
 * and checks the started screen, its url, its extras and its request code, including a SHA-1
 * signature recomputed the same way.
 */
package com.drasafen.health.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drasafen.health.AppTest;
import com.drasafen.health.MainActivityPager;
import com.drasafen.health.R;
import com.drasafen.health.message.ChatNewActivity;
import com.drasafen.health.user.Setting;
import com.drasafen.health.user.UserActivity;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.WebViewAD;
import com.drasafen.health.utils.WebViewADDetail;
import com.drasafen.health.utils.WebViewMutual;
import com.drasafen.health.utils.http.util.HospitalInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class UserCenterFragmentTest extends AppTest {

	/** Signs in 小安 and shows the user centre tab once account.info has answered. */
	private MainActivityPager userTab() {
		signIn("13800000001", "123456");
		final MainActivityPager main = Robolectric.buildActivity(MainActivityPager.class).setup().get();
		main.findViewById(R.id.rb_user).performClick();
		// A 关注 count of 2 together with the visible point icon is the sign that the server's
		// answer has been applied.
		await(() -> "2".equals(text(main, R.id.id_tv_guanzhu)) && main.findViewById(R.id.id_iv_my_point).isShown());
		return main;
	}

	private static String text(MainActivityPager main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void tabShowsTheServersCountersAndDotsAndAFailedRequestResetsThem() throws Exception {
		// One consultation is accepted and ended before the tab opens, which the tab counts as one
		// 评价 with its dot shown.
		server().accept("d_wang", "10001");
		server().end("d_wang", "10001");
		MainActivityPager main = userTab();
		assertEquals("小安", text(main, R.id.tv_patient_name));
		assertEquals("1", text(main, R.id.id_tv_pinjia));
		assertEquals("120", text(main, R.id.id_tv_jifen));
		assertTrue(main.findViewById(R.id.id_iv_pj).isShown());
		assertTrue(main.findViewById(R.id.iv_health_word_key_icon).isShown());

		stopServer();
		// Leaving the tab and coming back asks the stopped server again.
		main.findViewById(R.id.rb_home).performClick();
		main.findViewById(R.id.rb_user).performClick();
		await(() -> "0".equals(text(main, R.id.id_tv_guanzhu)));
		// After the failure, the name, the counts and the dot are reset, while the 积分 figure keeps
		// its earlier 120.
		assertEquals("", text(main, R.id.tv_patient_name));
		assertEquals("0", text(main, R.id.id_tv_pinjia));
		assertEquals(View.GONE, main.findViewById(R.id.id_iv_pj).getVisibility());
		assertEquals("120", text(main, R.id.id_tv_jifen));
	}

	@Test
	public void eachKindOfEntryOpensItsScreen() throws Exception {
		MainActivityPager main = userTab();
		ShadowActivity shadow = shadowOf(main);

		// The located city supplies the areacode parameter of the attention url.
		HospitalInfo.setLocationAera(new JSONObject().put("citycode", "0571"));// the located city
		main.findViewById(R.id.id_rl_gz).performClick();
		Intent attention = shadow.getNextStartedActivity();
		assertEquals(WebViewAD.class.getName(), attention.getComponent().getClassName());
		assertEquals("2", attention.getStringExtra("gzCount"));
		String url = attention.getStringExtra("url");
		assertTrue(url, url.startsWith(Constant.ComValue.WEB_URL_PRE + "my_attention.html?session="));
		// The signature is SHA-1 over the UTF-8 bytes of the account id, the phone number, a fixed
		// string and the name, joined with no separators.
		byte[] sha = MessageDigest.getInstance("SHA-1")
				.digest("1000113800000001SIGNATURE_SALT_PLACEHOLDER小安".getBytes(StandardCharsets.UTF_8));
		assertTrue(url, url.contains("&id=10001&name="));
		// %040x writes lowercase hex padded to 40 digits, because BigInteger drops the digest's
		// leading zero bytes.
		assertTrue(url, url.contains("&signature=" + String.format("%040x", new BigInteger(1, sha)) + "&areacode=0571&"));

		main.findViewById(R.id.id_rl_jf).performClick();
		Intent score = shadow.getNextStartedActivity();
		assertEquals(WebViewMutual.class.getName(), score.getComponent().getClassName());
		assertTrue(score.getStringExtra("url").startsWith(Constant.ComValue.WEB_URL_PRE + "my_score.html?session="));

		main.findViewById(R.id.id_rl_goods).performClick();
		Intent goods = shadow.getNextStartedActivity();
		assertEquals(WebViewADDetail.class.getName(), goods.getComponent().getClassName());
		assertTrue(goods.getStringExtra("url").contains("/h5/new_my_goods.html?session="));

		main.findViewById(R.id.tv_examination_card).performClick();
		Intent feedback = shadow.getNextStartedActivity();
		assertEquals(ChatNewActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals(Constant.ComValue.KF_ACCOUNT, feedback.getStringExtra("kfid"));
		assertEquals("10001", feedback.getStringExtra("userid"));
		assertTrue(feedback.getStringExtra("kficon").startsWith(Constant.ComValue.IMG_URL_PRE));

		main.findViewById(R.id.tv_setting).performClick();
		ShadowActivity.IntentForResult setting = shadow.getNextStartedActivityForResult();
		assertEquals(Setting.class.getName(), setting.intent.getComponent().getClassName());
		// Settings is started for a result with request code 100.
		assertEquals(100, setting.requestCode);

		main.findViewById(R.id.rl_doctor_touxiang).performClick();
		ShadowActivity.IntentForResult photo = shadow.getNextStartedActivityForResult();
		assertEquals(12, photo.requestCode);
		// The profile screen is built from the intent the avatar tap started, so it receives that
		// intent's extras.
		UserActivity user = Robolectric.buildActivity(UserActivity.class, photo.intent).setup().get();
		assertTrue(texts(user).contains("13800000001"));
		assertTrue(texts(user).contains("小安"));
		user.findViewById(R.id.ib_title_left).performClick();
		assertTrue(user.isFinishing());
		// Going back from the profile returns result code 12, the same number as the request code
		// it was started with.
		assertEquals(12, shadowOf(user).getResultCode());
	}
}
