/*
 * Installs a shared custom action-bar layout and turns instant-messaging SDK events into
 * broadcasts limited to this app's package. onCreate inflates the bar and registers observers for
 * custom notifications, recent-contact changes and online status; incoming-message broadcasts
 * start only once registerMessageObserver is called. The observers never touch views: they send
 * Intents such as MESSAGE_NEW_INCOMING, CONTENT or MESSAGE_COUNT, write unread counts to the
 * database, and on chat start or end update static chat state in MyApplication and PublicClass.
 * onDestroy unregisters observers by passing the same instances, and onResume/onPause bracket
 * MobclickAgent timing.
 */
package com.drasafen.health;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.entity.ChatUserInfo;
import com.drasafen.health.message.CustomAttachParser;
import com.drasafen.health.utils.DataBaseHelp;
import com.drasafen.health.utils.PublicClass;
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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;

public class BaseFragmentActivity extends FragmentActivity {

    // actionbar
    protected ActionBar bar;         //常驻头部
    /**
     * Left-side action-bar views; like every view field here they are assigned only by
     * setActionBarLayout and stay null if the activity has no action bar.
     */
    protected LinearLayout llHospital;
    protected TextView tvLeft;
    protected ImageView ivChoice;
    protected ImageButton ibLeft;    //返回键
    protected TextView tvTitle;      //标题文字显示
    protected ImageButton ibRight;   //右边的按钮
    protected TextView tvRight;      //右边的文字显示
    protected ImageView ivRightMenu; //右边的＋号
    protected RelativeLayout llTabs;     //这个是头部有两行tab按钮的东西
    protected LinearLayout llLayout;     //选择条件后整块出出现的背景
    protected TextView tvTabLeft;        //tab按钮一排左边
    protected TextView tvTabRight;       //tab按钮一排右边
    protected RelativeLayout rlRootContainer;//最外层
    protected TimerTask timer;           //定时器
    private Observer<List<RecentContact>> recentMessageObserver;    //最近联系人，消息
    protected Observer<List<IMMessage>> incomingMessageObserver;    //接受消息
    private Observer<IMMessage> sendMessageObserver;          //判断消息发送成功
    private Observer<StatusCode> userStatusObserver;          //判断是否在其他地方登录
    private Observer<CustomNotification> customNotificationObserver; //系统通知

