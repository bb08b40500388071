package com.drasafen.health.message;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.drasafen.health.parents.BaseFragmentActivity;

/**
 * 与医生的聊天
 */
public class ChatNewActivity extends BaseFragmentActivity {
	String kfid;
	RelativeLayout rlActionBarContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kfid = getIntent().getStringExtra("kfid");
		rlActionBarContainer = rlRootContainer;
	}

	void InitListMsg() {
	}
}
