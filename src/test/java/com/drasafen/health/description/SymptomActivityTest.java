/*
 * Tests the symptom screen as home starts it, with no extras: choosing a picture for a slot,
 * cancelling the chooser, and the two checks on submit, for empty text and for a guest. In both
 * refused submits the screen stays open and MyApplication.symText stays empty, so nothing of the
 * attempt is kept.
 */
package com.drasafen.health.description;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.drasafen.health.AppTest;
import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.activity.LoginActivity;
import com.drasafen.health.dialogs.PictureNewDialog;
import com.drasafen.health.utils.http.util.UserCenterInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class SymptomActivityTest extends AppTest {

	/** As Home starts it: no action extra. */
	private static SymptomActivity fromHome() {
		// An explicit intent with no extras, the way home starts the screen.
		return Robolectric.buildActivity(SymptomActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SymptomActivity.class)).setup().get();
	}

	@Test
	public void albumPictureFillsTheTappedSlotAndCancelClosesTheChooser() throws Exception {
		SymptomActivity symptom = fromHome();
		// pickAlbumPicture returns the intent the tap started, so its action can be checked; only
		// the tapped slot three gets a drawable.
		Intent album = pickAlbumPicture(symptom, R.id.iv_symptom_pic_three);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		assertNotNull(((ImageView) symptom.findViewById(R.id.iv_symptom_pic_three)).getDrawable());
		assertNull(((ImageView) symptom.findViewById(R.id.iv_symptom_pic_one)).getDrawable());

		symptom.findViewById(R.id.iv_symptom_pic_one).performClick();
		// Cancelling closes the chooser dialog and starts no activity for a result.
		PictureNewDialog.id_tv_cancel.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(symptom).getNextStartedActivityForResult());
	}

	@Test
	public void emptySymptomIsRefusedAndAGuestIsSentToLogIn() {
		// A session is set so the screen is not in the guest state when the empty text is refused.
		UserCenterInfo.setSession("s1");
		SymptomActivity symptom = fromHome();
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		assertEquals("请描述您的症状", ShadowToast.getTextOfLatestToast());
		assertFalse(symptom.isFinishing());
		assertEquals("", MyApplication.symText);

		// Clearing the user info makes the user a guest; with text filled in, the submit opens
		// LoginActivity instead of sending.
		UserCenterInfo.clearUserInfo();
		((EditText) symptom.findViewById(R.id.et_symptom)).setText("头晕");
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(symptom).getNextStartedActivity().getComponent().getClassName());
		assertFalse(symptom.isFinishing());
		assertEquals("", MyApplication.symText);
	}
}