    /**
     * 初始化actionbar头部差值文件的东西
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called first so the activity window is set up, and with it the action bar that
        // setActionBarLayout reads.
        super.onCreate(savedInstanceState);

        Log.i("1.7版本测试BaseFragement", "执行了onCreate");
        setActionBarLayout();
        // Three observers are registered on every creation; the receive-message observer is
        // registered only when registerMessageObserver is called, though onDestroy removes all
        // four.
        registerCustomNotificationObserve();
        registerRecentContactObserve();
        registerOnlineStatusObserve();
        // Read after setActionBarLayout, so bar refers to the same action bar that now carries the
        // custom view.
        bar = getActionBar();

        //预居注册
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    /**
     * 设置bar
     */
    public void setActionBarLayout() {
        // With no action bar the whole setup is skipped, leaving every view field null.
        ActionBar actionBar = getActionBar();   //　获得头部
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            LayoutInflater inflator = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the MATCH_PARENT params below are what make the custom
            // view fill the bar.
            View v = inflator.inflate(R.layout.diy_actionbar, null);
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(v, layout);
            //back
            ibLeft = (ImageButton) v.findViewById(R.id.ib_title_left);
            ibLeft.setImageResource(R.drawable.back);
            ibLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The enter and exit trace calls bracket the click body so the instrumentation
                    // agent can time it.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // overridePendingTransition must follow finish immediately for the slide
                    // animation to apply to this closing activity.
                    finish();
                    overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_from_left);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            //left
            llHospital = (LinearLayout) v.findViewById(R.id.ll_hospital_choice);
            tvLeft = (TextView) v.findViewById(R.id.tv_title_left);
            ivChoice = (ImageView) v.findViewById(R.id.iv_choice);
            //right
            ibRight = (ImageButton) v.findViewById(R.id.ib_title_right);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvRight = (TextView) v.findViewById(R.id.tv_title_right);
            ivRightMenu = (ImageView) v.findViewById(R.id.iv_right_menu);
            //tab
            llTabs = (RelativeLayout) v.findViewById(R.id.action_tab);
            llLayout = (LinearLayout) v.findViewById(R.id.ll_choice_tab);
            tvTabLeft = (TextView) v.findViewById(R.id.tv_tab_left);
            tvTabRight = (TextView) v.findViewById(R.id.tv_tab_right);
            //root
            rlRootContainer = (RelativeLayout) v.findViewById(R.id.rl_actionbar_container);
        }
    }

    //过去在这个界面，发送是否成功的标准
    private void registerMsgStatusObserve() {
        // Only a successful outgoing message triggers a refresh; received messages and any other
        // status are ignored.
        sendMessageObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage imMessage) {

                //设置消息发送成功
                if (imMessage.getStatus() == MsgStatusEnum.success && imMessage.getDirect() == MsgDirectionEnum.Out) {
                    //给ChatActivity个发送刷新消息
                    sendRefreshPageBroadcast(imMessage);
                }
            }
        };
        // Passing true adds the observer to the SDK.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(sendMessageObserver, true);
    }


    /**
     * 注册监听，监听接收到的消息
     */
    public void registerMessageObserver() {

        incomingMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {

                // An empty batch yields no receipt and no broadcast.
                if (messages.size() == 0) return;
                Log.i("cccccc", "对方的：" + messages.get(0).getFromAccount());
                // Only the first message's sender is checked: a batch whose first message comes
                // from this user's own account is dropped entirely.
                if (messages.get(0).getFromAccount().equals(UserCenterInfo.getNIMUserId())) return;

                Log.i("1.7版本消息接收，BaseFragement", "" + messages.size());
                // The receipt names the first sender but the last message, e.g. a batch of three
                // messages from account A acknowledges the third one.
                NIMClient.getService(MsgService.class).sendMessageReceipt(messages.get(0).getFromAccount(), messages.get(messages.size() - 1));  //这个地方是通知服务器我收到了这个消息，双向确认
                // Only the first message of the batch goes into the MESSAGE_NEW_INCOMING
                // broadcast.
                sendUpdatePageBroadcast(messages.get(0));
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);

    }

    /**
     * 跟新ChatActivit消息
     *
     * @param msg
     */
    private void sendRefreshPageBroadcast(IMMessage msg) {
        Log.i("1.7版本消息广播测试", "进入了广播");
        Intent intent = new Intent();
        intent.setAction("MESSAGE_NEW_SENDED");
        // setPackage limits delivery to receivers inside this app; receivers read the message back
        // from the extras under key msg.
        intent.setPackage(getPackageName());
        Bundle b = new Bundle();
        b.putSerializable("msg", msg);
        intent.putExtras(b);
        sendBroadcast(intent);
    }

    /**
     * 接收离线状态的问题
     */
    private void registerOnlineStatusObserve() {
        userStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                // Only the two kick statuses produce a logout broadcast; every other status change
                // is ignored.
                if (status == StatusCode.KICK_BY_OTHER_CLIENT || status == StatusCode.KICKOUT) {
                    // 被踢出时发送退出登录的广播
                    Intent intent = new Intent();
                    intent.setAction("MESSAGE_LOG_OUT");
                    intent.setPackage(getPackageName());
                    // The extra logout carries the notice text, padded with a newline on each
                    // side.
                    intent.putExtra("logout", "\n你的账号已退出，请注意账号安全\n");
                    sendBroadcast(intent);
                }
            }
        };
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);

    }

    /**
     * 注册监听系统通知
     */
    public void registerCustomNotificationObserve() {
        customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                // Parsing and broadcasting happen before the content is logged.
                getCustomMsg(message);
                Log.i("1.7版本系统通知，BaseFragment", message.getContent());
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    /**
     * 解析系统发送的消息
     *
     * @param message
     */
    public void getCustomMsg(CustomNotification message) {
        JSONObject object = null;
        // Created before parsing with only the package set; each branch below adds its action.
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        try {
            // Content that is not valid JSON throws here and lands in the catch, so no statics
            // change and nothing is broadcast.
            object = NBSJSONObjectInstrumentation.init(message.getContent());
            Log.i("2.1版本测试系统返回:", NBSJSONObjectInstrumentation.toString(object));

            // syscode is tested before typingstatus, so a payload with syscode 1 and a typing
            // status yields only CONTENT; optString returns an empty string for a missing key.
            if (object.optString("syscode").equals("1")) {  //聊天开始
                MyApplication.chat_kf_name = object.optString("kf_name");
                MyApplication.chat_kf_username = object.optString("kf_username");
                MyApplication.hendUrl = object.optString("kf_headurl");
                MyApplication.level = object.optString("level");
                // Chat state 2 marks an active session; the syscode 4 branch resets it to 0 and
                // blanks the four MyApplication fields set above.
                PublicClass.USER_CHAT_STATE = 2;      //聊天正在进行中!
                intent.setAction("CONTENT");
            } else if (object.optString("syscode").equals("4")) {  //聊天断开
                intent.setAction("DISCONTENT");
                MyApplication.chat_kf_name = "";
                MyApplication.chat_kf_username = "";
                MyApplication.hendUrl = "";
                MyApplication.level = "";
                PublicClass.USER_CHAT_STATE = 0;      //聊天结束
            } else if (!"".equals(object.optString("typingstatus"))) {
                intent.setAction("TYPING");  //显示正在输入的状态
                intent.putExtra("result", object.optString("typingstatus"));
            }
            // Sent in every parsed case, so a payload matching none of the branches still goes out
            // with only the package set and no action.
            sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Message内容更新
     *
     * @param msg imMessage
     */
    private void sendUpdatePageBroadcast(IMMessage msg) {
        Intent intent = new Intent();
        intent.setAction("MESSAGE_NEW_INCOMING");
        intent.setPackage(getPackageName());
        Bundle b = new Bundle();
        b.putSerializable("msg", msg);
        intent.putExtras(b);
        sendBroadcast(intent);
    }


    /**
     * 注册监听，监听最近联系人界面 未读消息的状态
     */
    public void registerRecentContactObserve() {
        // One database helper is created per registration and shared by every event the observer
        // receives.
        final DataBaseHelp dbHelp = new DataBaseHelp(this);
        recentMessageObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> messages) {
                // Each contact with unread messages causes its own MESSAGE_NEED_REFRASH broadcast,
                // e.g. three contacts of which two have unread messages give two such broadcasts
                // plus one MESSAGE_COUNT.
                for (RecentContact msg : messages) {

                    //判断消息数目
                    if (msg.getUnreadCount() > 0) {

                        Log.i("2.1版本News item数量更新", "userid:" + UserCenterInfo.getUserId() + ",newsid:" + msg.getFromAccount() + ", unread:" + msg.getUnreadCount());
                        // The count is stored as text, e.g. 3 becomes "3", on the open chat row with this sender.
                        ChatUserInfo info = dbHelp.getChatUserData(msg.getFromAccount());
                        // With no stored chat row for this sender the database is left untouched,
                        // but the refresh broadcast below is still sent.
                        if (info != null) dbHelp.updateUnreadCount(UserCenterInfo.getUserId(), info.getNewId(), msg.getFromAccount(), msg.getUnreadCount() + "");   //数据库中记录数量,以及接受到消息的人的MEssage数量
                        Intent intents = new Intent();
                        intents.setAction("MESSAGE_NEED_REFRASH");
                        intents.setPackage(getPackageName());
                        sendBroadcast(intents);
                    }
                }
                Log.i("1.7版本会话更新，BaseFragement", "");
                // MESSAGE_COUNT is sent once per event, even when the list is empty or no contact
                // has unread messages.
                Intent intent = new Intent();
                intent.setAction("MESSAGE_COUNT");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentMessageObserver, true);
    }

    @Override
    protected void onDestroy() {
        // Passing false with the same instance registered in onCreate (or in registerMessageObserver)
        // removes each observer.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentMessageObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        // Observers are removed before the parent teardown runs.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied right after the default back handling, giving the same slide transition as the
        // back button in the bar.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent onResume and onPause are paired here so session time is measured only
        // while this activity is in the foreground.
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Like onStop and onMenuItemSelected, this only delegates to the parent implementation.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        return super.onMenuItemSelected(featureId, item);
    }


}
