/*
 * Base activity that gives every screen a shared custom action bar and hooks the screen into the
 * instant-messaging SDK. onCreate inflates the action bar and registers three SDK observers:
 * online status, custom notifications and recent contacts. It also registers a receiver for
 * "MESSAGE_NOTIFY" that shows a short-lived banner popup. The observers turn SDK events into
 * broadcasts restricted to this app's package, and other screens react to those broadcasts. The
 * banner is dismissed by a background thread that posts to the main-thread handler about five
 * seconds after the latest banner appeared. onDestroy removes the observers and the receiver that
 * onCreate added.
 */
package com.drasafen.health.parents;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.entity.ChatUserInfo;
import com.drasafen.health.message.CustomAttachParser;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.DataBaseHelp;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.TestLogUtils;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Action bar views are looked up in setActionBarLayout. They stay null when the activity has
     * no action bar, so subclasses should read them only after super.onCreate has run.
     */
    protected TextView tvLeft, tvTitle, tvNotify, tvRight, tvTabLeft, tvTabRight;

    protected ImageView ivRightMenu, ivChoice;

    protected ImageButton ibLeft;

    protected ImageButton ibRight;

    protected LinearLayout llLayout, llHospital;

    protected RelativeLayout llTabs, rlRootContainer;

    /**
     * Read after setActionBarLayout, so this is the bar that already carries the custom view. It
     * is null when the theme provides no action bar.
     */
    protected ActionBar bar;


    /**
     * Assigned only in registerMessageObserver, which subclasses call themselves; onCreate does
     * not register it.
     */
    protected Observer<List<IMMessage>> incomingMessageObserver;

    private Observer<IMMessage> sendMessageObserver;

    private Observer<StatusCode> userStatusObserver;

    private Observer<CustomNotification> customNotificationObserver;//系统通知

    private Observer<List<RecentContact>> recentMessageObserver;
    protected TimerTask timer;

    /**
     * At most one banner is kept: showPopupWindow dismisses the previous window before it
     * overwrites this reference.
     */
    private PopupWindow popupWindow;
    /**
     * Time in milliseconds when a banner last appeared. The dismiss thread measures its
     * five-second deadline from this value, so a newer banner pushes the deadline back.
     */
    private long popWindowStartTime = 0;
    private DataBaseHelp help;
    private IntentFilter filter;
    /**
     * The single dismiss-timer thread. A new one starts only when none exists yet or the previous
     * one has terminated.
     */
    private Thread thread;
    private String deviceKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getActionBar is stored in bar and before any subclass touches the title
        // views it fills in.
        setActionBarLayout();
        registerCustomNotificationObserve();
        registerRecentContactObserve();
        registerOnlineStatusObserve();//登录状态监听器
        bar = getActionBar();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Kept in deviceKey; the read needs the phone-state permission and can throw without it.
        deviceKey = tm.getDeviceId();
        // Registers the parser the SDK uses to turn custom attachments into objects before
        // incoming messages reach the observers.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());//注册自定义消息解析器
        filter = new IntentFilter();
        filter.addAction("MESSAGE_NOTIFY");
        // Paired with unregisterReceiver in onDestroy; each activity instance registers its own
        // copy of the receiver.
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("MESSAGE_NOTIFY")) {//消息通知
                // Inside a chat room the banner is suppressed, and the broadcast is otherwise
                // ignored.
                if (!MyApplication.isChatRoom) {//如果不是在聊天室
                    // The "kfaccount" extra becomes the account the banner opens when tapped.
                    showPopupWindow(intent.getStringExtra("kfaccount"));
                }
            }
        }
    };

    private void showPopupWindow(final String kfAccount) {
        MobclickAgent.onEvent(this, "wenzhen_xiaoxi_popup");
        // Dismissing first keeps a second notification from stacking a second window on top of the
        // first.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.news_pop_window, null);
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.rl_pop_window_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat user is looked up at tap time, not when the banner is built. If no
                // stored record matches, the tap only dismisses the banner.
                ChatUserInfo info = DataBaseHelp.getInstance(BaseFragmentActivity.this).getChatUserData(kfAccount);
                if (info != null) {
                    AppUtil.goChatRoom(BaseFragmentActivity.this, info);
                }
                popupWindow.dismiss();
            }
        });
        // The last argument makes the window focusable, so it takes touch and key events while
        // shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.i("mengdd", "onTouch : ");
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_news_pop_window));
        // The window is shown only when this activity is the foreground one. The y offset is the
        // status bar height plus 50 dp converted to pixels, so the banner sits below the status
        // bar and the action bar area.
        if(isTopActivity(this)){
            popupWindow.showAsDropDown(view, 0, getStatusBarHeight() + AppUtil.dip2px(50));
        }

        // Example: a banner appears at t=0 and the thread starts. If another arrives at t=3000
        // while the thread is still looping, only the timestamp moves, and the same thread
        // dismisses at roughly t=8000–9000 instead of t=5000–6000.
        popWindowStartTime = System.currentTimeMillis();//记录弹出时间
        //如果线程未开始或者已经结束
        if (thread == null || thread.getState() == Thread.State.TERMINATED) {
            //添加线程
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            Thread.sleep(1000);
                            // The check runs once per one-second sleep, so the dismissal lands
                            // between 5 and 6 seconds after the last banner. The loop ends right
                            // after posting, which lets a later banner start a fresh thread.
                            if (System.currentTimeMillis() >= popWindowStartTime + 5000) {//如果到了消失时间，发送消息
                                handler.sendEmptyMessage(0);
                                break;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            });
            thread.start();
        }
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs on that thread's looper. That is what makes it safe for the timer thread to request a
     * UI dismissal through it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0://消失
                    // Checks the top activity again, so a banner is closed by the timer only while
                    // this activity is still in front.
                    if (popupWindow != null && popupWindow.isShowing()&&isTopActivity(BaseFragmentActivity.this)) {
                        popupWindow.dismiss();
                    }
                    break;
            }

            return false;
        }
    });

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Reads the status bar dimension id from the platform's internal resource class by
        // reflection. If any step fails, the exception is logged and the method returns the 100
        // pixel default.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 100;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 是否最上层Activity
     */
    private boolean isTopActivity(Activity activity) {
        // Asks for just one running task and takes its top activity as the app's current
        // foreground screen.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        ComponentName cn = runningTaskInfos.get(0).topActivity;//应用的最上层Activity
        // Both showing and timed dismissal of the banner depend on this result.
        TestLogUtils.i("最上" + cn.getClassName() + "，类名字" + activity.getLocalClassName());

        // This is a substring match. A local name such as "parents.Foo" matches a top activity
        // named "com.drasafen.health.parents.Foo".
        return cn.getClassName().contains(activity.getLocalClassName());
    }


    /**
     * Replaces the standard title with the diy_actionbar layout and hides the home icon and the
     * default title. If the window has no action bar, nothing is inflated and every view field
     * stays null.
     */
    public void setActionBarLayout() {
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.diy_actionbar, null);
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(v, layout);
            tvNotify = (TextView) v.findViewById(R.id.tv_imitate_notify);
            ibLeft = (ImageButton) v.findViewById(R.id.ib_title_left);
            ibLeft.setImageResource(R.drawable.back);
            // Closes with the same slide animation that onBackPressed uses, so the title-bar back
            // button and the system back key look the same.
            ibLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                }
            });
            llHospital = (LinearLayout) v.findViewById(R.id.ll_hospital_choice);
            tvLeft = (TextView) v.findViewById(R.id.tv_title_left);
            ivChoice = (ImageView) v.findViewById(R.id.iv_choice);
            ibRight = (ImageButton) v.findViewById(R.id.ib_title_right);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvRight = (TextView) v.findViewById(R.id.tv_title_right);
            ivRightMenu = (ImageView) v.findViewById(R.id.iv_right_menu);
            llTabs = (RelativeLayout) v.findViewById(R.id.action_tab);
            llLayout = (LinearLayout) v.findViewById(R.id.ll_choice_tab);
            tvTabLeft = (TextView) v.findViewById(R.id.tv_tab_left);
            tvTabRight = (TextView) v.findViewById(R.id.tv_tab_right);
            rlRootContainer = (RelativeLayout) v.findViewById(R.id.rl_actionbar_container);
        }
    }

    /**
     * ******************************************************
     * 注册消息发送状态观察者
     */
    private void registerMsgStatusObserve() {
        // Broadcasts only messages that this user sent and that reached the success status. Status
        // changes of received messages and failed or pending sends are ignored.
        sendMessageObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage imMessage) {
                if (imMessage.getStatus() == MsgStatusEnum.success
                        && imMessage.getDirect() == MsgDirectionEnum.Out) {
                    //发送成功，刷新页面
                    sendRefreshPageBroadcast(imMessage);
                }
            }
        };
        //注册观察者
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(sendMessageObserver, true);
    }

    /**
     * ********************* 消息接收观察者 **************************
     */
    public void registerMessageObserver() {
        // Empty lists are dropped early, because the code below indexes the first and last
        // elements.
        incomingMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                if (messages.size() == 0) {
                    return;
                }
                // The whole batch is judged by its first message, relying on the SDK delivering
                // one sender and one session per batch. Batches sent from this user's own account
                // produce no receipt or broadcast.
                if (!messages.get(0).getFromAccount().equals(UserCenterInfo.getNIMUserId())) {//对方发送的
                    //处理新收到的消息，为了上传处理方便，SDK 保证参数 messages 全部来自同一个聊天对象和同一个会话场景
                    //要向该用户发送已读回执，告诉对方已读相关的最后一条消息
                    NIMClient.getService(MsgService.class).sendMessageReceipt(messages.get(0).getFromAccount(), messages.get(messages.size() - 1));
                    sendUpdatePageBroadcast(messages.get(0));
                }
            }
        };
        //注册观察者
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    /**
     * The package restriction keeps the "MESSAGE_NEW_SENDED" broadcast inside this app. The
     * message travels as a Serializable under "msg".
     */
    private void sendRefreshPageBroadcast(IMMessage imMessage) {
        Intent intent = new Intent();
        intent.setAction("MESSAGE_NEW_SENDED");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("msg", imMessage);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * ********************* 在线状态观察者 **************************
     */
    private void registerOnlineStatusObserve() {
        userStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                // Both kick-out codes lead to the same path: a "MESSAGE_LOG_OUT" broadcast
                // carrying the text shown to the user.
                if (statusCode == StatusCode.KICK_BY_OTHER_CLIENT || statusCode == StatusCode.KICKOUT) {//被其他设备挤掉
                    TestLogUtils.i("ttttttttttttttttttttttt: " + StatusCode.KICK_BY_OTHER_CLIENT);
                    Intent intent = new Intent();
                    intent.setAction("MESSAGE_LOG_OUT");
                    intent.setPackage(getPackageName());
                    intent.putExtra("logout", "\n你的账号已退出，请注意账号安全\n");
                    sendBroadcast(intent);
                    // The observer unregisters itself after the first kick-out, so later status
                    // changes do not send a second logout broadcast from this activity.
                    NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
                }
            }
        };
        //注册观察者
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }


    /**
     * ****************************** 自定义系统通知接收 *******************************
     */
    public void registerCustomNotificationObserve() {
        // Every custom notification is handed to getCustomMsg, which decides which broadcast, if
        // any, it becomes.
        customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                //收到消息，处理逻辑
                getCustomMsg(message);
                Log.i("1.7版本系统通知，BaseFragment", message.getContent());
            }
        };
        //注册观察者
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    /**
     * Parses the notification content as JSON and picks one action. Syscode "1" gives CONTENT,
     * syscode "4" gives DISCONTENT, and a non-empty typingstatus gives TYPING. If none of these
     * match, the intent is sent with no action set. Any exception, such as content that is not
     * JSON, is caught and nothing is broadcast.
     */
    public void getCustomMsg(CustomNotification customNotification) {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(customNotification.getContent());
            TestLogUtils.i("消息测试，web端返回的数据:" + object.toString());
            // Syscode "1" means a chat has started. It sets the chat state to 2, keeps the doctor
            // in MyApplication (Home reads it there) and broadcasts "CONTENT" with the chat user data.
            if (object.optString("syscode").equals("1")) {
                // The stored offline record is rewritten only when it belongs to the current user.
                // It is then marked online with isOffLine "0".
                PublicClass.USER_CHAT_STATE = 2;//医生接诊,用户进入对话
                String isOffLine = PublicClass.getSharedPreferencesStringData(this, "userData", "userOffStutes", "{}");
                JSONObject offObject = NBSJSONObjectInstrumentation.init(isOffLine);
                if (offObject.optString("userId").equals(UserCenterInfo.getUserid())) {
                    JSONObject onlineObject = new JSONObject()
                            .put("userId", UserCenterInfo.getUserid())
                            .put("isOffLine", "0");
                    PublicClass.sharedPreferencesTypeOfString(this, "userData", "userOffStutes", onlineObject.toString());
                }

                // The chat user is built from the notification fields and mirrored into
                // MyApplication's static fields. The start time comes from the database, and an
                // end time of "0" marks the chat as still open.
                ChatUserInfo info = new ChatUserInfo();
                info.setKfName(object.optString("kf_name"));
                info.setKfAccount(object.optString("kf_username"));
                info.setKfIcon(object.optString("kf_headurl"));
                info.setLevel(object.optString("level"));
                MyApplication.chat_kf_name = info.getKfName();
                MyApplication.chat_kf_username = info.getKfAccount();
                MyApplication.hendUrl = info.getKfIcon();
                MyApplication.level = info.getLevel();
                info.setStartTime(DataBaseHelp.getInstance(this).getChatStartTime());
                info.setEndTime("0");
                DataBaseHelp.getInstance(this).perfectWaitDate(info.getKfAccount());
                DialogUtil.stopImitateMenuDialog();
                intent.putExtra("userData", info);
                intent.setAction("CONTENT");
            } else if (object.optString("syscode").equals("4")) {
                TestLogUtils.i("fuck::::: " + customNotification.getFromAccount() + ", " + MyApplication.chat_kf_username);
                // The chat state and current account are reset only when the closing account is
                // the one the user is chatting with now. Closures from other accounts still
                // broadcast DISCONTENT with their id under "closeId".
                if (customNotification.getFromAccount().equals(MyApplication.chat_kf_username)) {//如果是当前正在用着的医院
                    PublicClass.USER_CHAT_STATE = 0;
                    MyApplication.chat_kf_username = "";
                }
                intent.setAction("DISCONTENT");
                intent.putExtra("closeId", customNotification.getFromAccount());
                DataBaseHelp.getInstance(this).updateLastNewsTime(customNotification.getFromAccount());//更新Account对应的医院最后聊天时间
            } else if (!"".equals(object.optString("typingstatus"))) {//聊天正在输入
                intent.setAction("TYPING");
                intent.putExtra("result", object.optString("typingstatus"));
            }
            sendBroadcast(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Counterpart of sendRefreshPageBroadcast for incoming messages: "MESSAGE_NEW_INCOMING"
     * carries the first message of the batch under "msg".
     */
    private void sendUpdatePageBroadcast(IMMessage imMessage) {
        Intent intent = new Intent();
        intent.setAction("MESSAGE_NEW_INCOMING");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("msg", imMessage);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * 消息列表观察者
     */
    public void registerRecentContactObserve() {
        // The database helper is captured once here, and the observer reuses it for every update.
        final DataBaseHelp help = DataBaseHelp.getInstance(this);
        recentMessageObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> messages) {
                for (RecentContact item : messages) {
                    TestLogUtils.i("aaaaaaa");
                    // Contacts with no unread messages are skipped entirely: no database write and
                    // no refresh broadcast.
                    if (item.getUnreadCount() > 0) {

                        Log.i("2.1版本News item数量更新", "userid:" + UserCenterInfo.getUserId() + ",newsid:" + item.getFromAccount() + ", unread:" + item.getUnreadCount());
                        // Two accounts share one unread counter, stored under type "3". The
                        // accounts in the next branch get no database update but still trigger the
                        // refresh broadcast.
                        if (item.getFromAccount().equals("onlinekf_cs") || item.getFromAccount().equals("onlinekf")) {//客服消息
                            help.updateUnreadCountForKf(UserCenterInfo.getUserId(), "3", item.getUnreadCount() + "");
                        } else if (!(item.getFromAccount().equals("jkzs_24") || item.getFromAccount().equals("onlineys"))) {
                            ChatUserInfo info = help.getChatUserData(item.getFromAccount());
                            if (info != null) {
                                // The unread count is stored only for accounts that already have a
                                // chat user record. Unknown accounts are skipped silently.
                                help.updateUnreadCount(UserCenterInfo.getUserId(), info.getNewId(), item.getFromAccount(), item.getUnreadCount() + "");
                            }
                        }

                        // One refresh broadcast goes out per unread contact, so three unread
                        // contacts in one event produce three "MESSAGE_NEED_REFRASH" broadcasts.
                        Intent intents = new Intent();
                        intents.setAction("MESSAGE_NEED_REFRASH");
                        intents.setPackage(getPackageName());
                        sendBroadcast(intents);
                    }

                }
                // Sent once per event after the loop, even when the list is empty or nothing was
                // unread.
                Intent intent = new Intent();
                intent.setAction("MESSAGE_COUNT");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        };
        //注册观察者
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentMessageObserver, true);
    }

    @Override
    protected void onDestroy() {
        // The online-status, custom-notification and recent-contact observers and the notify
        // receiver are removed here so they do not outlive the activity.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentMessageObserver, false);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the finishing activity leaves with the same
        // transition as the title-bar back button.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking needs onResume and onPause called in pairs on the same
        // activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * These overrides only delegate to the superclass; they give subclasses a place to extend the
     * behaviour without changing it.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }

}
