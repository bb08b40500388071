/*
 * Checks that phone and password are filled in, then sends account.login to Comm_URL. On success
 * it copies the account fields of the reply into UserCenterInfo, logs in to messaging with the
 * stored id and token, and closes the screen. On failure it shows the server message as a toast.
 */
package com.drasafen.health.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drasafen.health.R;
import com.drasafen.health.parents.BaseFragmentActivity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.NIMUtils;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.http.util.UserCenterInfo;

import org.json.JSONObject;

/**
 * 登录：手机号和密码由服务器验证，成功后保存用户信息、登录云信并返回
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText etPhone, etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		tvTitle.setText("登录");
		etPhone = (EditText) findViewById(R.id.et_login_phone);
		etPassword = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = etPhone.getText().toString().trim();
		// The password is not trimmed, so spaces typed around it are sent as part of it.
		String password = etPassword.getText().toString();
		if ("".equals(phone) || "".equals(password)) {
			AppUtil.toastMessage("请输入手机号和密码");
			return;
		}
		new NetWorkRequest(new DataCallBackNew() {
			@Override
			public void onSuccess(JSONObject d) {
				// optString turns any missing field into an empty string; an empty session is what
				// SymptomActivity treats as a tourist.
				UserCenterInfo.setUserId(d.optString("accountid"));
				UserCenterInfo.setSession(d.optString("session"));
				UserCenterInfo.setAccounttype(d.optString("accounttype"));
				UserCenterInfo.setNickName(d.optString("nickname"));
				UserCenterInfo.setPhone(d.optString("phone"));
				UserCenterInfo.setIc_icon(d.optString("headpath"));
				UserCenterInfo.setNIMUserId(d.optString("yunxin_accid"));
				UserCenterInfo.setNimtoken(d.optString("yunxin_token"));
				// Reads the id and token back from UserCenterInfo, so this call must stay after
				// the setters above.
				NIMUtils.NIMLogin(LoginActivity.this, UserCenterInfo.getNIMUserId(), UserCenterInfo.getNIMToken());
				BaseUtils.animFinish(LoginActivity.this);
			}

			@Override
			public void onFail(String code, String msg) {
				AppUtil.toastMessage(msg);
			}
		}, this, Constant.ComValue.Comm_URL, true).started("account.login", "phone", phone, "password", password);
	}
}
