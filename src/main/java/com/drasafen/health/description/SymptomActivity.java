/*
 * Collects a symptom text and up to three pictures, then routes the submission by the intent's
 * action extra. With no action (0) it stores the text and closes. Action 1 shows the chosen
 * doctor, sends a consult request and opens chat when an EXPERT_CONTENT broadcast reports success.
 * Action 2 shows the booked doctor and hospital and submits a phone-consult order. A tourist with
 * an empty session is sent to login before any route; pictures come from PicChooseUtils, whose
 * callback fills the slot named by ivSel.
 */
package com.drasafen.health.description;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.chat.model.layer.ExpertStartConsultModel;
import com.drasafen.health.chat.model.layer.FamousStartConsultModel;
import com.drasafen.health.description.entity.SymptomEntity;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.entity.ChatUserInfo;
import com.drasafen.health.parents.BaseFragmentActivity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.PicChooseUtils;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述症状：症状文字和三张图片。从首页进入（没有 action）时提交的文字放进 MyApplication.symText，
 * 回到首页后由首页发出。action 1/2（指定医生）由打开它们的页面带来。
 */
public class SymptomActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Holds a view id: the pick callback both finds the ImageView by it and uses it as the key in
	 * imgPaths.
	 */
	int ivSel;//当前选图的图片位
	private EditText etSymptom;//症状描述
	private PicChooseUtils picChooseUtils;
	/**
	 * Keyed by slot view id, so picking again for a slot replaces its path but keeps that slot's
	 * first position in the submitted list.
	 */
	private Map<Integer, String> imgPaths = new LinkedHashMap<Integer, String>();//每个图片位选中的图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_symptom);
		tvTitle.setText("描述症状");
		etSymptom = (EditText) findViewById(R.id.et_symptom);
		// Each slot gets its own listener instance, built with this activity.
		findViewById(R.id.iv_symptom_pic_one).setOnClickListener(new SymptomPictureClickListener(this));
		findViewById(R.id.iv_symptom_pic_two).setOnClickListener(new SymptomPictureClickListener(this));
		findViewById(R.id.iv_symptom_pic_three).setOnClickListener(new SymptomPictureClickListener(this));
		findViewById(R.id.btn_symptom_submit).setOnClickListener(this);
		picChooseUtils = new PicChooseUtils() {
			@Override
			public void onPicChooseComplate(Uri imguri, Bitmap btmap) {
				((ImageView) findViewById(ivSel)).setImageBitmap(btmap);//显示在点选的图片位
				// Stores the Uri path rather than the bitmap; these paths are what the submission
				// sends.
				imgPaths.put(ivSel, imguri.getPath());
			}
		};
		// Only action 1 registers expertReceiver, and onDestroy unregisters it under the same
		// test, so the two checks must change together.
		if (getIntent().getIntExtra("action", 0) == 1) {//指定医生：显示医生，提交结果由 EXPERT_CONTENT 带回
			showDoctor(getIntent().getStringExtra("headUrl"), getIntent().getStringExtra("doctorName"),
					getIntent().getStringExtra("doctorLevel"), getIntent().getStringExtra("gulicount") + "谷粒/次");
			registerReceiver(expertReceiver, new IntentFilter("EXPERT_CONTENT"));
		} else if (getIntent().getIntExtra("action", 0) == 2) {//电话问诊：显示预约的医生和医院
			// Action 2 reads extras with a kf_ prefix, unlike action 1, and also shows the
			// hospital line.
			showDoctor(getIntent().getStringExtra("kf_headurl"), getIntent().getStringExtra("kf_name"),
					getIntent().getStringExtra("kf_level"), "￥ " + getIntent().getStringExtra("price") + "/次");
			((TextView) findViewById(R.id.tv_symptom_doctor_hospital)).setText(getIntent().getStringExtra("kf_hospital"));
			findViewById(R.id.tv_symptom_doctor_hospital).setVisibility(View.VISIBLE);
		}
	}

	/** 指定医生的提交结果：code 0 已接通这位医生，进入聊天 */
	private BroadcastReceiver expertReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The doctor's details come from this activity's own launch intent; the broadcast
			// supplies only the result code.
			if ("0".equals(intent.getStringExtra("code"))) {
				ChatUserInfo info = new ChatUserInfo();
				info.setKfAccount(getIntent().getStringExtra("kfAccount"));
				info.setKfName(getIntent().getStringExtra("doctorName"));
				info.setKfIcon(getIntent().getStringExtra("headUrl"));
				AppUtil.goChatRoom(SymptomActivity.this, info);
				BaseUtils.animFinish(SymptomActivity.this);
			} else {
				AppUtil.toastMessage("提交失败，请稍后再试");
			}
		}
	};

	/** 显示指定的医生（action 1/2） */
	private void showDoctor(String head, String name, String level, String price) {
		findViewById(R.id.ll_symptom_doctor).setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(head, (ImageView) findViewById(R.id.iv_symptom_doctor_head), AppUtil.getDisplayImageOptions(R.drawable.r_doctor));
		((TextView) findViewById(R.id.tv_symptom_doctor_name)).setText(name);
		((TextView) findViewById(R.id.tv_symptom_doctor_level)).setText(level);
		((TextView) findViewById(R.id.tv_symptom_doctor_price)).setText(price);
	}

	@Override
	public void onClick(View v) {
		// The take-photo, album and cancel ids belong to the picture dialog, whose clicks arrive
		// here, and each branch first closes that dialog.
		switch (v.getId()) {
			case R.id.id_tv_take_pic://拍照
				DialogUtil.stopPictureNewDialog();
				picChooseUtils.startTakingIntent(this, false);
				break;
			case R.id.id_tv_take_file://相册
				DialogUtil.stopPictureNewDialog();
				picChooseUtils.startAlbumIntent(this, false, null);
				break;
			case R.id.id_tv_cancel:
				DialogUtil.stopPictureNewDialog();
				break;
			case R.id.btn_symptom_submit:
				submit();
				break;
		}
	}

	private void submit() {
		String text = etSymptom.getText().toString().trim();
		if ("".equals(text)) {
			AppUtil.toastMessage("请描述您的症状");
			return;
		}
		// Runs after the text check, so an empty description is reported before a tourist is sent
		// to login.
		if (UserCenterInfo.getSession().equals("")) {//游客先登录
			PublicClass.touristToLogin(this);
			return;
		}
		// The action defaults to 0 when the extra is absent.
		if (getIntent().getIntExtra("action", 0) == 0) {//首页：回首页发出
			MyApplication.symText = text;
			BaseUtils.animFinish(this);
		} else if (getIntent().getIntExtra("action", 0) == 1) {//指定医生：按医生账号提交
			try {
				// Picture paths are sent in slot-selection order, and a JSONException while
				// building the request leaves the screen open with no message.
				ExpertStartConsultModel.getInstance(this).submitConsultRequest(text, new ArrayList<String>(imgPaths.values()), "", getIntent().getStringExtra("kfAccount"));
			} catch (JSONException e) {
			}
		} else if (getIntent().getIntExtra("action", 0) == 2) {//电话问诊：下单（订单待支付）
			submitPhoneOrder(text);
		}
	}

	private void submitPhoneOrder(String text) {
		Intent intent = getIntent();
		SymptomEntity entity = new SymptomEntity();
		// Copies the booked doctor's kf_ extras, including kf_account, into the order, together
		// with the user's phone and the picture paths.
		entity.setActionCode(2);
		entity.setDocName(intent.getStringExtra("kf_name"));
		entity.setDoctorLevel(intent.getStringExtra("kf_level"));
		entity.setHeadUrl(intent.getStringExtra("kf_headurl"));
		entity.setPrice(intent.getStringExtra("price"));
		entity.setKfAccount(intent.getStringExtra("kf_account"));
		entity.setDoctorHospital(intent.getStringExtra("kf_hospital"));
		entity.setDescMsg(text);
		entity.setUserPhone(UserCenterInfo.getPhone());
		entity.setImgs(new ArrayList<String>(imgPaths.values()));
		FamousStartConsultModel.getInstance(this).submitFamousOrder(entity, new ServiceResult() {
			@Override
			public void serviceCallBack(JSONObject result) {
				// The order result is nested under msg, and its own code 0 means the order was
				// created.
				JSONObject order = result.optJSONObject("msg");
				if ("0".equals(order.optString("code"))) {
					AppUtil.toastMessage("预约已提交，订单待支付");
					BaseUtils.animFinish(SymptomActivity.this);
				} else {
					AppUtil.toastMessage(order.optString("msg"));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands every result to PicChooseUtils, which delivers a chosen picture through
		// onPicChooseComplate.
		picChooseUtils.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if (getIntent().getIntExtra("action", 0) == 1) {
			unregisterReceiver(expertReceiver);
		}
		super.onDestroy();
	}
}
