/*
 * Drives the evaluate screen through three outcomes: a submit with no rating chosen, a rating for
 * a consultation the server already holds an evaluation for, and a rating for a freshly accepted
 * consultation. The second screen reuses the first intent with only the consultation id and doctor
 * replaced. Success is judged by the screen finishing with RESULT_OK and a REFRASH_EVAL broadcast
 * having been sent.
 */
package com.drasafen.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drasafen.health.AppTest;
import com.drasafen.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EvaluateActivityTest extends AppTest {

	@Test
	public void asksForAChoiceStaysWhenTheConsultationIsAlreadyRatedAndTellsTheMessagesListOnSuccess() throws Exception {
		// Counted first so the failed submit can be shown to have added no evaluation.
		int before = server().getEvaluations().length();
		// 种子数据里 10001 与李医生的咨询 c1 已评价过
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class)
				.putExtra("evalid", "c1").putExtra("kf", "d_li").putExtra("customer", "10001")
				.putExtra("kfname", "李医生").putExtra("timestamp", "1");
		final EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();

		evaluate.findViewById(R.id.btn_eval_submit).performClick();
		// With no rating button clicked, the submit is refused at once with a toast, so no wait is
		// needed.
		assertEquals("请选择评价", ShadowToast.getTextOfLatestToast());

		evaluate.findViewById(R.id.rb_eval_good).performClick();
		evaluate.findViewById(R.id.btn_eval_submit).performClick();
		// The refusal for an already rated consultation comes from the server, so the toast is
		// awaited rather than read at once.
		await(() -> "评价失败，请稍后再试~".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(evaluate.isFinishing());
		assertEquals(before, server().getEvaluations().length());

		// accept opens a new consultation whose "id" becomes evalid; customer, doctor name and
		// timestamp carry over from the first intent.
		intent.putExtra("evalid", server().accept("d_wang", "10001").getString("id")).putExtra("kf", "d_wang");
		final EvaluateActivity fresh = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
		fresh.findViewById(R.id.rb_eval_good).performClick();
		fresh.findViewById(R.id.btn_eval_submit).performClick();
		// Finishing follows the server's reply, so it is awaited.
		await(() -> fresh.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(fresh).getResultCode());
		// Every intent the application has broadcast so far is searched, not just the latest.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(sent -> "REFRASH_EVAL".equals(sent.getAction())));
	}
}
