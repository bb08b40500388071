/*
 * Settings screen with one action: tv_logout is the only view wired to this listener, so onClick
 * does not check v and always opens DialogUtil's logout dialog.
 */
package com.drasafen.health.user;

import android.os.Bundle;
import android.view.View;

import com.drasafen.health.R;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.parents.BaseFragmentActivity;

/**
 * 设置：退出登录
 */
public class Setting extends BaseFragmentActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		tvTitle.setText("设置");
		findViewById(R.id.tv_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		DialogUtil.startLogoutDialog(this);
	}
}
