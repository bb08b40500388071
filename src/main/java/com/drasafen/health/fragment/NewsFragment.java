/*
 * Shows the user's notification list, read from a local database and refreshed from the server.
 * onCreateView builds the list, loads stored rows, registers a broadcast receiver that onDestroy
 * removes, and fetches from the server when the saved session differs from the current one. A
 * server fetch in initData parses the response in dataCallBack, writes it to the database and then
 * re-reads it with getNews, so the list always shows database contents rather than the raw
 * response. Clicking a row marks it read, saves it, and opens a web page or chat screen chosen by
 * the item's code.
 */
package com.drasafen.health.fragment;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasafen.health.BaseFragment;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.entity.NewsEntity;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.message.ChatNewActivity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.DataBaseHelp;
import com.drasafen.health.utils.ListBaseAdapter;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.TestLogUtils;
import com.drasafen.health.utils.WebViewMutual;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private RecordAdapter mRecordAdapter;
	/**
	 * Replaced wholesale by each getNews call; getView and read index into whichever list it
	 * currently holds.
	 */
	List<NewsEntity> NewsList = new ArrayList<NewsEntity>();
	DataBaseHelp DataHelper;
	DisplayImageOptions options;
	Context mcontext;

	/**
	 * The three MESSAGE_ actions only reload rows already in the database, while DISCONTENT,
	 * CONTENT and REFRASH_EVAL start a full server fetch through initData.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("MESSAGE_SUCCESS") || action.equals("MESSAGE_DISCONNECT")
					|| action.equals("MESSAGE_NEED_REFRASH")) {
				// 表示接收到消息啦 在这里做需要做的逻辑
				Log.i("1.7版本NewsFrag消息列表：", "请求添加消息列表");
				getNews();
			} else if (action.equals("DISCONTENT")
					|| action.equals("CONTENT")
					|| action.equals("REFRASH_EVAL")) {
				initData();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View
				.inflate(getActivity(), R.layout.news_listview_layout, null);
		mcontext = getActivity();
		DataHelper = new DataBaseHelp(getActivity());
		options = AppUtil.getDisplayImageOptions(R.drawable.r_doctor);
		initView(view);
		// Must run after initView, because getNews calls into mRecordAdapter, which initView
		// creates.
		getNews();
		SharedPreferences shared = getActivity().getSharedPreferences("login",
				getActivity().MODE_PRIVATE);
		String isNews = shared.getString("news", "");
		Log.i("1.7版本消息测试", "共享内存中news的值已读取");
		// The "news" preference holds the session of the last server fetch, so a new session
		// forces a refetch: a stored value A with a current session B runs initData and then
		// stores B.
		if (!AppUtil.hasContent(isNews)) {
			// 如果获取到的为空或者null，说明从来没有登陆进来过
			initData();
			shared.edit().putString("news", UserCenterInfo.getSession())
					.commit();
		} else {
			if (!isNews.equals(UserCenterInfo.getSession())) {
				initData();
				shared.edit().putString("news", UserCenterInfo.getSession())
						.commit();
			} else {
				getNews();
			}
		}

		registerBoradcastReceiver();
		return view;
	}

	/**
	 * Only this receiver feeds broadcasts into the fragment; it stays registered until onDestroy.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("MESSAGE_SUCCESS");
		myIntentFilter.addAction("MESSAGE_DISCONNECT");
		myIntentFilter.addAction("MESSAGE_NEED_REFRASH");
		myIntentFilter.addAction("MESSAGE_DISCONNECT");
		myIntentFilter.addAction("DISCONTENT");
		myIntentFilter.addAction("CONTENT");
		myIntentFilter.addAction("REFRASH_EVAL");
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private void getNews() {
		try {
			Log.i("1.7版本NewsFrag获取userid：", UserCenterInfo.getUserid());
			// Replaces NewsList with a new list from the database; the adapter is rebound only
			// when hasContent returns true for it. Any exception here is only printed.
			NewsList = DataHelper.selectNewsList(UserCenterInfo.getUserid());
			if (AppUtil.hasContent(NewsList)) {
				mRecordAdapter.bindData(NewsList);
				mRecordAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloading on every resume picks up read flags written by onItemClick before another screen
	 * opened.
	 */
	public void onResume() {
		getNews();
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	};

	/**
	 * Public entry point for forcing a server fetch instead of a local reload.
	 */
	public void onRefreshView() {
		initData();
	}

	/**
	 * Sets a translucent action bar background with alpha 100 out of 255. Below API 17, the
	 * drawable reaches the action bar only through invalidateDrawable, when the drawable
	 * invalidates itself. On newer releases it is set directly.
	 */
	private void initActionbar() {
		final android.app.ActionBar actionbar = getActivity().getActionBar();
		Drawable bgDrawable = getResources().getDrawable(R.color.actionBar_bg);
		bgDrawable.setAlpha(100);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			bgDrawable.setCallback(new Drawable.Callback() {

				@Override
				public void unscheduleDrawable(Drawable who, Runnable what) {
				}

				@Override
				public void scheduleDrawable(Drawable who, Runnable what,
						long when) {
				}

				@Override
				public void invalidateDrawable(Drawable who) {
					actionbar.setBackgroundDrawable(who);
				}
			});
		} else {
			actionbar.setBackgroundDrawable(bgDrawable);
		}
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.lv_index_records);
		mRecordAdapter = new RecordAdapter();
		mListView.setAdapter(mRecordAdapter);
		mListView.setOnItemClickListener(this);

	}

	/**
	 * The first element names the server method, followed by name/value pairs for session and
	 * account type. The response is delivered to dataCallBack.
	 */
	private void initData() {
		Object[] params = { "notification.xgjk.list", "session",
				UserCenterInfo.getSession(), "accounttype",
				UserCenterInfo.getAccounttype() };
		new NetWorkRequest(dataCallBack, getActivity(),
				Constant.ComValue.Base_URL, false).started(params);
	}

	DataCallBackNew dataCallBack = new DataCallBackNew() {

		public void onPreExecute() {
		};

		// Elements of "li" that are not JSON objects, or that throw JSONException, are skipped.
		// Nothing is stored when "li" is missing or has no content.
		public void onSuccess(JSONObject result) {
			JSONArray mNotifyData = result.optJSONArray("li");
			Log.i("aaaaaaa", String.valueOf(mNotifyData));
			if (AppUtil.hasContent(mNotifyData)) {
				List<NewsEntity> newslist = new ArrayList<NewsEntity>();
				for (int i = 0; i < mNotifyData.length(); i++) {
					NewsEntity newsitem = new NewsEntity();
					JSONObject jsonObject;
					try {
						jsonObject = (JSONObject) mNotifyData.get(i);
						Log.i("1.7版本储存消息列表获取userid:",
								jsonObject.toString());
						newsitem.setUserid(UserCenterInfo.getUserid());
						newsitem.setNewsid(jsonObject.optString("nt_id"));
						newsitem.setNewscode(jsonObject.optString("nt_code"));
						newsitem.setNewsname(jsonObject.optString("nt_name"));
						newsitem.setNewsmsg(jsonObject.optString("nt_msg"));
						newsitem.setNewsnum(jsonObject.optString("nt_num"));
						newsitem.setNewsicon(jsonObject.optString("nt_url"));
						// nt_code picks the extra handling: 2 and 12 get fixed page URLs, while 88
						// and 1000 replace id, name and icon with the customer-service agent's
						// fields from nt_attach, which tiaozhuan later sends to the chat screen.
						if ("2".equals(jsonObject.optString("nt_code"))) {
							newsitem.setNewsurl(Constant.Url.XGJK);
						} else if ("12".equals(jsonObject.optString("nt_code"))) {
							newsitem.setNewsurl(Constant.ComValue.WEB_URL_PRE + "invite_app_instruction.html");
						} else if ("88".equals(jsonObject.optString("nt_code"))) {
							JSONObject attach = jsonObject.optJSONObject("nt_attach");
							newsitem.setNewsmsg(jsonObject.optString("nt_msg"));
							newsitem.setNewsid(attach.optString("kf_username"));
							newsitem.setNewsname(attach.optString("kf_name"));
							newsitem.setNewsicon(attach.optString("kf_headurl"));
						} else if ("1000".equals(jsonObject.optString("nt_code"))) {
							JSONObject attach = jsonObject.optJSONObject("nt_attach");

							// chat_status "0" shows a finished-session message. Any other value
							// shows an in-progress message and copies the agent's name, username
							// and head URL into static fields on MyApplication.
							if (attach.optString("chat_status").equals("0")) {
								newsitem.setNewsmsg("本次预诊已结束，祝您生活愉快~");
							}else{
								newsitem.setNewsmsg("[预诊正在进行中]");
							MyApplication.chat_kf_name = attach.optString("kf_name");
							MyApplication.chat_kf_username = attach.optString("kf_username");
							MyApplication.hendUrl = attach.optString("kf_headurl");
							}
							newsitem.setNewsid(attach.optString("kf_username"));
							newsitem.setNewsname(attach.optString("kf_name"));
							newsitem.setNewsicon(attach.optString("kf_headurl"));
							newsitem.setKfevaluate(attach.optString("eval_status"));
						}
						newsitem.setReadflag(jsonObject.optString("nt_readflag"));

						// optLong yields 0 when "timestamp" is missing, so the stored string
						// becomes "0".
						newsitem.setTimestamp("" + jsonObject.optLong("timestamp"));
						newsitem.setNewstime(jsonObject.optString("createtime"));
						newsitem.setDeleteflag("0");
						newslist.add(newsitem);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Rows are saved first and then re-read with getNews, so the list reflects the
				// database and whatever selectNewsList returns for the current user.
				DataHelper.insertNewsList(newslist);
				getNews();
			}
		};

		@Override
		public void onFail(String code, String msg) {
			// Rebinds whatever NewsList already holds and stops the progress dialog.
			mRecordAdapter.bindData(NewsList);
			mRecordAdapter.notifyDataSetChanged();
			DialogUtil.stopProgressDialog();
		};

	};

	private class RecordAdapter extends ListBaseAdapter {

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.news_main_item, null);
				holder = new ViewHolder();
				holder.id_iv_head = (ImageView) convertView
						.findViewById(R.id.id_iv_head);
				holder.id_tv_time = (TextView) convertView
						.findViewById(R.id.id_tv_time);
				holder.id_tv_num = (TextView) convertView
						.findViewById(R.id.id_tv_num);
				holder.id_tv_evaluate = (TextView) convertView.findViewById(R.id.id_tv_evaluate);
				holder.id_tv_title = (TextView) convertView
						.findViewById(R.id.id_tv_title);
				holder.id_tv_content = (TextView) convertView
						.findViewById(R.id.id_tv_content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are filled from the fragment's NewsList at the given position, which matches
			// the adapter's data after bindData.
			if (NewsList != null) {
				final NewsEntity NewsItem = NewsList.get(position);
				// Assuming the yyyy-MM-dd HH:mm:ss layout, a value longer than 17 characters
				// splits at index 11. Today's messages show the time part, for example HH:mm:ss;
				// older ones show the first 10 characters, the date.
				if (NewsItem.getNewstime() != null
						&& NewsItem.getNewstime().length() > 17) {
					holder.id_tv_time.setText(NewsItem.getNewstime().substring(
							11, NewsItem.getNewstime().length()));
					Date now = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					String msgtime = dateFormat.format(now);
					if (msgtime.equals(NewsItem.getNewstime()
							.substring(0, 10))) {// 判断是否为今天
						holder.id_tv_time.setText(NewsItem.getNewstime()
								.substring(11,
										NewsItem.getNewstime().length()));
					} else {
						holder.id_tv_time.setText(NewsItem.getNewstime()
								.substring(0, 10));
					}
				} else {
					holder.id_tv_time.setText(NewsItem.getNewstime());
				}
				holder.id_tv_title.setText(NewsItem.getNewsname());
				holder.id_tv_content.setText(NewsItem.getNewsmsg());
				// Read rows hide the unread badge. For codes 88 and 1000, the badge below is then
				// set from the message count instead.
				if ("1".equals(NewsItem.getReadflag())) {
					holder.id_tv_num.setVisibility(View.GONE);
				}
				if (AppUtil.hasContent(NewsItem.getNewsicon())) {
					Log.i("1.7版本测试，item中图片地址：", NewsItem.getNewsicon());
					ImageLoader.getInstance().displayImage(
							NewsItem.getNewsicon(), holder.id_iv_head, options);
				} else {
					holder.id_iv_head.setImageResource(R.drawable.msg_bg);
				}
				if (("88".equals(NewsItem.getNewscode()) || "1000".equals(NewsItem
						.getNewscode()))) {
					Log.i("1.7版本测试，item中的信息为：", NewsItem.toString());
					// A count of 3 shows "3" and 0 hides the badge. Integer.parseInt throws
					// NumberFormatException for a null or non-numeric nt_num.
					if (Integer.parseInt(NewsItem.getNewsnum()) > 0) {
						holder.id_tv_num.setVisibility(View.VISIBLE);
						holder.id_tv_num.setText(NewsItem.getNewsnum());
					} else {
						holder.id_tv_num.setVisibility(View.GONE);
					}
				}
			} else {
				initData();
			}
			return convertView;
		}

	}

	/**
	 * Holds the row's views after the first inflate, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		ImageView id_iv_head;
		TextView id_tv_time, id_tv_num,id_tv_evaluate;
		ImageView id_iv_point;
		TextView id_tv_title, id_tv_content;
	}

	/**
	 * The item is marked read with a count of 0 and written back before routing, so a reload keeps
	 * it read. Codes 12, 2, 88, 1000 and 16 each log an analytics event and open a screen; any
	 * other code is only marked read.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsEntity newsItem = (NewsEntity) parent.getAdapter().getItem(position);
		newsItem.setNewsnum("0");
		newsItem.setReadflag("1");
		DataHelper.insertNewsEntity(newsItem);
		if (newsItem.getNewscode().equals("12")) {
			read(newsItem, position);
			MobclickAgent.onEvent(mcontext, "xiaoxi_btn_ghj");
		} else if (newsItem.getNewscode().equals("2")) {
			jumpweb(newsItem);
			MobclickAgent.onEvent(mcontext, "xiaoxi_btn_jkrb");
			mRecordAdapter.notifyDataSetChanged();
		} else if (newsItem.getNewscode().equals("88")) {
			MobclickAgent.onEvent(mcontext, "xiaoxi_btn_jkzs");
			tiaozhuan(newsItem);
		}else if (newsItem.getNewscode().equals("1000")) {
			MobclickAgent.onEvent(mcontext, "xiaoxi_btn_jkzs");

			tiaozhuan(newsItem);

		} else if (newsItem.getNewscode().equals("16")) {
			MobclickAgent.onEvent(getActivity(), "xiaoxi_btn_noviceTask");
			Intent intent = new Intent(getActivity(), WebViewMutual.class);
			intent.putExtra("url", Constant.ComValue.WEB_URL_PRE
					+ "new_people_task.html?" + PublicClass.mustParams());
			startActivity(intent);
		}
	}

	/**
	 * Tells the server the notification was read, then opens the item's URL in either case. Only
	 * success also updates the in-memory row at position and adds the "intent" extra "ghj". On
	 * failure, the base onFail runs after the page is opened.
	 */
	private void read(final NewsEntity item, final int position) {
		Object[] params = { "notification.read", "nt_id", item.getNewsid() };
		new NetWorkRequest(new DataCallBackNew() {
			public void onSuccess(JSONObject result) {

				NewsEntity newsItem = NewsList.get(position);
				newsItem.setNewsnum("0");
				newsItem.setReadflag("1");
				mRecordAdapter.notifyDataSetChanged();
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), WebViewMutual.class);
				mIntent.putExtra("url", item.getNewsurl());
				mIntent.putExtra("intent", "ghj");
				BaseUtils.animStartActivity(getActivity(), mIntent);
			}

			@Override
			public void onFail(String code, String msg) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), WebViewMutual.class);
				mIntent.putExtra("url", item.getNewsurl());
				BaseUtils.animStartActivity(getActivity(), mIntent);
				super.onFail(code, msg);
			}
		}, getActivity(), Constant.ComValue.Base_URL, false).started(params);
	}

	/**
	 * For codes 88 and 1000, newsid, name and icon already hold the agent's fields, so the chat
	 * screen opens with that agent. It is started for a result with request code 16.
	 */
	private void tiaozhuan(NewsEntity item) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ChatNewActivity.class);
		intent.putExtra("userid", item.getUserid());
		intent.putExtra("kfid", item.getNewsid());
		intent.putExtra("kfname", item.getNewsname());
		intent.putExtra("kficon", item.getNewsicon());
		TestLogUtils.i(item.getNewsicon());
		BaseUtils.animStartActivityForResult(getActivity(), intent, 16);
	}

	/**
	 * Opens the fixed XGJK page with the "intent" extra "jkrb". The item parameter is not read.
	 */
	private void jumpweb(NewsEntity item) {
		Intent mIntent = new Intent();
		mIntent.setClass(getActivity(), WebViewMutual.class);
		mIntent.putExtra("url", Constant.Url.XGJK);
		mIntent.putExtra("intent", "jkrb");
		BaseUtils.animStartActivity(getActivity(), mIntent);
	}
}
