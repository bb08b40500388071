/*
 * Host records the ids of the views that reach its onClick, in order, so the test can check that
 * each dialog forwards its button clicks to the activity that opened it. The dialogs and their
 * views are reached through static fields on DialogUtil and the dialog classes, and the test stops
 * each dialog before it starts the next.
 */
package com.drasafen.health.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.drasafen.health.AppTest;
import com.drasafen.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The two-button, picture and loading dialogs that DialogUtil starts, shown over a host that takes their clicks. */
public class DialogUtilTest extends AppTest {

	public static class Host extends Activity implements View.OnClickListener {
		/**
		 * Ids in the order the clicks arrived, read by index in the test.
		 */
		final List<Integer> clicked = new ArrayList<Integer>();

		@Override
		public void onClick(View v) {
			clicked.add(v.getId());
		}
	}

	@Test
	public void twoButtonPictureAndLoadingDialogsShowAndHandTheirClicksToTheHost() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();

		DialogUtil.startTwoBtnDialog(host, "确定删除该条健康档案？", "确定", "取消");
		assertTrue(DialogUtil.mTwoBtnDialog.isShowing());
		// The content is shown with one newline before and after it.
		assertEquals("\n确定删除该条健康档案？\n", TwoBtnAlterDialog.tvAlterContent.getText().toString());
		assertEquals("取消", TwoBtnAlterDialog.btnRight.getText().toString());
		// The left button's click reaches the host as btn_two_left.
		TwoBtnAlterDialog.btnLeft.performClick();
		DialogUtil.stopTwoBtnDialog();

		DialogUtil.startPictureDialog(host);
		PictureAlterDialog.ivTakePhoto.performClick();
		PictureAlterDialog.ivFilePhoto.performClick();
		DialogUtil.stopPictureDialog();
		// The order is left button, take photo, then file photo.
		assertEquals(R.id.btn_two_left, (int) host.clicked.get(0));
		assertEquals(R.id.iv_take_photo, (int) host.clicked.get(1));
		assertEquals(R.id.iv_file_photo, (int) host.clicked.get(2));

		DialogUtil.startProgressDialog(host);
		// Kept in a local so isShowing can still be checked after stopProgressDialog, which may
		// clear the static field.
		LoadingDialog loading = DialogUtil.progressDialog;
		assertTrue(loading.isShowing());
		DialogUtil.stopProgressDialog();
		assertFalse(loading.isShowing());
	}
}
