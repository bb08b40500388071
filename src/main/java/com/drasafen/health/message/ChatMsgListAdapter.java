/*
 * Binds a list of chat messages to rows in an Android list, choosing one of thirteen row layouts
 * from each message's type string and its sender flag. getItemViewType maps a message to a view
 * type, dynamicCreateView inflates the matching layout, and getView caches that layout's child
 * views in a ViewHolder. getView then fills the row: plain fields directly, and JSON-encoded
 * content after parsing it. Text, picture, voice and reward rows go to the Display* helpers. Voice
 * playback uses one static MediaPlayer plus adapter fields that track the icon and animation now
 * playing, so only one clip plays at a time and a second tap stops it.
 */
package com.drasafen.health.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.activity.EvaluateActivity;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.entity.MsgDetailEntity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.ImageUtils;
import com.drasafen.health.utils.ListBaseAdapter;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.TestLogUtils;
import com.drasafen.health.utils.WebViewADDetail;
import com.drasafen.health.utils.WebViewMutual;
import com.drasafen.health.utils.http.util.HospitalInfo;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every row's content comes from the MsgDetailEntity list passed in; the adapter reads that list
 * on each call and never copies it.
 */
public class ChatMsgListAdapter extends ListBaseAdapter {

	/**
	 * Used as the log tag for the bitmap rotation, file writing and voice animation messages.
	 */
	private static String TAG = ChatMsgListAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Null is allowed: getCount then reports 0 and getItem returns null, but getView and
	 * getItemViewType index the list directly.
	 */
	private List<MsgDetailEntity> MsgList = null;// 内容组
	/**
	 * Static, so one player is shared by every adapter instance; it is null whenever no clip is
	 * loaded, and it is released and cleared on stop or on completion.
	 */
	public static MediaPlayer mPlayer = null;
	/**
	 * Voice icon of the clip started last; stopCurrentPttMedia resets it to its idle frame.
	 */
	private ImageView currentPalyingIV;
	/**
	 * Frame animation shown on currentPalyingIV while a clip plays; stopCurrentPttMedia stops it.
	 */
	private AnimationDrawable currentAnimation;

	// 文本消息（自己）
	public static final int TYPE_TEXT_SEND = 0;
	// 文本消息（好友）
	public static final int TYPE_TEXT_RECV = 1;
	// 图片消息（自己）
	public static final int TYPE_IMAGE_SEND = 2;
	// 图片消息（好友）
	public static final int TYPE_IMAGE_RECV = 3;

	public static final int TYPE_FILE_ADVISE = 4;

	public static final int TYPE_FILE_EVAL = 5;

	// 语音消息（自己）
	public static final int TYPE_SOUND_SEND = 6;
	// 语音消息（好友）
	public static final int TYPE_SOUND_RECV = 7;

	// 提示消息
	public static final int TYPE_MESSAGE_HINT = 8;

	public static final int TYPE_MESSAGE_HINTN = 9;

	public static final int TYPE_MESSAGE_NORMAL = 10;

	// 名医提示
	public static final int TYPE_MESSAGE_FAMOUS = 11;

	// 下线提示
	public static final int TYPE_MESSAGE_OFF_DUTY = 12;

	/**
	 * Must equal the number of distinct view types, TYPE_TEXT_SEND (0) through
	 * TYPE_MESSAGE_OFF_DUTY (12), which gives 13.
	 */
	private static final int ITEM_COUNT = 13;

	private ProgressDialog progressDialog;

	private Activity activity;
	private LayoutInflater inflater;

	private static final int HANDLER_MESSAGE_REFRESH_LIST = 1;
	private static final int HANDLER_MESSAGE_SEEK_TO = 2;

	/**
	 * Adapter-wide flag, not per row: while it is true, a tap on any voice bubble stops the
	 * current clip instead of starting another.
	 */
	private boolean mIsVoicePalying = false;

	/**
	 * Request code passed to startActivityForResult when a picture is opened full screen; the
	 * evaluation screen uses 1009 instead.
	 */
	private int PRE_REQUEST_CODE = 1008;

	/**
	 * Matches http, https or ftp URLs, or bare hosts beginning with www, with a two- to
	 * four-letter final label and an optional port and path; autoMakeLink uses it to find links in
	 * text messages.
	 */
	private static final Pattern url_pattern = Pattern
			.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");


	/**
	 * The context must be an Activity: it is cast here, and the activity is later used to start
	 * result-returning screens and image preview dialogs.
	 */
	public ChatMsgListAdapter(Context context, List<MsgDetailEntity> coll) {
		super();
		this.MsgList = coll;
		this.context = context;
		activity = (Activity) context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return MsgList != null ? MsgList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return MsgList != null ? MsgList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The message's type string picks the layout. A msgfrom of exactly "1" picks the
		// right-hand (send) variant of text, picture and voice rows; any other value, including
		// null, picks the left-hand one.
		MsgDetailEntity entity = MsgList.get(position);
		String aspect = entity.getMsgfrom();
		boolean isSelf = "1".equals(aspect);
		// Text and reward messages share the text view types, and Hint and IsHoliday share
		// TYPE_MESSAGE_HINT. A type string matching none of the listed names yields -1, which
		// falls to the unknown-item layout in dynamicCreateView.
		return "Text".equals(entity.getMsgtype()) || "reward".equals(entity.getMsgtype()) ? isSelf ? TYPE_TEXT_SEND
				: TYPE_TEXT_RECV
				: "Picture".equals(entity.getMsgtype()) ? isSelf ? TYPE_IMAGE_SEND
				: TYPE_IMAGE_RECV
				: "Sound".equals(entity.getMsgtype()) ? isSelf ? TYPE_SOUND_SEND
				: TYPE_SOUND_RECV
				: "Template_Advise".equals(entity.getMsgtype()) ? TYPE_FILE_ADVISE :
				"Template_Eval".equals(entity.getMsgtype()) ? TYPE_FILE_EVAL :
				"Hint".equals(entity.getMsgtype()) || "IsHoliday".equals(entity.getMsgtype()) ? TYPE_MESSAGE_HINT
				: "EndHint".equals(entity.getMsgtype()) ? TYPE_MESSAGE_HINTN
			: "IsNormal".equals(entity.getMsgtype()) ? TYPE_MESSAGE_NORMAL
			: "IsFamous".equals(entity.getMsgtype()) ? TYPE_MESSAGE_FAMOUS
			: "IsOffDuty".equals(entity.getMsgtype()) ? TYPE_MESSAGE_OFF_DUTY
				: -1;
	}

