/*
 * Runs a doctor chat screen. onCreate reads the doctor and user fields from the intent, builds the
 * title bar with the doctor's avatar, binds msgList to a ChatMsgListAdapter, then registers for
 * incoming messages and starts the NIM SDK login. History and live messages both pass through
 * addMsg, which turns each IMMessage into a MsgDetailEntity appended to msgList, and each batch of
 * changes is followed by notifyDataSetChanged so the list redraws. onDestroy undoes the receiver
 * and observer registrations made in onCreate.
 */
package com.drasafen.health.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.entity.AdviseEntity;
import com.drasafen.health.entity.MsgDetailEntity;
import com.drasafen.health.parents.BaseFragmentActivity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 与医生的聊天：标题栏显示医生的姓名和头像；登录云信后载入与 kfid 的聊天记录，新消息到达时加入列表
 */
public class ChatNewActivity extends BaseFragmentActivity {
	/**
	 * kfid is the doctor's chat account; it keys the history query and filters broadcasts, and the
	 * launching intent must supply it because the receiver calls kfid.equals.
	 */
	String kfid;
	RelativeLayout rlActionBarContainer;
	private String kfname, kficon, userid;
	private ListView lvChat;
	/**
	 * The adapter is given this same list instance, so it is changed in place (cleared and
	 * appended) and never replaced; a new list would leave the adapter showing the old one.
	 */
	private List<MsgDetailEntity> msgList = new ArrayList<MsgDetailEntity>();
	private ChatMsgListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_new);
		kfid = getIntent().getStringExtra("kfid");
		kfname = getIntent().getStringExtra("kfname");
		kficon = getIntent().getStringExtra("kficon");
		userid = getIntent().getStringExtra("userid");
		// The avatar is added to the base class's root container so it can be positioned relative
		// to tv_title.
		rlActionBarContainer = rlRootContainer;

		// 标题栏：医生头像在姓名左边，大小随标题栏高度；点击进入医生主页
		tvTitle.setText(kfname);
		ImageView ivDocHead = new ImageView(this);
		// The avatar starts at 0x0; LayoutSizeListener receives these same params and sizes it
		// later, while the rules place it just left of the title and centered vertically.
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(0, 0);
		headParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_title);
		headParams.addRule(RelativeLayout.CENTER_VERTICAL);
		headParams.rightMargin = AppUtil.dip2px(6);
		rlActionBarContainer.addView(ivDocHead, headParams);
		rlActionBarContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, headParams));
		// Through AppUtil's builder, r_doctor shows while loading, for an empty kficon and when
		// loading fails.
		ImageLoader.getInstance().displayImage(kficon, ivDocHead, AppUtil.getDisplayImageOptions(R.drawable.r_doctor));
		// One listener is shared, so tapping either the avatar or the name opens the same doctor
		// home.
		DoctorHomeClickListener doctorHome = new DoctorHomeClickListener(this);
		ivDocHead.setOnClickListener(doctorHome);
		tvTitle.setOnClickListener(doctorHome);
		ibLeft.setOnClickListener(new BackClickListener(this));

		lvChat = (ListView) findViewById(R.id.lv_chat);
		adapter = new ChatMsgListAdapter(this, msgList);
		lvChat.setAdapter(adapter);

		registerMessageObserver();
		// Only broadcasts with the action MESSAGE_NEW_INCOMING reach incomingReceiver.
		registerReceiver(incomingReceiver, new IntentFilter("MESSAGE_NEW_INCOMING"));
		// Login uses the stored NIM id and token; the result goes to a LoginCallback that holds
		// this activity.
		NIMClient.getService(AuthService.class)
				.login(new LoginInfo(UserCenterInfo.getNIMUserId(), UserCenterInfo.getNIMToken()))
				.setCallback(new LoginCallback(this));
	}

	/**
	 * 载入与 kfid 的聊天记录（云信登录成功后由 LoginCallback 调用）
	 */
	void InitListMsg() {
		// Fetches at most 100 messages of the P2P session with kfid, starting at offset 0;
		// anything past that limit is not loaded.
		NIMClient.getService(MsgService.class).queryMessageList(kfid, SessionTypeEnum.P2P, 0, 100)
				.setCallback(new RequestCallback<List<IMMessage>>() {
					@Override
					public void onSuccess(List<IMMessage> messages) {
						// Clearing first makes a repeated load replace the rows instead of
						// duplicating them; addMsg drops unsupported types, so msgList can end up
						// shorter than messages.
						msgList.clear();
						for (IMMessage message : messages) {
							addMsg(message);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailed(int code) {
						// On failure or exception the current list is left as it was; only a log
						// line is written.
						Log.i("聊天记录", "失败，错误码：" + code);
					}

					@Override
					public void onException(Throwable exception) {
						Log.i("聊天记录", "异常：" + exception.getMessage());
					}
				});
	}

	/**
	 * 新收到的消息（registerMessageObserver 发出），只收当前医生的
	 */
	private BroadcastReceiver incomingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The message travels as a Serializable under the "msg" extra.
			IMMessage message = (IMMessage) intent.getSerializableExtra("msg");
			// Only messages whose sender is kfid are kept; messages from other accounts, and the
			// user's own sent ones, are ignored.
			if (kfid.equals(message.getFromAccount())) {
				addMsg(message);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 云信消息转成列表的一行，msgtype 为 ChatMsgListAdapter 认识的类型
	 */
	private void addMsg(IMMessage message) {
		// Every row carries the session's user and doctor fields besides its own message data.
		MsgDetailEntity entity = new MsgDetailEntity();
		entity.setUserid(userid);
		entity.setKfid(kfid);
		entity.setKfname(kfname);
		entity.setKficon(kficon);
		// "1" marks a message this user sent, "0" one received.
		entity.setMsgfrom(message.getDirect() == MsgDirectionEnum.Out ? "1" : "0");
		// timestamp keeps the raw milliseconds as text, and msgtime holds PublicClass's display
		// form of the same value.
		entity.setTimestamp(String.valueOf(message.getTime()));
		entity.setMsgtime(PublicClass.getNewsTime(String.valueOf(message.getTime())));
		if (message.getMsgType() == MsgTypeEnum.text) {
			entity.setMsgtype("Text");
			entity.setMsgcontent(message.getContent());
		} else if (message.getMsgType() == MsgTypeEnum.image) {
			ImageAttachment image = (ImageAttachment) message.getAttachment();
			entity.setMsgtype("Picture");
			// The image size travels inside the content string: url u at 640x480 becomes
			// "u?width=640&height=480".
			entity.setMsgcontent(image.getUrl() + "?width=" + image.getWidth() + "&height=" + image.getHeight());
		} else if (message.getMsgType() == MsgTypeEnum.audio) {
			AudioAttachment audio = (AudioAttachment) message.getAttachment();
			entity.setMsgtype("Sound");
			entity.setMsgcontent(audio.getUrl());
			// Duration arrives in milliseconds and is integer-divided: 3500 gives "3", anything
			// under 1000 gives "0".
			entity.setMsgsize(String.valueOf(audio.getDuration() / 1000));
		} else if (message.getAttachment() instanceof AdviseEntity) {
			// 自定义消息（CustomAttachParser）：内容为 JSON，由适配器按类型读取
			AdviseEntity custom = (AdviseEntity) message.getAttachment();
			entity.setMsgtype(customMsgType(custom.getType()));
			entity.setMsgcontent(custom.getContent());
		} else {
			// Any other message type adds no row.
			return;
		}
		msgList.add(entity);
	}

	/**
	 * Maps a custom attachment type to the adapter's msgtype: Advise becomes Template_Advise, Eval
	 * becomes Template_Eval, reward, IsNormal and IsFamous pass through unchanged, and every other
	 * value, null included, becomes "Hint".
	 */
	private static String customMsgType(String type) {
		if ("Advise".equals(type)) {
			return "Template_Advise";
		} else if ("Eval".equals(type)) {
			return "Template_Eval";
		} else if ("reward".equals(type) || "IsNormal".equals(type) || "IsFamous".equals(type)) {
			return type;
		}
		// EndHint、NoReplyHint、WantEnd、IsHoliday
		return "Hint";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 评价成功（EvaluateActivity）：对应的评价卡片显示为已评价
		if (requestCode == 1009 && resultCode == RESULT_OK) {
			// Every Template_Eval card whose evalid matches is updated, not only the first; the
			// JSON is parsed, changed and written back into msgcontent.
			for (MsgDetailEntity entity : msgList) {
				if ("Template_Eval".equals(entity.getMsgtype())) {
					try {
						JSONObject content = new JSONObject(entity.getMsgcontent());
						if (content.optString("evalid").equals(data.getStringExtra("evalid"))) {
							// Example: for a card {"evalid":"7"} and a result with evalid "7" and
							// evalval "5", the content gains eval_status "1", evalval "5" and the
							// returned evaltext.
							content.put("eval_status", "1").put("evalval", data.getStringExtra("evalval"))
									.put("evaltext", data.getStringExtra("evaltext"));
							entity.setMsgcontent(content.toString());
						}
					} catch (JSONException e) {
						// Content that fails to parse is logged, that card keeps its old state,
						// and the loop goes on.
						e.printStackTrace();
					}
				}
			}
			// One refresh after the loop covers all updated cards.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isChatRoom is true only between onResume and onPause, so it tells other code whether
		// this screen is in front.
		MyApplication.isChatRoom = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.isChatRoom = false;
	}

	@Override
	public void onBackPressed() {
		// The result has to be set before super.onBackPressed finishes the activity, or the caller
		// would not receive 16.
		setResult(16);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Mirrors the registrations in onCreate; passing false stops the message observer, and a
		// receiver left registered would leak the destroyed activity.
		unregisterReceiver(incomingReceiver);
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
		super.onDestroy();
	}
}
