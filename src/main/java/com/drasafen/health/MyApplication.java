/*
 * Application entry point that sets up process-wide services before any activity runs, and keeps
 * mutable static fields that other screens read and write. onCreate wires the database helper, the
 * IM SDK with a custom notifier, a connectivity receiver, the image loader, a crash handler, the
 * push SDK with message and click handlers, the location client options and the version name, then
 * registers itself for activity lifecycle callbacks. The lifecycle callbacks keep mCount, the
 * number of started-but-not-stopped activities. makeTicker in the IM notifier reads mCount to
 * decide whether an incoming message is recorded in notifySet or broadcast to a chat screen.
 * getQueue lazily builds one shared Volley queue from the stored instance.
 */
package com.drasafen.health;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.android.volley.RequestQueue;
import com.drasafen.health.entity.AdviseEntity;
import com.drasafen.health.fragment.FoundFragment;
import com.drasafen.health.fragment.NewsFragment;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.CrashHandler;
import com.drasafen.health.utils.DataBaseHelp;
import com.drasafen.health.utils.DatabaseHelper;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.TestLogUtils;
import com.drasafen.health.utils.WebViewMutual;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.utils.http.util.VolleyHttp;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MyApplication extends Application implements
		Application.ActivityLifecycleCallbacks {
	public static final int UMENG_SKIP_WEBVIEW_YAOQING = 5;
	// 后台弹框跳转--首页
	public static final int UMENG_SKIP_HOME = 1;
	// 后台弹框跳转--新闻
	public static final int UMENG_SKIP_NEWS = 2;
	// 后台弹框跳转--发现
	public static final int UMENG_SKIP_FOUND = 3;
	// 后台弹框跳转--个人中心
	public static final int UMENG_SKIP_USERCENTER = 4;
	// 后台弹框跳转--webview
	public static final int UMENG_SKIP_WEBVIEW_JBDB = 5;

	public static String chat_kf_username = "";// 聊天客服ID
	public static String chat_kf_name = "";// 聊天客服名字
	public static String hendUrl = "";// 聊天客服头像
	public static String level = "";// 聊天客服级别
	public static int currentFrag = 1;// 当前页签（UMENG_SKIP_HOME..UMENG_SKIP_USERCENTER）
	public static String code = "";
	public static String leadAdImgUrl = "";
	public static String defRecordId = "88888888-8888-8888-8888-888888888888";
	public static int wxPayCode = 0;
	public static boolean pagerIsClick = false; // 从图片轮播处跳转的标识
	public static String tagId = "";// 加签标签

	DataBaseHelp DataHelper;
	public static String chat_help_username = "";// 帮助客服ID
	DatabaseHelper mHelper;
	public static String current_news_id = "";
	public static String latitude = "";// 纬度
	public static String longitude = "";// 经度
	public static String versionName = "";
	public static int userGuliCount = 0; // 用户曝光的谷粒数
	public static int timeOutCount = 2; // 延时间隔
	public static long lastTime = 0;
	public static String symText = ""; // 症状一
	public static String picPath = ""; // 相机路径
	public static int userIdentity = 0; // 用户身份
	public static boolean isChatRoom = false; // 是否在聊天界面中。[默认否false]
	/**
	 * Filled by makeTicker with sender accounts when a message arrives while the app is in the
	 * background; as a set it keeps one entry per account, however many messages that sender
	 * sends.
	 */
	public static Set<String> notifySet = new HashSet<String>(); // 收到消息的时候，添加到set集合中，当有新消息时，进行判断
	public static String state = "";
	public static ArrayList<String> adUrls = new ArrayList<String>();
	public static ArrayList<String> PagerUrls = new ArrayList<String>();
	public static ArrayList<String> adTitles = new ArrayList<String>();

	private ConnectionChangeReceiver myReceiver; // 判断网络状态广播
	public static AMapLocationClient mLocationClient = null;
	public static AMapLocationClientOption mLocationOption = null;
	private PushAgent mPushAgent;

	/*
	 * 应用创建时调用
	 * 
	 * @see android.app.Application#onCreate()
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();
		DataHelper = DataBaseHelp.getInstance(this);
		// Runs before instance is assigned below, so getInstance and getQueue still return null
		// (getQueue passes null on to VolleyHttp) if they are reached from anything called before
		// that point.
		NIMClient.init(this, getLoginInfo(), getOptions()); // 云信接口
		// 注册检测网络广播
		registerConnectivityReceiver();
		// 初始化imageLoader
		initImageLoader(getApplicationContext());
		mHelper = new DatabaseHelper(getApplicationContext());
		// Set only here; every static accessor that uses instance depends on onCreate having
		// reached this line.
		instance = this;
		initMyCrashHandler();
		// 推送SDK初始化
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);
		// 设置消息通知的回掉函数
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			/**
			 * 自定义消息的回调
			 */

			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {
				// The Handler is bound to the calling thread's Looper, so the toast below is shown
				// on that thread.
				new Handler().post(new Runnable() {

					public void run() {

						// 对完全自定义消息的处理方式，点击或者忽略
						boolean isClickOrDismissed = true;
						// Records a click for the custom message with UTrack, then shows its
						// custom text as a long toast.
						if (isClickOrDismissed) {
							// 自定义消息的点击统计
							UTrack.getInstance(getApplicationContext())
									.trackMsgClick(msg);
						} else {
							// 自定义消息的忽略统计
							UTrack.getInstance(getApplicationContext())
									.trackMsgDismissed(msg);
						}
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG)
								.show();
					}
				});
			}

		};
		mPushAgent.setMessageHandler(messageHandler);
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void openActivity(Context context, UMessage uMessage) {
				super.openActivity(context, uMessage);
			}

			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// 自定义内容 在msg.extra中
				String msgType = "";
				String url = "";
				// Only the msg_type and msg_url keys are read; any other extra entries are
				// ignored, and a key seen twice keeps its last value.
				Map<String, String> m = msg.extra;
				Iterator<Entry<String, String>> i = m.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, String> t = i.next();
					String key = t.getKey();
					String value = t.getValue();
					if ("msg_type".equals(key)) {
						msgType = value;
					} else if ("msg_url".equals(key)) {
						url = value;
					}
				}

				Intent resultIntent = new Intent();
				// An activity is started only when AppUtil.hasContent accepts both the url and the
				// message type; otherwise the click does nothing here.
				if (AppUtil.hasContent(url) && AppUtil.hasContent(msgType)) {
					if ("msg_xiaogujk".equals(msgType)
							|| "msg_yuyueguahao".equals(msgType)) {
						// 小谷医生 预约挂号 不单独设置跳转页面
					} else if ("msg_jibu_guli".equals(msgType)) {
						// 跳到发现页
						resultIntent.setClass(getApplicationContext(),
								FoundFragment.class);
					} else if ("msg_yaoqing_friends".equals(msgType)) {
						// 邀请朋友 跳转到webview
						url = PublicClass.makeYaoQingUrl();
					} else if ("msg_yuzhen_evaluate".equals(msgType)) {
						Log.i("推送dealWithCustomAction", "问诊评价");
						resultIntent.setClass(getApplicationContext(),
								NewsFragment.class);
					}
					// Because this runs after the type branches, a non-empty url always sends the
					// intent to WebViewMutual, replacing any class set above.
					if (!"".equals(url)) {
						String b = url.replace("9050", "9060");
						if (b.indexOf("?") == -1) {
							url = b + "?accountid="
									+ UserCenterInfo.getUserid();
						} else {
							url = b + "&accountid="
									+ UserCenterInfo.getUserid();
						}
						resultIntent.putExtra("url", url);
						resultIntent.setClass(getApplicationContext(),
								WebViewMutual.class);
					}
					resultIntent.putExtra("intent", "wupin");
					// Required because startActivity is called on the application context, not an
					// activity; Android rejects such a start without FLAG_ACTIVITY_NEW_TASK.
					resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(resultIntent);
				}
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

		// 初始化地图 声明AMapLocationClient类对象
		mLocationClient = new AMapLocationClient(getApplicationContext());

		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();

		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		// 设置返回地址信息
		mLocationOption.setNeedAddress(true);

		// 设置是否只定位一次
		mLocationOption.setOnceLocation(false);
		if (mLocationOption.isOnceLocationLatest()) {
			mLocationOption.setOnceLocationLatest(true);
		}

		// 设置是否强制刷新WIFI
		mLocationOption.setWifiActiveScan(true);

		// 设置是否允许模拟位置
		mLocationOption.setMockEnable(false);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		// With setOnceLocation(false) and a 2000 ms interval the client would report continuously,
		// but this class only configures it; starting it is left to code using the static
		// mLocationClient.
		mLocationClient.setLocationOption(mLocationOption);

		try {

			PackageInfo pi = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			// If the package lookup fails, versionName keeps its empty default.
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		registerActivityLifecycleCallbacks(this);
	}

	/**
	 * Registered on the application, so the receiver lives as long as the process.
	 */
	private void registerConnectivityReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new ConnectionChangeReceiver();
		registerReceiver(myReceiver, filter);
	}

	/**
	 * 监听网络状态
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		/**
		 * getNetworkInfo returns null for a network type the device lacks, hence the null checks;
		 * the warning toast appears only when neither network is connected, so Wi-Fi connected
		 * with no mobile radio (null) shows nothing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 设备可能没有移动网络或WIFI，此时对应的NetworkInfo为null
			boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
			boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
			if (!mobConnected && !wifiConnected) {
				// unconnect network

				AppUtil.toastMessage("网络无连接，请检查网络");

			}
		}
	}

	// 注册异常捕获监听
	private void initMyCrashHandler() {
		// init is given the context before the handler is installed as the default, so it is ready
		// when the first uncaught exception reaches it.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	/**
	 * Images are cached on disk under MD5-derived file names up to 10 MB, one in-memory size per
	 * image, with loading threads two steps below normal priority and the newest queued task
	 * served first.
	 */
	private static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(10 * 1024 * 1024) // 10 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	private Intent addMessageToIntent(Intent intent, UMessage msg) {
		if (intent == null) {
			return intent;
		}
		if (msg != null) {
			Map<String, String> m = msg.extra;
			if (m == null) {
				return intent;
			}
			Iterator<Entry<String, String>> i = m.entrySet().iterator();
			while (i.hasNext()) {
				Entry<String, String> t = i.next();
				String key = t.getKey();
				String value = t.getValue();
				if (key != null) {
					intent.putExtra(key, value);
				}
			}
		}

		return intent;
	}

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 全局管理request请求队列
	 */
	private static volatile RequestQueue requestQueue;

	/**
	 * Double-checked locking: the volatile field makes a queue built by one thread fully visible
	 * to others, and the second null check inside the lock stops two threads from each creating a
	 * queue.
	 */
	public static RequestQueue getQueue() {
		if (requestQueue == null) {
			synchronized (MyApplication.class) {
				if (requestQueue == null) {
					requestQueue = VolleyHttp
							.newRequestQueue(MyApplication.instance);
				}
			}
		}
		return requestQueue;
	}

	// 不自动登录
	private LoginInfo getLoginInfo() {
		return null;
	}

	// 如果返回值为null，则全部使用默认参数。
	private SDKOptions getOptions() {
		SDKOptions options = new SDKOptions();

		// 配置消息提醒自定义
		MessageNotifierCustomization mncn = new MessageNotifierCustomization() {
			@Override
			public String makeNotifyContent(String account, IMMessage message) {
				return "您有一条医师回复"; // 此处修改推送内容
			}

			// Used here as a hook run for each incoming IM message: it routes the message by app
			// visibility and always returns null.
			@Override
			public String makeTicker(String account, IMMessage message) {
				// 得到当前正在运行的activity
				ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
						.getRunningTasks(1);
				// getRunningTasks(1) asks for at most the top task; if the list is empty, the
				// message is neither stored nor broadcast.
				if (!runningTaskInfos.isEmpty()) {
					ComponentName topActivity = runningTaskInfos.get(0).topActivity;
					// 本应用没有可见的activity（新系统只返回本应用的任务）或当前activity不是在本包名下，也就是app在后台
					if (mCount == 0 || !topActivity.getPackageName().equals(getPackageName())) {
						// Background path: mCount of 0 means no activity of this app is started,
						// which covers systems that report only this app's own tasks.
						TestLogUtils.i("推送测试测试：后台" + message.getFromAccount());
						// The sender is stored unless the attachment is an AdviseEntity whose type
						// is "IsFamous"; a plain text message or an AdviseEntity typed "Advise" is
						// stored.
						if (!(message.getAttachment() instanceof AdviseEntity)
								|| !((AdviseEntity) message.getAttachment())
										.getType().equals("IsFamous")) {
							notifySet.add(message.getFromAccount());
						}
					} else { // 当前activity是在本包名下，也就在app前台
						// Foreground path: a MESSAGE_NOTIFY broadcast carrying the sender as
						// kfaccount goes out for every message except an AdviseEntity typed
						// "Advise".
						if (message.getAttachment() instanceof AdviseEntity) {
							if (!((AdviseEntity) message.getAttachment())
									.getType().equals("Advise")) {
								// 给相应聊天页面发送广播
								Intent intent = new Intent("MESSAGE_NOTIFY");
								intent.putExtra("kfaccount",
										message.getFromAccount());
								sendBroadcast(intent);
							}
						} else {
							// 给相应聊天页面发送广播
							Intent intent = new Intent("MESSAGE_NOTIFY");
							intent.putExtra("kfaccount",
									message.getFromAccount());
							sendBroadcast(intent);
						}
					}
				}
				return null;
			}
		};
		options.messageNotifierCustomization = mncn;

		// 配置通知栏
		StatusBarNotificationConfig sbc = new StatusBarNotificationConfig();
		// Tapping an IM status-bar notification opens MainActivityPager; notifications vibrate
		// without a ring.
		sbc.notificationEntrance = MainActivityPager.class;
		sbc.ring = false;
		sbc.vibrate = true;
		options.statusBarNotificationConfig = sbc;

		// 配置保存图片，文件，log等数据的目录
		String sdkPath = Environment.getExternalStorageDirectory()
				+ "/"
				+ getPackageName()
				+ "/nim";
		// SDK files go under the external storage root in a folder named after the package, with a
		// nim subfolder.
		options.sdkStorageRootPath = sdkPath;

		// 配置数据库加密秘钥
		options.databaseEncryptKey = "NETEASE";

		// 配置是否需要预下载附件缩略图
		options.preloadAttach = true;
		return options;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	/**
	 * Kept by onActivityStarted and onActivityStopped and read by makeTicker; 0 means the app has
	 * no visible activity.
	 */
	public int mCount = 0;

	@Override
	public void onActivityStarted(Activity activity) {
		// When one activity opens another, the new one starts before the old one stops, so the
		// count goes 1 to 2 to 1 and only a real return from the background, or the first launch,
		// moves it from 0 to 1 and sends APP_RETURN_FRONT.
		mCount++;
		if (mCount == 1) {
			// 应用可见
			sendBroadcast(new Intent("APP_RETURN_FRONT"));
		}

	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Each decrement pairs with an earlier start, so the count returns to 0 only when the last
		// started activity stops.
		mCount--;
		if (mCount == 0) {
			// 应用不可见
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}
}