	@Override
	public int getViewTypeCount() {
		return ITEM_COUNT;
	}

	/**
	 * Inflates the row layout for the position's view type. Passing a null root means the inflated
	 * view is not attached to a parent here and carries no parent layout params.
	 */
	private View dynamicCreateView(int position) {
		int type = getItemViewType(position);
		View view;
		switch (type) {
		case TYPE_TEXT_SEND:
			view = inflater.inflate(R.layout.chat_item_text_right, null);
			break;
		case TYPE_TEXT_RECV:
			view = inflater.inflate(R.layout.chat_item_text_left, null);
			break;
		case TYPE_IMAGE_SEND:
			view = inflater.inflate(R.layout.chat_item_pic_right, null);
			break;
		case TYPE_IMAGE_RECV:
			view = inflater.inflate(R.layout.chat_item_pic_left, null);
			break;
		case TYPE_FILE_ADVISE:
			view = inflater.inflate(R.layout.template_advice, null);
			break;
		case TYPE_FILE_EVAL:
			view = inflater.inflate(R.layout.template_eval, null);
			break;
		case TYPE_SOUND_SEND:
			view = inflater.inflate(R.layout.chat_item_ptt_right, null);
			break;
		case TYPE_SOUND_RECV:
			view = inflater.inflate(R.layout.chat_item_ptt_left, null);
			break;
		case TYPE_MESSAGE_HINT:
			view = inflater.inflate(R.layout.hint_message_item, null);
			break;
		case TYPE_MESSAGE_HINTN:
			// EndHint and off-duty rows reuse the hint layout but keep distinct view types, so the
			// list recycles their rows separately.
			view = inflater.inflate(R.layout.hint_message_item, null);
			break;
		case TYPE_MESSAGE_NORMAL:
			view = inflater.inflate(R.layout.chat_item_consult_bills, null);
			break;
		case TYPE_MESSAGE_FAMOUS:
			view = inflater.inflate(R.layout.chat_item_consult_bills, null);
			break;
		case TYPE_MESSAGE_OFF_DUTY:
			view = inflater.inflate(R.layout.hint_message_item, null);
			break;
		default:
			view = inflater.inflate(R.layout.hint_unknown_item, null);
			break;
		}

		return view;
	}

