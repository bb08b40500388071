/*
 * Checks login from the guest path, the refusal of empty or wrong credentials, and the forced
 * logout when the NimHub account is kicked. loginFromMain reaches the login screen the way a guest
 * does, and submit fills both fields and clicks login. Replies arrive asynchronously, so their
 * outcomes are awaited rather than asserted at once.
 */
package com.drasafen.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.drasafen.health.AppTest;
import com.drasafen.health.MainActivityPager;
import com.drasafen.health.R;
import com.drasafen.health.dialogs.OneBtnAlterDialog;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.netease.nimlib.sdk.NimHub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LoginActivityTest extends AppTest {

	/** A guest on the main screen is sent to log in, as the code does for guests. */
	private LoginActivity loginFromMain() {
		MainActivityPager main = Robolectric.buildActivity(MainActivityPager.class).setup().get();
		// Guards the guest precondition: a session left over from another test would make this a
		// signed-in path.
		assertEquals("", UserCenterInfo.getSession());
		PublicClass.touristToLogin(main);
		// next returns the LoginActivity that touristToLogin started.
		return next(LoginActivity.class);
	}

	private static void submit(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void guestSignsInAndTheSessionIsKeptOnDisk() {
		final LoginActivity login = loginFromMain();
		submit(login, "13800000001", "123456");
		// The screen finishes only after the server accepts the credentials.
		await(() -> login.isFinishing());
		assertEquals("10001", UserCenterInfo.getUserId());
		assertEquals("小安", UserCenterInfo.getNickName());
		assertEquals("p10001", UserCenterInfo.getNIMUserId());
		// The NimHub account is checked only after the main looper runs its posted work, since the
		// NIM login is expected to happen there.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("p10001", NimHub.account());

		// The file is polled rather than read once, because the session reaches disk some time
		// after the screen finishes; finding the session string shows the write happened.
		final File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/user_center_info.xml");
		await(() -> prefs.exists() && new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8)
				.contains(UserCenterInfo.getSession()));
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsToldAndStays() {
		final LoginActivity login = loginFromMain();
		// An empty password is refused before any request, so the toast is read at once.
		submit(login, "13800000001", "");
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

		submit(login, "13800000001", "000000");
		// A wrong password needs the server's answer, hence the wait; the session must stay empty
		// afterwards.
		await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", UserCenterInfo.getSession());
	}

	@Test
	public void kickedFromNimTheLogoutDialogClearsTheUserAndOpensLogin() {
		signIn("13800000001", "123456");
		MainActivityPager main = Robolectric.buildActivity(MainActivityPager.class).setup().get();
		// The kick is delivered for the signed-in NIM id, and idling the looper lets the logout
		// dialog appear.
		NimHub.kick(UserCenterInfo.getNIMUserId());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(main.getString(R.string.alter_logout_content), OneBtnAlterDialog.tvAlterContent.getText().toString());

		// Confirming the dialog clears session and user id before returning, and next confirms
		// that LoginActivity was started.
		OneBtnAlterDialog.btnCommit.performClick();
		assertEquals("", UserCenterInfo.getSession());
		assertEquals("", UserCenterInfo.getUserId());
		next(LoginActivity.class);
	}
}
