/*
 * Shows the signed-in user's avatar, nickname and phone, read from UserCenterInfo once in
 * onCreate, so later changes appear only when the screen is created again. An empty avatar URL
 * falls back to the default image through AppUtil.initUserIcon.
 */
package com.drasafen.health.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.parents.BaseFragmentActivity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.http.util.UserCenterInfo;

/**
 * 我的资料：头像、昵称、手机号；返回时结果码 12
 */
public class UserActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		tvTitle.setText("我的资料");
		// The title-bar back button is handled by UserActivityClickListener, which is given this
		// activity.
		ibLeft.setOnClickListener(new UserActivityClickListener(this));
		AppUtil.initUserIcon((ImageView) findViewById(R.id.iv_user_head), UserCenterInfo.getIc_icon());
		((TextView) findViewById(R.id.tv_user_nickname)).setText(UserCenterInfo.getNickName());
		((TextView) findViewById(R.id.tv_user_phone)).setText(UserCenterInfo.getPhone());
	}
}
