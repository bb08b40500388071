/*
 * Full-screen viewer for one chat image: it loads the "filePath" extra into iv_org_pic and closes
 * when the image is tapped.
 */
package com.drasafen.health.message;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.drasafen.health.R;
import com.drasafen.health.utils.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看聊天中的原图（extra "filePath"），点击关闭
 */
public class DisplayOrgPicActivity extends FragmentActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_pic);
		ImageView ivOrgPic = (ImageView) findViewById(R.id.iv_org_pic);
		// These options decode as RGB_565, at 2 bytes per pixel instead of 4, and show
		// icon_health_not_data while loading, for an empty path and on failure.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("filePath"), ivOrgPic,
				AppUtil.getImageOptions(R.drawable.icon_health_not_data));
		ivOrgPic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
