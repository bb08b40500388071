/*
 * Drives the home screen of a consultation flow by switching between three layouts: a start
 * layout, a waiting layout with a web-based animation, and an in-consult layout that shows a name
 * and head image. Every layout change goes through mHandler with one of the MESSAGE_* codes, and
 * each change also broadcasts "ACTION_BAR_ALPHA" with an alpha of 0 or 1. The state is read from
 * PublicClass.USER_CHAT_STATE and from static fields of MyApplication, which broadcasts, network
 * replies and other screens also write. When MyApplication.symText holds pending text, onResume
 * sends it as an IM text message. After a successful send, a request to Constant.ComValue.Auto_Kf
 * returns a code that chooses the next layout and may open ChatNewActivity; lost IM logins are
 * recovered through reLoginNIM.
 */
package com.drasafen.health.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.BaseFragment;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.description.SymptomActivity;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.message.ChatNewActivity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.DataTime;
import com.drasafen.health.utils.NIMUtils;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.ScreenUtils;
import com.drasafen.health.utils.TestLogUtils;
import com.drasafen.health.utils.WebViewMutual;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Acts as both the click listener and the animation listener, so this one instance is handed to
 * the buttons and to the carousel animation.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {

    private ImageButton ibStartYuzhen;//开始问诊按钮
    private ImageView ivAnimationPageOne;//根据轮播张数初始化View的内容至少两个View,用户轮番转动
    private ImageView ivAnimationPageTwo;//根据轮播张数初始化View的内容至少两个View,用户轮番转动
    private ImageView ivIndexWaiting;//问诊中 等待
    /**
     * Counts animation repeats; only its value modulo 3 is used, to choose the image pair shown by
     * the carousel.
     */
    private int animataIndex = 0;//用于记录轮播图片的轮播张数
    private WebView wvWaitAnim;//问诊等待动画
    private RelativeLayout rlWaitStateContainer;
    private RelativeLayout rlProcesscontainer;//问诊中的容器
    private RelativeLayout rlProcessingButtomContainer;//问诊中底部容器
    private ImageButton ibStartYuzhenProcess;//问诊中底部按钮
    private ImageView ivHomeKfHeadIcon;//咨询中底部头像
    private TextView tvWaitTextTop;//等待时 显示的文本
    private TextView tvWaitTimeHintBottom;//等待时间提示
    private TextView tvWaitTextBottom;//等待时 显示的文本
    private TextView tvServerIntroduce;//服务说明
    private RelativeLayout rlDotYuzhenContainer;//圆点中的问诊
    private boolean isViewed = false;
    /**
     * The what-codes understood by mHandler: 0 shows the in-consult layout, 1 the waiting layout
     * (or its off-hours variant), 2 the start layout.
     */
    private static final int MESSAGE_VESIBLE = 0;//容器可见
    private static final int MESSAGE_WAIT = 1;//等待状态
    private static final int MESSAGE_GONE = 2;//容器不可见
    /**
     * Fetched on the first registerMsgServiceObserve call and reused after that.
     */
    private MsgServiceObserve mso;
    /**
     * Assigned inside the observeMsgStatus call itself, so it always refers to the observer that
     * was registered most recently.
     */
    private Observer<IMMessage> msgStatusObserver;//最近一次发送时注册的状态监听

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fg_home, null);
        // Must run before initAnimation, because the animation is started on ivAnimationPageOne,
        // which initView looks up.
        initView(view);//初始化View
        initAnimation();//初始化动画
        // The receiver registered here is unregistered in onDestroyView, so each created view
        // holds exactly one registration.
        registerBoradcastReceiver();
        // Lets the update check run on any connection, not only Wi-Fi, before the check is
        // triggered.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(getActivity());
        return view;
    }

    private void initView(View view) {
        // Screen height in pixels; all carousel and animation sizes below are derived from it.
        int screentHeight = ScreenUtils.getScreenHeight(getActivity());
        ivAnimationPageOne = (ImageView) view.findViewById(R.id.iv_index_lunbo_one);
        ivAnimationPageOne.setBackgroundResource(R.drawable.index_img1);
        ivAnimationPageTwo = (ImageView) view.findViewById(R.id.iv_index_lunbo_two);
        ivAnimationPageTwo.setBackgroundResource(R.drawable.index_img2);
        ivIndexWaiting = (ImageView) view.findViewById(R.id.iv_index_waiting);
        ibStartYuzhen = (ImageButton) view.findViewById(R.id.ib_start_yuzhen);//未开始问诊 问诊按钮
        wvWaitAnim = (WebView) view.findViewById(R.id.wv_wait_anim);
        rlWaitStateContainer = (RelativeLayout) view.findViewById(R.id.rl_wait_state_container);//等待动画的Container
        rlDotYuzhenContainer = (RelativeLayout) view.findViewById(R.id.rl_dot_yuzhen_container);//圆点中的问诊容器
        rlProcesscontainer = (RelativeLayout) view.findViewById(R.id.rl_process_container);//问诊中的容器
        rlProcessingButtomContainer = (RelativeLayout) view.findViewById(R.id.rl_processing_buttom_container);//问诊中底部容器
        ibStartYuzhenProcess = (ImageButton) view.findViewById(R.id.ib_start_yuzhen_process);//问诊中底部按钮
        ivHomeKfHeadIcon = (ImageView) view.findViewById(R.id.iv_home_kf_head_icon);//首页咨询中 客服头像
        tvWaitTextTop = (TextView) view.findViewById(R.id.tv_wait_hint_top);//正在咨询中
        tvWaitTextBottom = (TextView) view.findViewById(R.id.tv_wait_hint_bottom);//方便您的健康生活 各级别医生
        ibStartYuzhenProcess.setOnClickListener(this);//底部点击
        tvServerIntroduce = (TextView) view.findViewById(R.id.tv_server_introduce);//服务说明

        tvServerIntroduce.setOnClickListener(this);
        tvWaitTimeHintBottom = (TextView) view.findViewById(R.id.tv_wait_text_bottom);//等待时间提示
        //配置一些WebView属性，避免加载html中影响正常显示的因素
        WebSettings setting = wvWaitAnim.getSettings();
        // These settings apply to wvWaitAnim, which the shown code loads only with the bundled
        // circle.html while in the waiting layout.
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);//支持比例缩放
        setting.setDefaultTextEncodingName("UTF-8");//字体编码
        setting.setUseWideViewPort(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出窗口
        setting.setDomStorageEnabled(true);//允许存储
        setting.setDatabaseEnabled(true);//允许数据库存储
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);//渲染优先级
        //Webview滚动条悬浮于内容之上
        wvWaitAnim.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        ibStartYuzhen.setOnClickListener(this);//开始问诊按钮
        //根据不同屏幕显示适配轮播
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screentHeight / 7) * 5);
        ivAnimationPageOne.setLayoutParams(lp);
        ivAnimationPageTwo.setLayoutParams(lp);
        ivIndexWaiting.setLayoutParams(lp);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Moves the waiting container down by an eighth of the screen, which is 240 px on a 1920
        // px screen.
        lps.setMargins(0, screentHeight / 8, 0, 0);
        rlWaitStateContainer.setLayoutParams(lps);
        wvWaitAnim.setClickable(false);//不可点击
        // Four sevenths for the animation web view: 274 * 4 = 1096 px on a 1920 px screen, one
        // seventh shorter than the carousel.
        RelativeLayout.LayoutParams lpWebView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screentHeight / 7) * 4);
        wvWaitAnim.setLayoutParams(lpWebView);
    }

    private void initAnimation() {
        // Fades page one from opaque to transparent, which uncovers page two beneath it. Page two
        // never animates itself.
        AlphaAnimation animationContent = new AlphaAnimation(1, 0);//透明度动画
        animationContent.setStartOffset(5000);//设置动画开始的时间
        animationContent.setDuration(1500);//设置动画的播放时间
        // With infinite repeats, onAnimationRepeat runs after every fade and drives the image
        // swaps. onAnimationEnd is not reached while the animation keeps repeating.
        animationContent.setRepeatCount(Animation.INFINITE);//设置动画播放无数次
        animationContent.setAnimationListener(this);//设置动画监听器
        ivAnimationPageOne.startAnimation(animationContent);//所有统一由第一张图片设置动画
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    //主要在重播的时候动画被重新触发，这时候需要对动画进行一些设置
    @Override
    public void onAnimationRepeat(Animation animation) {
        animataIndex++;
        // Both images are swapped at each repeat so the restarted fade begins on the image that
        // was just uncovered. After the first fade the index is 1: page one shows img2 over img3.
        // Index 2 gives img3 over img1, and index 3 wraps back to img1 over img2.
        switch (animataIndex % 3) {
            case 0:
                ivAnimationPageOne.setBackgroundResource(R.drawable.index_img1);
                ivAnimationPageTwo.setBackgroundResource(R.drawable.index_img2);
                break;
            case 1:
                ivAnimationPageOne.setBackgroundResource(R.drawable.index_img2);//交替变换图片，用于确保第一个始终执行动画的imageview下方是另外一张图片
                ivAnimationPageTwo.setBackgroundResource(R.drawable.index_img3);
                break;
            case 2:
                ivAnimationPageOne.setBackgroundResource(R.drawable.index_img3);
                ivAnimationPageTwo.setBackgroundResource(R.drawable.index_img1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole switch for NBSEventTraceEngine. A new case
        // must not return before the exit call at the end.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ib_start_yuzhen:
                MobclickAgent.onEvent(getActivity(), "yuzhen_btn_word_record");
                Intent intent = new Intent(getActivity(), SymptomActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_start_yuzhen_process:
                // && binds tighter than ||, so the test is (9 <= hour < 21) or state 2. At hour 20
                // the chat always opens. At hour 21 it opens only when already connected;
                // otherwise the offline page is shown.
                if(DataTime.hour() < 21 && DataTime.hour() >= 9 || PublicClass.USER_CHAT_STATE == 2) {
                    MobclickAgent.onEvent(getActivity(), "2_0_btn_underway_doctor_head");
                    MobclickAgent.onEvent(getActivity(), "2_0_btn_underway_doctor_head");
                    tiaozhuan();
                } else {//非工作时间点击事件
                    MobclickAgent.onEvent(getActivity(), "2_0_btn_offline_waiting");
                    goToTeaseWebPage();
                }
                break;
            case R.id.tv_server_introduce:
                MobclickAgent.onEvent(getActivity(), "2_0_btn_service_introduction");
                Intent toWebPage = new Intent(getActivity(), WebViewMutual.class);
                // The query string is the text of PublicClass.mustParams(), appended after "?".
                toWebPage.putExtra("url", Constant.ComValue.WEB_URL_PRE + "service_introduction.html?" + PublicClass.mustParams());
                startActivity(toWebPage);
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onResume() {
        // A non-empty symText is text still waiting to be sent. It is cleared only in the send
        // success callback, so a failed or skipped send is tried again on the next resume. The
        // waiting layout is posted before the send starts.
        if(!"".equals(MyApplication.symText)){
            try {
                mHandler.sendEmptyMessage(MESSAGE_WAIT);
                sendMsg(MyApplication.symText);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // With no pending text, the layout is rebuilt from USER_CHAT_STATE.
            onRefreshView();
        }

        // Resets only the background on every resume. The head image content itself is set by the
        // handler.
        ivHomeKfHeadIcon.setBackgroundResource(R.drawable.ic_home_loading_def);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mBroadcastReceiver);//与onCreateView中的注册成对
        super.onDestroyView();
    }

    /**
     * A Handler built without a looper binds to the thread that creates the fragment. Broadcast
     * and network callbacks therefore change views only by posting codes here, and token retries
     * are delayed through it too.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still arrive after detachment, including delayed ones, and
            // getActivity() is needed for the broadcast at the end.
            if (getActivity() == null) {//已与Activity分离，没有界面可刷新
                return;
            }
            // Built for every code. Each case puts an "alpha" extra of 0 or 1, and the intent is
            // sent after the switch, so every layout change is also broadcast.
            Intent mIntent = new Intent("ACTION_BAR_ALPHA");
            switch (msg.what) {
                case MESSAGE_VESIBLE:
                    // Alpha is 0 when currentFrag equals UMENG_SKIP_HOME and 1 otherwise.
                    if (MyApplication.currentFrag == MyApplication.UMENG_SKIP_HOME) {
                        mIntent.putExtra("alpha", 0);
                    } else {
                        mIntent.putExtra("alpha", 1);
                    }
                    // Uses hendUrl when it is non-empty; otherwise it uses the default drawable,
                    // which is also the placeholder passed in the loader options.
                    if (MyApplication.hendUrl != null && !"".equals(MyApplication.hendUrl)) {
                        ImageLoader.getInstance().displayImage(MyApplication.hendUrl, ivHomeKfHeadIcon, AppUtil.getDisplayImageOptions(R.drawable.ic_home_yuzhen));
                    } else {
                        ivHomeKfHeadIcon.setImageResource(R.drawable.ic_home_yuzhen);
                    }
                    // The bottom button is re-bound here, so it opens the chat or the offline page
                    // according to the click rules.
                    ibStartYuzhenProcess.setOnClickListener(HomeFragment.this);
                    ivIndexWaiting.setBackgroundResource(R.drawable.iv_yuzhen_process_icon);//顶部图标显示医生
                    ibStartYuzhenProcess.setBackgroundResource(R.drawable.select_home_process_yuzhen);//底部配置成问诊中样式
                    rlDotYuzhenContainer.setVisibility(View.GONE);//隐藏开始问诊容器
                    rlWaitStateContainer.setVisibility(View.GONE);//隐藏等待容器
                    rlProcesscontainer.setVisibility(View.VISIBLE);//显示问诊容器
                    tvWaitTextTop.setText(MyApplication.chat_kf_name);//显示精灵
                    tvWaitTextBottom.setText(MyApplication.level);//底部显示进一步信息
                    tvServerIntroduce.setVisibility(View.VISIBLE);
                    break;
                case MESSAGE_WAIT:
                    // Same 9-to-21 window as the click handler, but without the exception for
                    // state 2.
                    if(DataTime.hour() < 21 && DataTime.hour() >= 9){
                        mIntent.putExtra("alpha", 1);
                        if (MyApplication.hendUrl != null && !"".equals(MyApplication.hendUrl)) {
                            ImageLoader.getInstance().displayImage(MyApplication.hendUrl, ivHomeKfHeadIcon, AppUtil.getDisplayImageOptions(R.drawable.ic_home_yuzhen));
                        } else {
                            ivHomeKfHeadIcon.setImageResource(R.drawable.ic_home_yuzhen);
                        }
                        rlDotYuzhenContainer.setVisibility(View.GONE);//隐藏开始问诊容器
                        rlWaitStateContainer.setVisibility(View.VISIBLE);//显示等待容器
                        wvWaitAnim.loadUrl("file:///android_asset/acc/circle.html");//加载等待助兴图动画
                        rlProcesscontainer.setVisibility(View.GONE);//隐藏问诊容器
                        tvWaitTextTop.setText(MyApplication.chat_kf_name);//显示 正在处理等待
                        // chat_kf_username doubles as the hint text. After a reply whose code is
                        // not 0, 1004 or 304, it holds "大约需要 5 分钟"; when it is empty, the same
                        // text is shown.
                        if(MyApplication.chat_kf_username.equals("")){
                            tvWaitTimeHintBottom.setText("大约需要 5 分钟");
                        }else{
                            tvWaitTimeHintBottom.setText(MyApplication.chat_kf_username);
                        }
                        tvServerIntroduce.setVisibility(View.GONE);
                    }else{
                        // Outside hours, the in-consult container is reused with the off-work
                        // icon, the alpha is forced to 0, and hintState may open the offline page
                        // once.
                        ibStartYuzhenProcess.setBackgroundResource(R.drawable.select_home_wait_icon);
                        ibStartYuzhenProcess.setOnClickListener(HomeFragment.this);//底部点击
                        rlDotYuzhenContainer.setVisibility(View.GONE);
                        rlWaitStateContainer.setVisibility(View.GONE);
                        rlProcesscontainer.setVisibility(View.VISIBLE);//显示处理中
                        ivIndexWaiting.setBackgroundResource(R.drawable.iv_doctor_off_work);//顶部图标显示医生
                        tvWaitTextBottom.setText("医生上线之后第一时间为您诊断");
                        tvWaitTextTop.setText("");
                        tvServerIntroduce.setVisibility(View.VISIBLE);
                        mIntent.putExtra("alpha", 0);
                        hintState();
                    }
                    break;
                case MESSAGE_GONE:
                    if(MyApplication.currentFrag == MyApplication.UMENG_SKIP_HOME){
                        mIntent.putExtra("alpha", 0);
                    }else{
                        mIntent.putExtra("alpha", 1);
                    }
                    // Shows only the start container and resets both texts to the start prompt.
                    rlDotYuzhenContainer.setVisibility(View.VISIBLE);
                    rlWaitStateContainer.setVisibility(View.GONE);
                    rlProcesscontainer.setVisibility(View.GONE);
                    tvServerIntroduce.setVisibility(View.VISIBLE);
                    tvWaitTextBottom.setText("");
                    tvWaitTextTop.setText("点击开始问医生");
                    break;
            }
            getActivity().sendBroadcast(mIntent);
        }

    };
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps the three registered actions onto handler codes. "CONTENT" also opens the chat
            // right away.
            String action = intent.getAction();
            if (action.equals("DISCONTENT")) {// 断开连接
                mHandler.sendEmptyMessage(MESSAGE_GONE);
            } else if (action.equals("WAIT")) {
                mHandler.sendEmptyMessage(MESSAGE_WAIT);
            } else if (action.equals("CONTENT")) {// 连接成功则服用问诊中的布局
                TestLogUtils.i("CONTENT");
                // Clears the stored webPageIsViewed flag, so a later off-hours wait may again open
                // the offline page automatically.
                PublicClass.sharedPreferencesTypeOfBoolean(getActivity(), "userData", "webPageIsViewed", false);
                mHandler.sendEmptyMessage(MESSAGE_VESIBLE);
                isViewed = false;
                tiaozhuan();
            }
        }
    };

    /**
     * Registers with the activity rather than the fragment; onDestroyView undoes this.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("DISCONTENT");
        myIntentFilter.addAction("WAIT");
        myIntentFilter.addAction("CONTENT");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private void tiaozhuan() {
        // Passes the username, name and head URL under kfid, kfname and kficon. These are whatever
        // values the last reply or broadcast left in MyApplication.
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChatNewActivity.class);
        intent.putExtra("kfid", MyApplication.chat_kf_username);
        intent.putExtra("kfname", MyApplication.chat_kf_name);
        intent.putExtra("kficon", MyApplication.hendUrl);
        startActivity(intent);
    }

    private void hintState() {
        // The local variable shadows the field and reads the flag stored under "userData". The
        // flag is set to true before the page opens, so the offline page opens at most once until
        // a CONTENT broadcast clears it.
        boolean isViewed = PublicClass.getSharedPreferencesBooleanData(getActivity(), "userData", "webPageIsViewed", false);
        if (!isViewed) {
            PublicClass.sharedPreferencesTypeOfBoolean(getActivity(), "userData", "webPageIsViewed", true);
            goToTeaseWebPage();
        }
    }

    /**
     * 根据状态码刷新首页界面
     */
    public void onRefreshView() {
        // State 1 changes the layout only while currentFrag is the home value. Values other than
        // 0, 1 and 2 leave the layout as it is.
        switch (PublicClass.USER_CHAT_STATE) {
            case 0:// 默认的图片
                mHandler.sendEmptyMessage(MESSAGE_GONE);
                break;
            case 1:// 分配医生的
                if(MyApplication.currentFrag == MyApplication.UMENG_SKIP_HOME){
                    mHandler.sendEmptyMessage(MESSAGE_WAIT);
                }
                break;
            case 2:// 连接上的
                mHandler.sendEmptyMessage(MESSAGE_VESIBLE);
                break;
        }

    }


    /**
     * 跳转下班html
     */
    public void goToTeaseWebPage() {
        // Never opens while connected (state 2). This covers both the hintState call and the
        // off-hours click.
        if(PublicClass.USER_CHAT_STATE != 2) {
            Intent intent = new Intent(getActivity(), WebViewMutual.class);
            intent.putExtra("url", Constant.ComValue.WEB_URL_PRE + "offline.html?" + PublicClass.mustParams());
            startActivity(intent);
        }
    }

    public void sendMsg(String sendmsg) throws IOException {
        // The event is recorded on every call, even when nothing is sent because the user is not
        // logged in.
        MobclickAgent.onEvent(getActivity(), "yuzhen_btn_sound_send");
        Log.i("1.7版本发送时间登陆状态", "" + NIMClient.getStatus());
        // When not logged in, nothing is sent and symText stays set, so the next onResume retries
        // after login. A stored token is reused; an empty one sends control to reLoginNIM, which
        // fetches a new one.
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            AppUtil.toastMessage("咨询服务出现异常，请重新提交");
            //判断短线后是否重新调用接口获取token 还是调用当前token
            if (!UserCenterInfo.getNIMToken().equals("")) {
                NIMUtils.NIMLogin(getActivity(), UserCenterInfo.getNIMUserId(), UserCenterInfo.getNIMToken());
            } else {
                reLoginNIM();
            }
        } else {
            // Turns off roaming, push, history, unread counting and self-sync for this message;
            // their exact effects are defined by the IM library.
            CustomMessageConfig cmc = new CustomMessageConfig();
            cmc.enableRoaming = false;//防止消息漫游
            cmc.enablePush = false;//不开启推送
            cmc.enableHistory = false;//防止历史信息
            cmc.enableUnreadCount = false;//防止未读消息书
            cmc.enableSelfSync = false;
            // Registered before sending, so the success status cannot arrive before anything is
            // listening.
            registerMsgServiceObserve(true);
            // A peer-to-peer text message whose session id is the user's own NIM user id.
            IMMessage message = MessageBuilder.createTextMessage(UserCenterInfo.getNIMUserId(), SessionTypeEnum.P2P, sendmsg);
            message.setConfig(cmc);
            // The second argument is false, so the message is sent as new rather than as a resend.
            InvocationFuture ivf = NIMClient.getService(MsgService.class).sendMessage(message, false);
            ivf.setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    MobclickAgent.onEvent(getActivity(), "yuzhen_btn_word_send");
                    // Clearing symText stops onResume from sending the same text again.
                    MyApplication.symText="";
                }

                @Override
                public void onFailed(int i) {
                    // On failure symText is kept, and a re-login is attempted so that the next
                    // resume can send it.
                    reLoginNIM();
                }

                @Override
                public void onException(Throwable throwable) {
                    reLoginNIM();
                }
            });

        }
    }

    public void registerMsgServiceObserve(boolean register) {
        if (mso == null) {
            mso = NIMClient.getService(MsgServiceObserve.class);
        }
        // Unregistering first keeps at most one status observer from this fragment active.
        if (msgStatusObserver != null) {//上次发送失败时监听未注销，先注销，避免重复分配医生
            mso.observeMsgStatus(msgStatusObserver, false);
        }
        mso.observeMsgStatus(msgStatusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage imMessage) {
                // The message is not compared with the one just sent; the first success status
                // received triggers the request.
                if (imMessage.getStatus() == MsgStatusEnum.success) {
                    // Removes itself on that first success, so each send produces at most one
                    // assignment request.
                    mso.observeMsgStatus(this, false);
                    Log.i("1.7版本消息发送成功回调home", "MsgType = " + imMessage.getMsgType() + "MsgContent= " + imMessage.getContent() + "FromAccount= " + imMessage.getFromAccount());
                    String dur = "";
                    String url = "";
                    String size = "";
                    String msg = "";
                    String msgtype = "";
                    String msgid = "";
                    // Only text messages fill msg, msgtype "0" and msgid (the UUID); other types
                    // post empty strings.
                    if (imMessage.getMsgType().equals(MsgTypeEnum.text)) {
                        msg = imMessage.getContent();
                        msgtype = "0";
                        msgid = imMessage.getUuid();
                    }
                    // attach always carries empty dur, url and size values.
                    JSONObject attach = new JSONObject();
                    try {
                        attach.put("dur", dur);
                        attach.put("url", url);
                        attach.put("size", size);
                    } catch (Exception e) {

                    }
                    // Keys and values alternate in the array. source is fixed at "4", and version
                    // comes from MyApplication.versionName.
                    Object[] params = {"username", UserCenterInfo.getUserid(), "msgid", msgid, "msg", msg, "msgtype", msgtype, "attach", attach, "source", "4", "version", MyApplication.versionName};
                    NetWorkRequest mNetworkRequest = new NetWorkRequest(new DataCallBackNew() {

                        @Override
                        public void onSuccess(JSONObject mJSONObject) {
                            // The reply code chooses the outcome. "0" stores the returned fields,
                            // sets state 2, shows the in-consult layout and opens the chat.
                            if (mJSONObject.optString("code").equals("0")) {// 连接成功
                                PublicClass.USER_CHAT_STATE = 2;
                                MyApplication.chat_kf_username = mJSONObject.optString("kf_username");
                                MyApplication.chat_kf_name = mJSONObject.optString("kf_name");
                                MyApplication.hendUrl = mJSONObject.optString("kf_headurl");
                                MyApplication.code = mJSONObject.optString("code");
                                mHandler.sendEmptyMessage(MESSAGE_VESIBLE);// 通知hadnler 将所有的显示
                                // State and fields are stored before this check, so onRefreshView
                                // shows the right layout when the user returns.
                                if (getActivity() == null) {//已与Activity分离时不打开聊天页，状态已记下
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ChatNewActivity.class);
                                intent.putExtra("kfid", MyApplication.chat_kf_username);
                                intent.putExtra("kfname", MyApplication.chat_kf_name);
                                intent.putExtra("kficon", mJSONObject.optString("kf_headurl"));
                                startActivity(intent);
                            } else if (mJSONObject.optString("code").equals("1004")) {// 连接失败
                                PublicClass.USER_CHAT_STATE = 1;
                                MyApplication.code = mJSONObject.optString("code");
                                MyApplication.hendUrl = "";
                                mHandler.sendEmptyMessage(MESSAGE_WAIT);// 通知hadnler
                            } else if (!mJSONObject.optString("code").equals("304")) {// 连接失败
                                PublicClass.USER_CHAT_STATE = 1;
                                MyApplication.chat_kf_name = "正在寻找适合您的医生";
                                MyApplication.chat_kf_username = "大约需要 5 分钟";
                                MyApplication.code = mJSONObject.optString("code");
                                MyApplication.hendUrl = "";
                                mHandler.sendEmptyMessage(MESSAGE_WAIT);// 通知hadnler
                            }
                        }

                        @Override
                        public void onFail(String error, String errCode) {

                        }
                    }, Constant.ComValue.Auto_Kf, false);
                    // Posts the params to Constant.ComValue.Auto_Kf; the reply arrives in
                    // onSuccess above.
                    mNetworkRequest.started(params);
                }
            }
        }, register);
    }

    /**
     * NIM登陆
     */
    public void reLoginNIM() {
        // Skips the call while a login or connection is already in progress, so repeated failures
        // cannot start parallel logins.
        if (NIMClient.getStatus() != StatusCode.LOGINING
                && NIMClient.getStatus() != StatusCode.CONNECTING) {
            if (!"".equals(UserCenterInfo.getNIMToken())) {
                NIMUtils.NIMLogin(getActivity(), UserCenterInfo.getNIMUserId(), UserCenterInfo.getNIMToken());
            } else {
                // The array starts with the lone string "account.yunxin", followed by the
                // key/value pairs accounttype and session.
                Object[] params = {"account.yunxin", "accounttype", UserCenterInfo.getAccounttype(), "session", UserCenterInfo.getSession()};
                NetWorkRequest mNetWorkRequest = new NetWorkRequest(new DataCallBackNew() {

                    @Override
                    public void onSuccess(JSONObject mJSONObject) {
                        // The token is stored even when the fragment is detached, so the next call
                        // takes the stored-token branch.
                        UserCenterInfo.setNimtoken(mJSONObject.optString("yunxin_token"));
                        if (getActivity() == null) {//已与Activity分离时只记下token
                            return;
                        }
                        NIMUtils.NIMLogin(getActivity(), UserCenterInfo.getNIMUserId(), UserCenterInfo.getNIMToken());
                    }

                    @Override
                    public void onFail(String error, String errCode) {
                        // While the token fetch keeps failing and the fragment stays attached,
                        // this retries every 5000 ms. Each retry checks the status and the stored
                        // token again, so a token that arrives in between ends the loop.
                        mHandler.postDelayed(new Runnable() {//稍后再取token，网络不通时不立即反复请求
                            @Override
                            public void run() {
                                if (getActivity() != null) {//已与Activity分离时不再重试
                                    reLoginNIM();
                                }
                            }
                        }, 5000);
                    }
                }, Constant.ComValue.Comm_URL, false);
                mNetWorkRequest.started(params);
            }
        }
    }
}
