/*
 * Reads the doctor name and the evaluation ids from the launching intent, lets the user pick a
 * rating and write optional text, and posts both with those ids to Message_PJ_URL. A reply with
 * code 0 returns evalid, evalval and evaltext as the activity result, broadcasts REFRASH_EVAL
 * within this package and finishes. Any other reply, or a failure, shows a toast and keeps the
 * screen open.
 */
package com.drasafen.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.parents.BaseFragmentActivity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.utils.http.util.NetWorkRequest;

import org.json.JSONObject;

/**
 * 评价医生：满意（1）、一般（3）、不满意（5）和评价内容，提交成功后带结果返回聊天
 */
public class EvaluateActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RadioGroup rgEval;
	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		tvTitle.setText("评价");
		((TextView) findViewById(R.id.tv_eval_docname)).setText(getIntent().getStringExtra("kfname"));
		rgEval = (RadioGroup) findViewById(R.id.rg_eval);
		etContent = (EditText) findViewById(R.id.et_eval_content);
		findViewById(R.id.btn_eval_submit).setOnClickListener(this);
	}

	/**
	 * Returns an empty string when no button is checked, which onClick treats as "not rated yet".
	 */
	private String evalValue() {
		switch (rgEval.getCheckedRadioButtonId()) {
		case R.id.rb_eval_good:
			return "1";
		case R.id.rb_eval_normal:
			return "3";
		case R.id.rb_eval_bad:
			return "5";
		default:
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		final String evalval = evalValue();
		// The text may be empty; only the rating is required before sending.
		final String evaltext = etContent.getText().toString().trim();
		if ("".equals(evalval)) {
			AppUtil.toastMessage("请选择评价");
			return;
		}
		// The launching intent is kept so the success callback can copy evalid into the result
		// intent.
		final Intent extras = getIntent();
		new NetWorkRequest(new DataCallBackNew() {
			@Override
			public void onSuccess(JSONObject result) {
				if (result != null && "0".equals(result.optString("code"))) {
					Intent data = new Intent();
					data.putExtra("evalid", extras.getStringExtra("evalid"));
					data.putExtra("evalval", evalval);
					data.putExtra("evaltext", evaltext);
					setResult(RESULT_OK, data);
					// setPackage limits delivery to receivers inside this app.
					sendBroadcast(new Intent("REFRASH_EVAL").setPackage(getPackageName()));
					finish();
				} else {
					AppUtil.toastMessage("评价失败，请稍后再试~");
				}
			}

			@Override
			public void onFail(String code, String msg) {
				AppUtil.toastMessage(msg);
			}
		}, this, Constant.ComValue.Message_PJ_URL, false).started("evalid", extras.getStringExtra("evalid"),
				"kf", extras.getStringExtra("kf"), "customer", extras.getStringExtra("customer"), "uuid",
				extras.getStringExtra("uuid"), "timestamp", extras.getStringExtra("timestamp"), "evalval",
				evalval, "evaltext", evaltext);
	}
}
