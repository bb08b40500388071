package com.drasafen.health.description;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import java.io.File;
import java.io.FileOutputStream;

public class SymptomActivityTest extends AppTest {

	/** As Home starts it: no action extra. */
	private static SymptomActivity fromHome() {
		return Robolectric.buildActivity(SymptomActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SymptomActivity.class)).setup().get();
	}

	@Test
	public void albumPictureFillsTheTappedSlotAndCancelClosesTheChooser() throws Exception {
		SymptomActivity symptom = fromHome();
		symptom.findViewById(R.id.iv_symptom_pic_three).performClick();
		PictureNewDialog.ivFilePhoto.performClick();
		Intent album = shadowOf(symptom).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(symptom).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertNotNull(((ImageView) symptom.findViewById(R.id.iv_symptom_pic_three)).getDrawable());
		assertNull(((ImageView) symptom.findViewById(R.id.iv_symptom_pic_one)).getDrawable());

		symptom.findViewById(R.id.iv_symptom_pic_one).performClick();
		PictureNewDialog.id_tv_cancel.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(symptom).getNextStartedActivityForResult());
	}

	@Test
	public void emptySymptomIsRefusedAndAGuestIsSentToLogIn() {
		UserCenterInfo.setSession("s1");
		SymptomActivity symptom = fromHome();
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		assertEquals("请描述您的症状", ShadowToast.getTextOfLatestToast());
		assertFalse(symptom.isFinishing());
		assertEquals("", MyApplication.symText);

		UserCenterInfo.clearUserInfo();
		((EditText) symptom.findViewById(R.id.et_symptom)).setText("头晕");
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(symptom).getNextStartedActivity().getComponent().getClassName());
		assertFalse(symptom.isFinishing());
		assertEquals("", MyApplication.symText);
	}
}