	/**
	 * Standard view-holder flow: a new row is inflated and its children are looked up once, and a
	 * recycled row reuses the holder stored in its tag. Because recycling is keyed by view type, a
	 * recycled row always carries the layout for the current message's type.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MsgDetailEntity entity = MsgList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = dynamicCreateView(position);
			viewHolder = new ViewHolder();

			// Only the children that the message type's layout uses are looked up; every other
			// ViewHolder field stays null for that row.
			if ("Text".equals(entity.getMsgtype()) || "reward".equals(entity.getMsgtype())) {
				viewHolder.avatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				viewHolder.tvSendTime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.pbSending = (ProgressBar) convertView
						.findViewById(R.id.pb_status);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);

			} else if ("Picture".equals(entity.getMsgtype())) {

				viewHolder.avatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				viewHolder.tvSendTime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.pbSending = (ProgressBar) convertView
						.findViewById(R.id.pb_status);
				viewHolder.ivContent = (ImageView) convertView
						.findViewById(R.id.iv_chat_item_content);
				viewHolder.rl_pic_new_content = (RelativeLayout) convertView
						.findViewById(R.id.rl_pic_new_content);

			} else if ("Sound".equals(entity.getMsgtype())) {
				viewHolder.avatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				viewHolder.tvSendTime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.pbSending = (ProgressBar) convertView
						.findViewById(R.id.pb_status);

				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_total_time);
				viewHolder.ivContent = (ImageView) convertView
						.findViewById(R.id.iv_chat_item_content);
				viewHolder.rlPttContent = (RelativeLayout) convertView
						.findViewById(R.id.rl_chat_item_content);

			} else if ("Template_Advise".equals(entity.getMsgtype())) {
				viewHolder.tvSendTime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.id_bt_recommend = (Button) convertView
						.findViewById(R.id.id_bt_recommend);
				viewHolder.id_tv_content = (TextView) convertView
						.findViewById(R.id.id_tv_content);

			} else if ("Template_Eval".equals(entity.getMsgtype())) {
				viewHolder.tvSendTime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.id_bt_recommend = (Button) convertView
						.findViewById(R.id.id_bt_recommend);
				viewHolder.id_tv_content = (TextView) convertView
						.findViewById(R.id.id_tv_content);

				viewHolder.id_ll_evel1 = (LinearLayout) convertView
						.findViewById(R.id.id_ll_evel1);
				viewHolder.id_ll_evel2 = (LinearLayout) convertView
						.findViewById(R.id.id_ll_evel2);
				viewHolder.id_tv_evel_name = (TextView) convertView
						.findViewById(R.id.id_tv_evel_name);
				viewHolder.id_iv_evalval = (ImageView) convertView
						.findViewById(R.id.id_iv_evalval);
				viewHolder.id_tv_evalval = (TextView) convertView
						.findViewById(R.id.id_tv_evalval);
				viewHolder.id_tv_eval_content = (TextView) convertView
						.findViewById(R.id.id_tv_eval_content);

			} else if ("Hint".equals(entity.getMsgtype()) || "IsHoliday".equals(entity.getMsgtype())) {
				viewHolder.id_tv_hint = (TextView) convertView
						.findViewById(R.id.id_tv_hint);
				viewHolder.id_rl_end_hint = (RelativeLayout) convertView
						.findViewById(R.id.rl_end_hint);
			} else if ("EndHint".equals(entity.getMsgtype())) {
				viewHolder.id_tv_hint = (TextView) convertView
						.findViewById(R.id.id_tv_hint);
				viewHolder.id_rl_end_hint = (RelativeLayout) convertView
						.findViewById(R.id.rl_end_hint);
			}else if ("IsNormal".equals(entity.getMsgtype())) {

				// 图文会诊消息
				viewHolder.tvSendTime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.rlChatDoctorContainer = (RelativeLayout) convertView
						.findViewById(R.id.rl_chat_doctor_msg_container);
				viewHolder.rlJzrConatner = (RelativeLayout) convertView
						.findViewById(R.id.rl_jzr_conatner);
				viewHolder.rlMyzsPhoneContainer = (RelativeLayout) convertView
						.findViewById(R.id.rl_myzs_phone_container);
				viewHolder.tvCallTime = (TextView) convertView
						.findViewById(R.id.tv_call_time);
				viewHolder.tvMyzsDocDept = (TextView) convertView
						.findViewById(R.id.tv_myzs_doc_dept);
				viewHolder.tvMyzsDocHospital = (TextView) convertView
						.findViewById(R.id.tv_myzs_doc_hospital);
				viewHolder.tvMyzsDocLevel = (TextView) convertView
						.findViewById(R.id.tv_myzs_doc_level);
				viewHolder.tvMyzsDocName = (TextView) convertView
						.findViewById(R.id.tv_myzs_doc_name);
				viewHolder.tvWzrContent = (TextView) convertView
						.findViewById(R.id.tv_wzr_content);
				viewHolder.tvWzrAge = (TextView) convertView
						.findViewById(R.id.tv_wzr_age);
				viewHolder.tvWzrSex = (TextView) convertView
						.findViewById(R.id.tv_wzr_sex);
				viewHolder.tvWzrName = (TextView) convertView
						.findViewById(R.id.tv_wzr_name);
				viewHolder.ivDocHeadUrl = (ImageView) convertView
						.findViewById(R.id.iv_doc_head);
				viewHolder.ivChatImg = (ImageView) convertView
						.findViewById(R.id.iv_chat_img);
				viewHolder.ivChatImgTwo = (ImageView) convertView
						.findViewById(R.id.iv_chat_img_two);
				viewHolder.ivChatImgThree = (ImageView) convertView
						.findViewById(R.id.iv_chat_img_three);


			}else if ("IsFamous".equals(entity.getMsgtype())) {
				// 图文会诊消息
				viewHolder.tvSendTime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.rlChatDoctorContainer = (RelativeLayout) convertView
						.findViewById(R.id.rl_chat_doctor_msg_container);
				viewHolder.rlJzrConatner = (RelativeLayout) convertView
						.findViewById(R.id.rl_jzr_conatner);
				viewHolder.rlMyzsPhoneContainer = (RelativeLayout) convertView
						.findViewById(R.id.rl_myzs_phone_container);
				// Visibility is set only when the row is first created. The header container is
				// hidden here and shown again in the binding step for IsFamous messages.
				viewHolder.rlJzrConatner.setVisibility(View.GONE);
				viewHolder.rlChatDoctorContainer.setVisibility(View.VISIBLE);
				viewHolder.rlMyzsPhoneContainer.setVisibility(View.VISIBLE);
				viewHolder.tvCallTime = (TextView) convertView
						.findViewById(R.id.tv_call_time);
				viewHolder.tvMyzsDocDept = (TextView) convertView
						.findViewById(R.id.tv_myzs_doc_dept);
				viewHolder.tvMyzsDocHospital = (TextView) convertView
						.findViewById(R.id.tv_myzs_doc_hospital);
				viewHolder.tvMyzsDocLevel = (TextView) convertView
						.findViewById(R.id.tv_myzs_doc_level);
				viewHolder.tvMyzsDocName = (TextView) convertView
						.findViewById(R.id.tv_myzs_doc_name);
				viewHolder.tvWzrContent = (TextView) convertView
						.findViewById(R.id.tv_wzr_content);
				viewHolder.tvWzrAge = (TextView) convertView
						.findViewById(R.id.tv_wzr_age);
				viewHolder.tvWzrSex = (TextView) convertView
						.findViewById(R.id.tv_wzr_sex);
				viewHolder.tvWzrName = (TextView) convertView
						.findViewById(R.id.tv_wzr_name);
				viewHolder.ivDocHeadUrl = (ImageView) convertView
						.findViewById(R.id.iv_doc_head);
				viewHolder.ivChatImg = (ImageView) convertView
						.findViewById(R.id.iv_chat_img);
				viewHolder.ivChatImgTwo = (ImageView) convertView
						.findViewById(R.id.iv_chat_img_two);
				viewHolder.ivChatImgThree = (ImageView) convertView
						.findViewById(R.id.iv_chat_img_three);

			}else if ("IsOffDuty".equals(entity.getMsgtype())) {
				viewHolder.id_tv_hint = (TextView) convertView
						.findViewById(R.id.id_tv_hint);
				viewHolder.id_rl_end_hint = (RelativeLayout) convertView
						.findViewById(R.id.rl_end_hint);
			}

			// The holder is stored on the row so the else branch can fetch it when the list hands
			// this view back for reuse.
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String aspect = entity.getMsgfrom();

		// Chat bubbles share the timestamp and avatar handling. The time label is hidden when the
		// time is null or empty, so a recycled row does not keep an old time.
		if ("Text".equals(entity.getMsgtype()) || "Picture".equals(entity.getMsgtype()) || "Sound".equals(entity.getMsgtype()) || "reward".equals(entity.getMsgtype())) {
			if ("1".equals(aspect)) {
				if (entity.getMsgtime() != null && !entity.getMsgtime().equals("")) {
					viewHolder.tvSendTime.setVisibility(View.VISIBLE);
					viewHolder.tvSendTime.setText(entity.getMsgtime());
				} else {
					viewHolder.tvSendTime.setVisibility(View.GONE);
				}
				// For the user's own messages the avatar comes from the signed-in user's icon URL,
				// with a default drawable while loading or on failure.
				ImageLoader.getInstance().displayImage(
						UserCenterInfo.getIc_icon(), viewHolder.avatar,
						AppUtil.getDisplayImageOptions(R.drawable.touxiangdefore));
			} else {
				if (entity.getMsgtime() != null && !entity.getMsgtime().equals("")) {
					viewHolder.tvSendTime.setVisibility(View.VISIBLE);
					viewHolder.tvSendTime.setText(entity.getMsgtime());
				} else {
					viewHolder.tvSendTime.setVisibility(View.GONE);
				}

				ImageLoader.getInstance().displayImage(entity.getKficon(),
						viewHolder.avatar, AppUtil
								.getDisplayImageOptions(R.drawable.r_doctor));
				// Only left-hand bubbles get an avatar click handler, which is re-registered on
				// every bind so it always refers to the current entity.
				viewHolder.avatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						MobclickAgent.onEvent(context, "homepage_btn_headshow");
						// The doctor home page opens only when the sender id is neither of the two
						// online service ids nor the YS_ACCOUNT constant, and recordType is not
						// "5".
						if (!("onlinekf_cs"
								.equals(entity.getKfid()) || "onlinekf"
									.equals(entity.getKfid())) && !Constant.ComValue.YS_ACCOUNT.equals(entity.getKfid())) {
							if (!entity.getRecordType().equals("5")) {
								PublicClass
										.goWebPage(
												context,
												"DoctorHome.html?isnewversion=yes&kf_account="
														+ entity.getKfid(),
												true,true);
							}
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});

			}

			if ("Text".equals(entity.getMsgtype())) {
				// 显示文本消息内容
				DisplayTextMsg(entity, viewHolder, position);
			} else if ("Picture".equals(entity.getMsgtype())) {
				// 显示图片
				DisplayPicMsg(entity, aspect, viewHolder, position);
			} else if ("Sound".equals(entity.getMsgtype())) {
				// 显示语音
				DisplayPttMsg(entity, viewHolder, position);
			} else if ("reward".equals(entity.getMsgtype())) {
				// A reward message's content is a JSON object with msg, url and url_msg. Any
				// exception while parsing or displaying it is logged and the bubble is left as
				// bound so far.
				try {
					JSONObject jsonObject=NBSJSONObjectInstrumentation.init(entity.getMsgcontent());
					// Every occurrence of the substring 9050 in the url is replaced with 9060
					// before it becomes the click target.
					DisplayReward(jsonObject.optString("msg"),jsonObject.optString("url").replace("9050", "9060"),viewHolder,jsonObject.optString("url_msg"));
				} catch (Exception e) {
					TestLogUtils.i("常见问题消息测试："+e.getMessage());
				}
			}
		} else if ("Template_Advise".equals(entity.getMsgtype())) {
			try {
				if (entity.getMsgtime() != null && !entity.getMsgtime().equals("")) {
					viewHolder.tvSendTime.setVisibility(View.VISIBLE);
					viewHolder.tvSendTime.setText(entity.getMsgtime());
				} else {
					viewHolder.tvSendTime.setVisibility(View.GONE);
				}

				// Advice content is JSON. The recommend button is shown only when recommend is
				// exactly "1", and the advice text is set whether or not the button shows.
				final JSONObject jsonObject=NBSJSONObjectInstrumentation.init(entity.getMsgcontent());
				if(jsonObject!=null && jsonObject.length()>0){
					if("1".equals(jsonObject.optString("recommend"))){
						viewHolder.id_bt_recommend.setVisibility(View.VISIBLE);
					}else{
						viewHolder.id_bt_recommend.setVisibility(View.GONE);
					}
					viewHolder.id_tv_content.setText(jsonObject.optString("advise"));
					viewHolder.id_bt_recommend.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							MobclickAgent.onEvent(context,"zixun_btn_recommend");
							Intent mIntent = new Intent();
							// Coordinates default to empty strings, so the URL still builds with
							// empty lon and lat values when HospitalInfo has no stored location.
							String longitude="";
							String latitude="";
							JSONObject jsonlatlng= HospitalInfo.getLatlng();
							if(jsonlatlng!=null && jsonlatlng.length()>0){
								latitude = jsonlatlng.optString("latitude");
								longitude = jsonlatlng.optString("longitude");
							}
							// The query string carries the user id, the session, the famousid and
							// dp_name from the message JSON, and the coordinates, with title and
							// hsp_id left empty.
							mIntent.putExtra("url", Constant.ComValue.WEB_URL_PRE +
									"famous_doctor_rank_dept.html"
									+ "?openid=" + UserCenterInfo.getUserId()
									+ "&session=" + UserCenterInfo.getSession()
									+ "&famousid=" + jsonObject.optString("famousid")
									+ "&dpname=" + jsonObject.optString("dp_name")
									+ "&lon=" + longitude
									+ "&lat=" + latitude
									+ "&title=&hsp_id=");
							mIntent.setClass(context, WebViewADDetail.class);
							mIntent.putExtra("intent", "myhc");
							context.startActivity(mIntent);
							NBSEventTraceEngine.onClickEventExit();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if ("Template_Eval".equals(entity.getMsgtype())) {
			try {

				if (entity.getMsgtime() != null && !entity.getMsgtime().equals("")) {
					viewHolder.tvSendTime.setVisibility(View.VISIBLE);
					viewHolder.tvSendTime.setText(entity.getMsgtime());
				} else {
					viewHolder.tvSendTime.setVisibility(View.GONE);
				}

				final JSONObject jsonObject=NBSJSONObjectInstrumentation.init(entity.getMsgcontent());
				if(jsonObject!=null && jsonObject.length()>0){
					// eval_status "0" shows the panel with the evaluate button, and "1" shows the
					// completed evaluation; any other value leaves both panels as the layout or a
					// previous bind left them.
					if("0".equals(jsonObject.optString("eval_status"))){
						viewHolder.id_ll_evel1.setVisibility(View.VISIBLE);
						viewHolder.id_ll_evel2.setVisibility(View.GONE);
						viewHolder.id_bt_recommend.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSEventTraceEngine.onClickEventEnter(v, this);
								MobclickAgent.onEvent(context,"zixun_btn_evaluate");
								Intent intent = new Intent();
								intent.setClass(context, EvaluateActivity.class);
								// The evaluation screen receives timestamp when it is non-empty,
								// otherwise evaltimestamp; optString returns an empty string for a
								// missing key, so a missing timestamp also falls back.
								if(!jsonObject.optString("timestamp").equals("")){
									intent.putExtra("timestamp", jsonObject.optString("timestamp"));
								}else{
									intent.putExtra("timestamp",jsonObject.optString("evaltimestamp"));
								}
								intent.putExtra("kf", entity.getKfid());
								intent.putExtra("customer", UserCenterInfo.getUserid());
								intent.putExtra("uuid", entity.getUserid());
								intent.putExtra("kfname", entity.getKfname());
								intent.putExtra("evalid",jsonObject.optString("evalid"));
								// Request code 1009 lets the hosting activity identify the result
								// coming back from the evaluation screen.
								BaseUtils.animStartActivityForResult((Activity)context, intent,1009);
								NBSEventTraceEngine.onClickEventExit();
							}
						});
					}else if("1".equals(jsonObject.optString("eval_status"))){
						viewHolder.id_ll_evel1.setVisibility(View.GONE);
						viewHolder.id_ll_evel2.setVisibility(View.VISIBLE);
						viewHolder.id_tv_evel_name.setText("评价：");
						// evalval values 1, 3 and 5 each map to a label and icon. Other values
						// leave the label and icon unchanged, so a recycled row could show a
						// previous rating.
						if("1".equals(jsonObject.optString("evalval"))){
							viewHolder.id_tv_evalval.setText("满意");
							viewHolder.id_iv_evalval.setBackgroundResource(R.drawable.ic_manyi_selected);
						}else if("3".equals(jsonObject.optString("evalval"))){
							viewHolder.id_tv_evalval.setText("一般");
							viewHolder.id_iv_evalval.setBackgroundResource(R.drawable.ic_yiban_select);
						}else if("5".equals(jsonObject.optString("evalval"))){
							viewHolder.id_tv_evalval.setText("不满意");
							viewHolder.id_iv_evalval.setBackgroundResource(R.drawable.ic_bumanyi_select);
						}
						viewHolder.id_tv_eval_content.setText(jsonObject.optString("evaltext"));
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if ("Hint".equals(entity.getMsgtype())) {
			//提示消息
			try {
				// Hint content is JSON whose type field chooses the display. getString throws when
				// type or msg is missing, and the exception is caught and printed, leaving the row
				// partly bound.
				JSONObject json = NBSJSONObjectInstrumentation.init(entity.getMsgcontent());
				if(json.getString("type").equals("NoReplyHint")){
					viewHolder.id_tv_hint.setVisibility(View.VISIBLE);
					viewHolder.id_tv_hint.setText(json.getString("msg"));
				}else if(json.getString("type").equals("EndHint")) {
					// For an EndHint-typed hint, the text is hidden and the end-of-session block
					// is shown instead.
					viewHolder.id_tv_hint.setVisibility(View.GONE);
					viewHolder.id_rl_end_hint.setVisibility(View.VISIBLE);
				}else if(json.getString("type").equals("tip")) {
					viewHolder.id_tv_hint.setVisibility(View.VISIBLE);
					viewHolder.id_tv_hint.setText(json.getString("msg"));
					viewHolder.id_rl_end_hint.setVisibility(View.GONE);
				}else if(json.getString("type").equals("WantEnd")){
					viewHolder.id_tv_hint.setVisibility(View.VISIBLE);
					viewHolder.id_tv_hint.setText(json.getString("msg"));
					viewHolder.id_rl_end_hint.setVisibility(View.GONE);
				}else if(json.getString("type").equals("IsHoliday")){
					viewHolder.id_tv_hint.setVisibility(View.VISIBLE);
					TestLogUtils.i("节假日文案测试："+json.getString("msg"));
					// Holiday text goes through PublicClass.convert before display, while the
					// other hint types show msg as it is.
					viewHolder.id_tv_hint.setText(PublicClass.convert(json.getString("msg")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if("IsNormal".equals(entity.getMsgtype())){
			try{
				final JSONObject json = NBSJSONObjectInstrumentation.init(entity.getMsgcontent());

				// The patient name, age, sex and text use getString, so a missing key throws and
				// skips all later fields, including the images.
				viewHolder.tvWzrName.setText(json.getString("pt_name"));
				String serviceAge= json.getString("pt_age");

				// The raw pt_age string goes through PublicClass.parseServiceAge before display.
				viewHolder.tvWzrAge.setText(PublicClass.parseServiceAge(serviceAge));

				//性别
				viewHolder.tvWzrSex.setText(json.getString("pt_sex"));

				//文字内容
				viewHolder.tvWzrContent.setText(json.getString("textmsg"));

				// All three thumbnails are hidden first so that a recycled row does not keep
				// images from an earlier message; the loop then reveals only as many as there are
				// URLs.
				if(json.getString("picmsg").equals("")){
					viewHolder.ivChatImg.setVisibility(View.GONE);
					viewHolder.ivChatImgTwo.setVisibility(View.GONE);
					viewHolder.ivChatImgThree.setVisibility(View.GONE);
				}else{
					viewHolder.ivChatImg.setVisibility(View.GONE);
					viewHolder.ivChatImgTwo.setVisibility(View.GONE);
					viewHolder.ivChatImgThree.setVisibility(View.GONE);
					final String imgUrl = json.getString("picmsg");
					//先截取图片链接。
					String[] urls = imgUrl.split(",");
					// picmsg is a comma-separated list. Pieces 0, 1 and 2 fill the three
					// thumbnails, and any further pieces are ignored because the switch has no
					// other case. Example: "a,b" shows two images and leaves the third hidden.
					for(int i =0;i<urls.length;i++){
						// Copied to a final local so that each click handler previews its own URL,
						// not the loop variable.
						final String url=urls[i];
						switch(i){
							case 0:
								viewHolder.ivChatImg.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(urls[i],
										viewHolder.ivChatImg);
								viewHolder.ivChatImg
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												NBSEventTraceEngine.onClickEventEnter(v, this);
												DialogUtil.startImagePreviewDialog(
														activity, url);
												NBSEventTraceEngine.onClickEventExit();
											}
										});

								break;
							case 1:
								viewHolder.ivChatImgTwo.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(urls[i],
										viewHolder.ivChatImgTwo);
								viewHolder.ivChatImgTwo
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												NBSEventTraceEngine.onClickEventEnter(v, this);
												DialogUtil.startImagePreviewDialog(
														activity, url);
												NBSEventTraceEngine.onClickEventExit();
											}
										});

								break;
							case 2:
								viewHolder.ivChatImgThree.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(urls[i],
										viewHolder.ivChatImgThree);
								viewHolder.ivChatImgThree
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												NBSEventTraceEngine.onClickEventEnter(v, this);
												DialogUtil.startImagePreviewDialog(
														activity, url);
												NBSEventTraceEngine.onClickEventExit();
											}
										});

								break;
						}
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		} else if("IsFamous".equals(entity.getMsgtype())){
			try {
				final JSONObject json = NBSJSONObjectInstrumentation.init(entity.getMsgcontent());
				//头像
				ImageLoader.getInstance().displayImage(json.optString("kf_headurl"), viewHolder.ivDocHeadUrl,
						AppUtil.getDisplayImageOptions(R.drawable.r_doctor));
				//姓名
				viewHolder.tvMyzsDocName.setText(json.optString("kf_name"));
				//科室
				viewHolder.tvMyzsDocDept.setText(json.optString("kf_yzksname"));
				//医院职称
				viewHolder.tvMyzsDocLevel.setText(json.optString("kf_level"));
				//医院名
				viewHolder.tvMyzsDocHospital.setText(json.optString("kf_hospital"));

				// Doctor header fields use optString, so a missing key shows an empty label
				// instead of aborting the bind; patient fields below use getString and do throw.
				viewHolder.tvCallTime.setText(json.optString("contact"));

				viewHolder.tvWzrContent.setText(json.getString("textmsg"));

				// Reveals the patient block that was hidden when the row was created.
				viewHolder.rlJzrConatner.setVisibility(View.VISIBLE);

				viewHolder.tvWzrName.setText(json.getString("pt_name"));
				String serviceAge= json.getString("pt_age");

				viewHolder.tvWzrAge.setText(PublicClass.parseServiceAge(serviceAge));

				//性别
				viewHolder.tvWzrSex.setText(json.getString("pt_sex"));

				TestLogUtils.i("图呢？"+json.getString("picmsg"));

				// Same three-thumbnail layout as IsNormal, except that here each image starts
				// loading before it is made visible.
				if(json.getString("picmsg").equals("")){
					viewHolder.ivChatImg.setVisibility(View.GONE);
					viewHolder.ivChatImgTwo.setVisibility(View.GONE);
					viewHolder.ivChatImgThree.setVisibility(View.GONE);
				}else{
					viewHolder.ivChatImg.setVisibility(View.GONE);
					viewHolder.ivChatImgTwo.setVisibility(View.GONE);
					viewHolder.ivChatImgThree.setVisibility(View.GONE);
					final String imgUrl = json.getString("picmsg");
					//先截取图片链接。
					String[] urls = imgUrl.split(",");
					for(int i =0;i<urls.length;i++){
						final String url=urls[i];
						switch(i){
							case 0:
								ImageLoader.getInstance().displayImage(urls[i],
										viewHolder.ivChatImg);
								viewHolder.ivChatImg.setVisibility(View.VISIBLE);
								viewHolder.ivChatImg
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												NBSEventTraceEngine.onClickEventEnter(v, this);
												DialogUtil.startImagePreviewDialog(
														activity, url);
												NBSEventTraceEngine.onClickEventExit();
											}
										});

								break;
							case 1:
								ImageLoader.getInstance().displayImage(urls[i],
										viewHolder.ivChatImgTwo);
								viewHolder.ivChatImgTwo.setVisibility(View.VISIBLE);
								viewHolder.ivChatImgTwo
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												NBSEventTraceEngine.onClickEventEnter(v, this);
												DialogUtil.startImagePreviewDialog(
														activity, url);
												NBSEventTraceEngine.onClickEventExit();
											}
										});

								break;
							case 2:
								ImageLoader.getInstance().displayImage(urls[i],
										viewHolder.ivChatImgThree);
								viewHolder.ivChatImgThree.setVisibility(View.VISIBLE);
								viewHolder.ivChatImgThree
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												NBSEventTraceEngine.onClickEventEnter(v, this);
												DialogUtil.startImagePreviewDialog(
														activity, url);
												NBSEventTraceEngine.onClickEventExit();
											}
										});

								break;
						}
					}
				}
				// Re-registers the first thumbnail's click with the first comma piece, which
				// replaces the handler set in case 0 with one for the same URL. An empty picmsg
				// splits into a single empty string, so this line does not throw.
				final String imgUrl = json.getString("picmsg").split(",")[0];
				viewHolder.ivChatImg
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTraceEngine.onClickEventEnter(v, this);
								DialogUtil.startImagePreviewDialog(
										activity, imgUrl);
								NBSEventTraceEngine.onClickEventExit();
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if("IsOffDuty".equals(entity.getMsgtype())){
			viewHolder.id_tv_hint.setVisibility(View.VISIBLE);
			// Fixed off-duty notice; its last six characters are coloured blue and the whole label
			// opens the FAQ page when tapped.
			String str="您好，小谷客服已下线。上线时间：工作日9:00-17:30，请查看\"常见问题\"";
			SpannableStringBuilder builderImg = new SpannableStringBuilder(str);
			int ccBlue = context.getResources().getColor(R.color.blue_5a);
			ForegroundColorSpan blueSpanImg = new ForegroundColorSpan(ccBlue);
			// The span runs from length-6 to length, so exactly the final six characters of str
			// are coloured.
			builderImg.setSpan(blueSpanImg, str.length()-6, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.id_tv_hint.setText(builderImg);
			viewHolder.id_tv_hint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					PublicClass.goWebPage(context, "kf-faq.html",false,true);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			// The end-of-session block shares this layout with the hint rows and is kept hidden
			// for off-duty notices.
			viewHolder.id_rl_end_hint.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Links in the text are coloured and made tappable by autoMakeLink, and the sending spinner is
	 * hidden because the message is already in the list.
	 */
	private void DisplayTextMsg(MsgDetailEntity elem, final ViewHolder viewHolder,
								int position) {
		autoMakeLink(elem.getMsgcontent(),viewHolder.tvContent);
		// Returning false leaves the long press unconsumed, so other long-click handling still
		// runs.
		viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
			            return false;
					}
				});

		viewHolder.pbSending.setVisibility(View.GONE);

	}
	/**
	 * Shows reward text with its final six characters in blue; a tap on the bubble opens the given
	 * url in WebViewMutual. The url_msg argument is accepted but not read here.
	 */
	private void DisplayReward(String msg, final String url,
								final ViewHolder viewHolder, final String url_msg) {
		// The text is converted first, and the blue span is then measured on the converted string,
		// so the text needs at least six characters for the span offsets to be valid.
		String str=PublicClass.convert(msg);
		SpannableStringBuilder builderImg = new SpannableStringBuilder(str);
		int ccBlue = context.getResources().getColor(R.color.blue_5a);
		ForegroundColorSpan blueSpanImg = new ForegroundColorSpan(ccBlue);
		builderImg.setSpan(blueSpanImg, str.length()-6, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.tvContent.setText(builderImg);
		viewHolder.tvContent
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						MobclickAgent.onEvent(context,"1_9_xgkfts");
						Intent mIntent = new Intent();
						mIntent.setClass(context, WebViewMutual.class);
						mIntent.putExtra("url", url);
						mIntent.putExtra("intent", "satement");
						context.startActivity(mIntent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});

		viewHolder.pbSending.setVisibility(View.GONE);

	}

	/**
	 * Writes the bytes to filePath, creating any missing parent directories first. An IOException
	 * is printed and logged rather than thrown.
	 */
	private void SaveMap(String filePath, byte[] bytes) {

		try {
			File file = new File(filePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.flush();
			fos.close();
		} catch (IOException e) {

			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Decodes the image at path and rotates it to match the EXIF orientation tag. Only the 90, 180
	 * and 270 degree tags rotate; flips, undefined or other tags return the bitmap as decoded.
	 */
	public static Bitmap GetRightOritationNew(String path) {
		int degree = 0;
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
		ExifInterface exif = null;
		try {
			// If the EXIF data cannot be read, the decoded bitmap is returned unrotated.
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
			return bitmap;
		}
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		}
		if (degree != 0) {

			Log.d(TAG, "degree:" + degree);
			Matrix m = new Matrix();
			m.postRotate(degree);
			// A new bitmap is created with the rotation applied and filtering on, so 90 and 270
			// degree rotations swap the width and height.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		}
		Log.d(TAG, "degree:" + degree);
		return bitmap;
	}

	/**
	 * Sizes the picture bubble from dimensions embedded in the message and loads the image. The
	 * content must look like url?k=W&k=H: a question mark followed by at least two
	 * ampersand-separated pairs holding integers, or the substring and parsing calls throw.
	 */
	private void DisplayPicMsg(MsgDetailEntity elem, String isSelf,
							   final ViewHolder holder, int position) {

		holder.ivContent.setVisibility(View.VISIBLE);
		String path = elem
				.getMsgcontent()
				.substring(0, elem.getMsgcontent().indexOf("?"));
		// Everything after the first question mark is split on ampersands, so the first two pairs
		// must be the width and then the height.
		String[] str = elem
				.getMsgcontent()
				.substring(elem.getMsgcontent().indexOf("?") + 1,
						elem.getMsgcontent().length()).split("&");
		// The first pair loses its first six characters and the second loses its first seven,
		// leaving only the digits; a key of another length would leave text that Integer.valueOf
		// rejects.
		String wid = str[0].substring(6);
		String height = str[1].substring(7);
		int wi = Integer.valueOf(wid);
		int hi = Integer.valueOf(height);
		DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
		// The longer side is shrunk by an integer multiple of 500 and the other side follows.
		// Example: 1200x800 gives multiple 2, so 600x400; a 1080-pixel-wide screen caps the width
		// at 864, so 600 stays.
		if (wi > hi) {
			// 宽大于高
			if (wi >= 500) {
				// Integer division: 999/500 is 1, so a side from 500 to 999 is not shrunk at all,
				// and 1000 to 1499 is halved.
				int multiple = wi / 500;
				wi = wi / multiple;
				// Width is capped at 80% of the screen width. Height is not scaled by the cap, so
				// a capped image changes its aspect ratio.
				if(wi>dm2.widthPixels*0.8){
					wi=(int) (dm2.widthPixels*0.8);
				}
				hi = hi / multiple;
			}
		} else {
			// 高大于宽
			if (hi >= 500) {
				// Portrait images divide both sides by the height's multiple. Example: 800x1600
				// gives multiple 3 and becomes 266x533.
				int multiple = hi / 500;
				wi = wi / multiple;
				if(wi>dm2.widthPixels*0.8){
					wi=(int) (dm2.widthPixels*0.8);
				}
				hi = hi / multiple;
			}
		}
		// Short images are stretched to a 200-pixel height with the width scaled to match.
		// Example: 300x100 becomes 600x200. A height of 0 reaching this line would divide by zero.
		if (hi < 200) {
			wi = wi * 200 / hi;
			hi = 200;
		}

		TestLogUtils.i("图片测试宽："+wi+"，高："+hi);
		// The image URL is everything before the question mark, without the size query.
		final String newpath = elem
				.getMsgcontent()
				.substring(0, elem.getMsgcontent().indexOf("?"));

		// Layout params are changed in place, so the new size applies when the view is next laid
		// out.
		holder.ivContent.getLayoutParams().height = hi;
		holder.ivContent.getLayoutParams().width = wi;

		// All four loading callbacks are empty; the loader only displays the image into the view.
		ImageLoader.getInstance().displayImage(newpath, holder.ivContent, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {

			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});

		// A tap opens the full picture screen for the same URL, using PRE_REQUEST_CODE so the
		// result reaches the hosting activity.
		holder.ivContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				Intent intent = new Intent(activity,
						DisplayOrgPicActivity.class);
				intent.putExtra("filePath", newpath);
				activity.startActivityForResult(intent, PRE_REQUEST_CODE);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		notifyDataSetChanged();
	}

	/**
	 * Stops and releases the shared player, stops the current animation, and resets the last
	 * playing icon to its idle frame for the given sender. It relies on a previous play having set
	 * currentAnimation and currentPalyingIV.
	 */
	private void stopCurrentPttMedia(String bSelf) {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		// currentAnimation is set only when a clip starts, so it is non-null after any play in
		// this adapter.
		currentAnimation.stop();

		// A sender value of "1" picks the send-side idle icon; any other value picks the
		// receive-side one.
		if ("1".equals(bSelf)) {
			currentPalyingIV.setImageResource(R.drawable.im_bubble_voice_send3);
		} else {
			currentPalyingIV
					.setImageResource(R.drawable.im_bubble_voice_receive3);
		}
		mIsVoicePalying = false;
	}

	/**
	 * Shows the clip length and sizes the bubble from it, then toggles playback on tap. msgsize
	 * must be a decimal integer string, since it is parsed for the bubble width.
	 */
	private void DisplayPttMsg(final MsgDetailEntity elem,
							   final ViewHolder holder, final int position) {
		// Clip length is shown as the raw msgsize followed by an apostrophe and a space.
		holder.tvContent.setText(elem.getMsgsize() + "' ");

		final ImageView im = holder.ivContent;

		// A base width of 70 dp plus 4 units per second, capped at 60 seconds; see
		// setChatContainerWidth.
		setChatContainerWidth(holder.rlPttContent,
				Integer.parseInt(elem.getMsgsize()), 70, 4);

		holder.rlPttContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Because the flag is adapter-wide, tapping any voice bubble during playback stops
				// the current clip, even when it belongs to another row.
				if (mIsVoicePalying) {// 停止当前播放
					stopCurrentPttMedia(elem.getMsgfrom());

				} else {
					try {
						// The clip URL comes from msgcontent. prepare() runs synchronously on the
						// calling thread before start.
						mPlayer = new MediaPlayer();
						mPlayer.setDataSource(elem.getMsgcontent());
						mPlayer.prepare();
						mPlayer.start();
						mIsVoicePalying = true;
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					int animationResId;
					// Outgoing clips (msgfrom "1") use the send-side animation and all others use
					// the receive-side one.
					if ("1".equals(elem.getMsgfrom()))
						animationResId = R.anim.mystop;
					else
						animationResId = R.anim.stop;

					final AnimationDrawable animateDrawable = (AnimationDrawable) context
							.getResources().getDrawable(animationResId);

					// These fields are recorded so that a later tap can stop this exact animation
					// and reset this icon through stopCurrentPttMedia.
					currentPalyingIV = im;
					currentAnimation = animateDrawable;
					im.setImageDrawable(animateDrawable);
					Log.d(TAG, "anmination status:" + position + ":"
							+ animateDrawable.isRunning());
					animateDrawable.start();

					// When the clip ends on its own, the player is released, the flag is cleared,
					// and the icon returns to its idle frame, all without waiting for another tap.
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mIsVoicePalying = false;
							if (mPlayer != null) {
								mPlayer.release();
								mPlayer = null;
							}
							animateDrawable.stop();
							if ("1".equals(elem.getMsgfrom()))
								im.setImageResource(R.drawable.im_bubble_voice_send3);
							else
								im.setImageResource(R.drawable.im_bubble_voice_receive3);
						}
					});

				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Sets the voice bubble width to defWidth dp plus timeAddWidth per second of audio, with
	 * growth stopping at 60 seconds. Example: a 10-second clip gets dip2px(70) plus 40, and a
	 * 90-second clip gets dip2px(70) plus 240.
	 */
	private void setChatContainerWidth(View chatContainer, int mTime, int defWidth, int timeAddWidth) {
		ViewGroup.LayoutParams ps = chatContainer.getLayoutParams();

		// 自适应宽度
		int containerWidth = ps.width - ImageUtils.dip2px(context, defWidth);

		// Skips the update when the current width already encodes this duration. A WRAP_CONTENT or
		// MATCH_PARENT width is negative, so it never matches and the width is always set.
		if (containerWidth / timeAddWidth != mTime) {
			if (mTime < 60) {// 60秒以内宽度随时长增长，之后取最大宽度
				ps.width = ImageUtils.dip2px(context, defWidth) + mTime
						* timeAddWidth;
			} else {
				// Clips of 60 seconds or more all get the same maximum width.
				ps.width = ImageUtils.dip2px(context, defWidth) + timeAddWidth
						* 60;
			}
		}
	}

	/**
	 * Colours every match of its own pattern in the given spannable with an opaque blue-cyan ARGB
	 * colour, changing the string in place.
	 */
	private void highlightLinks(SpannableString spannableStr) {
		// 高亮显示链接
		Pattern pattern = Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\\\.\\\\-]+\\\\.([a-zA-Z]{2,4})(:\\\\d+)?(/[a-zA-Z0-9\\\\.\\\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\\\.\\\\-]+\\\\.([a-zA-Z]{2,4})(:\\\\d+)?(/[a-zA-Z0-9\\\\.\\\\-~!@#$%^&*+?:_/=<>]*)?)");
		// The pattern is compiled on each call, unlike url_pattern, which is compiled once.
		Matcher matcher = pattern.matcher(spannableStr);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			spannableStr.setSpan(new ForegroundColorSpan(0xFF0099FA), start,
					end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Adds a ClickableSpan over the exact range and with the same flags as the given URLSpan, so
	 * the span reacts to taps with a fixed toast.
	 */
	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
								  final URLSpan urlSpan) {
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				AppUtil.toastMessage("hahahahaha!");
				NBSEventTraceEngine.onClickEventExit();
			}
		};
		// The original URLSpan is not removed, so both spans cover the same text.
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	/**
	 * Parses HTML into styled text and makes each link range clickable through setLinkClickable.
	 */
	private CharSequence getClickableHtml(String html) {
		Spanned spannedHtml = Html.fromHtml(html);
		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(
				spannedHtml);
		// Spans are collected before any are added, so the new ClickableSpans are not looped over
		// again.
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
				URLSpan.class);
		for (URLSpan span : urls) {
			setLinkClickable(clickableHtmlBuilder, span);
		}
		return clickableHtmlBuilder;
	}

	/**
	 * Colours one URL in the text blue and makes the whole label open it; text with no match is
	 * shown plain.
	 */
	public void autoMakeLink(String txt,TextView tvContent ) {
		Matcher matchr = url_pattern.matcher(txt);
		String str="";
		// The loop runs through every match but keeps only the last one. Example: with two links,
		// only the second is coloured and opened.
		while (matchr.find()) {
			str=matchr.group();
			TestLogUtils.i("找到了？"+ str);
		}
		if(!str.equals("")){
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(
            		Color.BLUE);
            SpannableStringBuilder builder = new SpannableStringBuilder(txt);
            // indexOf finds the first occurrence of the kept text, so if the last URL also appears
            // earlier, the earlier copy is the one coloured.
            int startIndex = txt.indexOf(str);
            int endIndex = startIndex + str.length();
            // 设置指定位置文字的颜色
            builder.setSpan(blueSpan, startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(builder);
			final String str1=str;
			// A tap anywhere on the label opens the URL through PublicClass.goWebPage, not only a
			// tap on the coloured part.
			tvContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					PublicClass.goWebPage(context,
							str1);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		else{
			// No listener is set or cleared here, so on a recycled row any click handler from an
			// earlier bind remains.
			tvContent.setText(txt);
		}
	}

	/**
	 * Holds the child views found once when a row is inflated. Each row fills only the fields its
	 * message type uses, so a field read for a different type is null.
	 */
	static class ViewHolder {
		public ImageView avatar;
		public ImageView ivMsgStatus;
		public TextView tvContent;
		public TextView tvSendTime;
		public TextView tvFileSize;
		public TextView tvSaveState;
		public ProgressBar pbSending;
		public ImageView ivContent;
		public RelativeLayout rl_file_content;
		public RelativeLayout rlPttContent;
		public RelativeLayout rl_pic_new_content;
		RelativeLayout rlChatDoctorContainer;
		RelativeLayout rlJzrConatner;
		RelativeLayout rlMyzsPhoneContainer;
		TextView tvCallTime;
		TextView tvMyzsDocDept;
		TextView tvMyzsDocHospital;
		TextView tvMyzsDocLevel;
		TextView tvMyzsDocName;
		TextView tvWzrAge;
		TextView tvWzrContent;
		TextView tvWzrName;
		TextView tvWzrSex;

		ImageView ivDocHeadUrl, ivChatImg, ivChatImgTwo, ivChatImgThree;

		Button id_bt_recommend;
		TextView id_tv_content;
		TextView id_tv_hint;
		RelativeLayout id_rl_end_hint;
		LinearLayout id_ll_evel1;
		LinearLayout id_ll_evel2;
		TextView id_tv_evel_name;
		TextView id_tv_evalval;
		ImageView id_iv_evalval;
		TextView id_tv_eval_content;

	}

}
