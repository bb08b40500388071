/*
 * Signs in and opens the settings screen, then taps log out. The first tap only shows a
 * confirmation dialog and leaves the user id unchanged. Only the dialog's commit button sets the
 * user id and session to empty strings and moves on to the login screen.
 */
package com.drasafen.health.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drasafen.health.AppTest;
import com.drasafen.health.R;
import com.drasafen.health.activity.LoginActivity;
import com.drasafen.health.utils.http.util.UserCenterInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingTest extends AppTest {

	@Test
	public void signingOutAfterTheConfirmationClearsTheUserAndOpensLogin() {
		signIn("13800000001", "123456");
		assertEquals("10001", UserCenterInfo.getUserId());
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertTrue(texts(setting).contains("设置"));
		setting.findViewById(R.id.tv_logout).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("10001", UserCenterInfo.getUserId());

		ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
		assertEquals("", UserCenterInfo.getUserId());
		assertEquals("", UserCenterInfo.getSession());
		next(LoginActivity.class);
	}
}
