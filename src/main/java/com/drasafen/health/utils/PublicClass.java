/*
 * Static helpers shared across the app: they build H5 page URLs with session query parameters,
 * open them in WebViewMutual, and read and write SharedPreferences values. They also format and
 * parse times, work the soft keyboard, camera and recorder, and run small network probes. The URL
 * builders read session, account and location values from UserCenterInfo and MyApplication, and
 * append the app version from getVersionName. Several mutable static fields (TOTAL_SETP,
 * BLOCK_NAME_CODE, mediaRecorder, mHelper) hold process-wide state: other code writes them and
 * these methods read them, so their results depend on what was set beforehand.
 */
package com.drasafen.health.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.activity.LoginActivity;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PublicClass {

    /**
     * Fixed file name kept as a constant so every caller uses the same image name.
     */
    public static final String FILE_NAME = "qa_icon.jpg";

    public static boolean EXIST_GETABLE_GULI = false; // 是否存在可领取的奖励

    public static final String USER_OFF_LINE = "userOffStutes";

    public static final String URL_FORMAT = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";

    /**
     * The WEB_TARGET_ constants are page names; goWebPage puts Constant.ComValue.WEB_URL_PRE in
     * front of them when isNeedPre is true.
     */
    public static final String WEB_TARGET_SERVICE_INTRODUCTION = "service_introduction.html";

    public static final String WEB_TARGET_NEW_PEOPLE_TASK = "new_people_task.html"; // 新手任务界面

    public static final String WEB_TARGET_YQ = "invite_app.html"; // 邀请

    public static final String WEB_TARGET_MARKET_MY_ORDER = "market-my-order.html"; // 我的订单

    public static final String WEB_TARGET_GULI_RULE = "new_rule.html"; // 使用规则

    public static final String WEB_TARGET_HEALTH_KEY = "health-tools.html"; // 健康百宝箱

    public static final String WEB_TARGET_PAY_SUCCESS = "market-pay-success.html";

    public static final String WEB_TARGET_MARKET_COUPON = "coupon.html"; // 优惠券

    /**
     * Ends with "articleid=", so callers append an id and must pass isParameter=true to goWebPage,
     * which then joins the session parameters with "&" instead of "?".
     */
    public static final String WEB_TARGET_HEALTH_COLUMN_ARTICLE = "health-column-article-detail.html?articleid=";

    public static final String WEB_TARGET_MARKET_MY_ATTE = "my_attention.html"; // 我的关注

    public static final String WEB_TARGET_MY_COLLECTION = "my_collection.html"; // 收藏

    /**
     * Holds the same page as WEB_TARGET_MARKET_MY_ATTE; either name gives the same URL.
     */
    public static final String WEB_TARGET_MY_ATTENTION = "my_attention.html";

    public static final String WEB_TARGET_MY_RECORD = "record.html"; // 就诊记录

    public static final String WEB_TARGET_FAMOUS_DOCTOR = "famous_doctor_rank.html"; // 名医排行

    public static final String WEB_TARGET_KF_FAQ = "kf-faq.html"; // 常见问题

    public static final String WEB_TARGET_NEW_MALL = "new_mall.html"; // 商城

    public static final String WEB_TARGET_OFFLINE = "offline.html"; // 离线页面

    public static final String WEB_TARGET_COUNTER_STEP = "counterStep.html"; // 计步页面

    public static final String WEB_TARGET_DOCTOR_RANK_DEPT = "famous_doctor_rank_dept.html"; // 科室专题

    public static final String WEB_TARGET_DOCTORHOME = "DoctorHome.html"; // 医生主页

    public static final String WEB_TARGET_DOCTOR_PROFILE = "doctor_profile.html"; // 医生资料界面

    /**
     * Already carries a query string ending in "kf_account=", so the account is appended and
     * goWebPage must be called with isParameter=true.
     */
    public static final String WEB_TARGET_DOCTOR_INDEX = "DoctorHome.html?isnewversion=yes&kf_account=";

    public static final String WEB_TARGET_HEALTH_WORD = "health_record_new.html"; // 健康档案

    public static final String WEB_TARGET_HEALTH_DAILY = "new_msg.html"; // 健康资讯

    public static final String WEB_TARGET_EXPERT_YUZHEN = "expert_yuzhen.html"; // 专家预诊

    public static final String WEB_TARGET_HEAVY_INCOMING = "heavyIncoming.html";

    public static final String WEB_TARGET_EXPERT_YUZHEN_DEPT = "expert_yuzhen_dept.html"; // 专家预诊按科室跳转

    public static final String WEB_TARGET_MY_GOODS = "new_my_goods.html"; // 我的商品

    public static final String WEB_TARGET_MY_SCORE = "my_score.html"; // 我的积分

    /**
     * Process-wide value that starts at 0 and is not persisted; updateChatState and getChatState
     * use the "chatState" preference instead.
     */
    public static int USER_CHAT_STATE = 0; // 用户的聊天状态

    public static int BLOCK_NAME_CODE = 0; // 用户是否被拉黑的状态，0-未被拉黑，1-咨询时拉黑，2-限制咨询

    /**
     * Today's step count, written by other code; makeSetpUrl reads it to derive the distance and
     * the query string.
     */
    public static int TOTAL_SETP = 0; // 总步数

    public static int SKIP_CODE = 1;

    public static boolean UMENG_SKIP = false;

    public static final int CLOSE_CURRENT = -2;

    /**
     * Holds the recorder that testAduioStart configured and started; that method never stops or
     * releases it, so whoever holds this field owns it.
     */
    public static MediaRecorder mediaRecorder;

    /**
     * Builds the step page URL and, as a side effect, overwrites StepDetector.DISTANCE, which
     * other readers of that field will then see. Distance is TOTAL_SETP * 0.7 / 1000 rounded
     * half-up to two places. For example, 1000 steps gives 0.70, 10 steps gives 0.007 and is
     * raised to "0.01", and 0 steps gives "0". A nonzero count therefore never shows a zero
     * distance.
     */
    public static String makeSetpUrl() {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        if (TOTAL_SETP == 0) {
            StepDetector.DISTANCE = "0";
        }
        else {
            if ((TOTAL_SETP * 0.7 / 1000) < 0.01) {
                StepDetector.DISTANCE = "0.01";
            }
            else {
                StepDetector.DISTANCE = df.format(TOTAL_SETP * 0.7 / 1000);
            }
        }
        String extra = "&islogin=";
        // An empty session counts as logged out (islogin=0); any other session value gives
        // islogin=1.
        if ((UserCenterInfo.getSession()).equals("")) {
            extra = extra + "0";
        }
        else {
            extra = extra + "1";
        }
        // StepDetector.CALORIE is read as it stands; this method does not compute it.
        return Constant.ComValue.WEB_URL_PRE + PublicClass.WEB_TARGET_COUNTER_STEP + "?TodayStepCount=" + TOTAL_SETP + "&TodayDistance=" + StepDetector.DISTANCE + "&TodayCalorie=" + StepDetector.CALORIE + extra;
    }

    public static String makeYaoQingUrl() {
        // The invite page sits on a fixed host and port rather than WEB_URL_PRE; only the session
        // parameters from mustParams are appended.
        return "https://invite.example:9060/invite_app.html?" + mustParams();
    }

    /**
     * 初始化简易存储
     */
    public static void initSharedPreferences(Context context) {
        // Makes sure "setpViewed" exists in the "login" file: it writes 0 when absent and
        // otherwise writes back the stored value unchanged. This matters because getSetpViewed
        // defaults to 1, so an absent key would otherwise read as already viewed.
        SharedPreferences shared = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = shared.edit();
        if (shared.getInt("setpViewed", -1) == -1) {
            e.putInt("setpViewed", 0);
        }
        else {
            e.putInt("setpViewed", shared.getInt("setpViewed", 0));
        }
        // commit() writes synchronously on the calling thread; all preference helpers here use
        // commit rather than apply.
        e.commit();
    }

    /**
     * 功能: 获取h5跳转所需的必要参数 参数: 无 返回: 参数字符串
     */
    public static String getMustParams() {
        // The query string has no leading "?" or "&"; goWebPage adds the separator. Longitude and
        // latitude are MyApplication's current static values, whatever was last stored.
        String params = "session=" + UserCenterInfo.getSession() +
        "&accounttype=" + UserCenterInfo.getAccounttype() +
        "&accountid=" + UserCenterInfo.getUserId() +
        "&longitude=" + MyApplication.longitude +
        "&latitude=" + MyApplication.latitude;
        String extra = "&islogin=";
        if ((UserCenterInfo.getSession()).equals("")) {
            extra = extra + "0";
        }
        else {
            extra = extra + "1";
        }
        // The version comes from getVersionName, so it reads "0.01" if the package lookup fails.
        params += extra + "&version=" + getVersionName();
        return params;
    }

    /**
     * 功能:获取定位状态 参数: context 返回: GPS或网络定位是否可用
     */
    public static final boolean isOpenGPS(Context context) {
        LocationManager locationManager
            = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either provider is enabled; GPS alone being off still returns true if network
        // location is on.
        return gps || network;
    }

    /**
     * 判断相机是否可以使用
     */
    public static boolean isCameraCanUse() {
        // Opening camera 0 and setting an orientation serves as the probe; any exception from
        // either step marks the camera as unusable.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            // 相机无法打开
            canUse = false;
        }
        // The camera is released only when the probe succeeded, so the device is not held after
        // the check.
        if (canUse) {
            mCamera.release();
        }
        return canUse;
    }
    
    
    /**
     * 功能: H5中用到的参数 返回: 参数字符串
     */
    public static String mustParams() {
        // Produces the same string as getMustParams, built from the same sources and with the same
        // islogin rule.
        String params = "session=" + UserCenterInfo.getSession() + "&accounttype="
        + UserCenterInfo.getAccounttype() + "&accountid=" + UserCenterInfo.getUserId()
        + "&longitude=" + MyApplication.longitude + "&latitude=" + MyApplication.latitude;
        String extra = "&islogin=";
        if ((UserCenterInfo.getSession()).equals("")) {
            extra = extra + "0";
        }
        else {
            extra = extra + "1";
        }
        params += extra + "&version=" + PublicClass.getVersionName();
        return params;
    }

    public static void updateSetpViewed(Context context) {
        SharedPreferences shared = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Marks the step page as viewed by storing 1, the value getSetpViewed also returns when
        // the key is missing.
        shared.edit().putInt("setpViewed", 1).commit();
    }

    public static int getSetpViewed(Context context) {
        SharedPreferences shared = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Returns 1 when the key is absent, so callers see "viewed" until initSharedPreferences
        // has written 0.
        return shared.getInt("setpViewed", 1);
    }

    /**
     * 功能: 更新用户聊天状态 参数: context, 聊天状态
     * 并将该聊天状态存入简易存储中持久化
     */
    public static void updateChatState(Context context, int chatState) {
        SharedPreferences shared = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        shared.edit().putInt("chatState", chatState).commit();
    }

    /**
     * 功能: 获取用户聊天状态 参数: context 返回: 聊天状态，默认为1
     */
    public static int getChatState(Context context) {
        SharedPreferences shared = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Returns 1 when nothing has been stored yet.
        return shared.getInt("chatState", 1);
    }

    /**
     * 功能: 存储某个string类型的值 参数: 上下文，域名，key ， value 返回:无
     */
    public static void sharedPreferencesTypeOfString(Context context, String keyName, String key, String value) {
        // keyName picks the preferences file and key the entry in it; each call writes
        // synchronously through commit.
        SharedPreferences shared = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
        shared.edit().putString(key, value).commit();
    }

    /**
     * 功能: 删除简易存储的数据 参数: 上下文，域名，key 返回:无
     */
    public static void removeSharedPerencesDate(Context context, String keyName, String key) {
        SharedPreferences shared = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
        shared.edit().remove(key).commit();
    }

    /**
     * 功能: 读取某个string类型的值 参数: 上下文，域名，key ，默认值 返回:读取的值
     */
    public static String getSharedPreferencesStringData(Context context, String keyName, String key, String defaultValue) {
        SharedPreferences shared = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent in the file named keyName.
        return shared.getString(key, defaultValue);
    }

    /**
     * 功能: 存储某个int类型的值 参数: 上下文，域名，key , value 返回:无
     */
    public static void sharedPreferencesTypeOfInt(Context context, String keyName, String key, int value) {
        SharedPreferences shared = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
        shared.edit().putInt(key, value).commit();
    }

    /**
     * @Description: 功能: 读取某个int类型的值 参数: 上下文，域名，key ，默认值 返回:读取的值
     */
    public static int getSharedPreferencesIntData(Context context, String keyName, String key, int def) {
        SharedPreferences shared = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
        return shared.getInt(key, def);
    }

    /**
     * 功能: 存储某个boolean类型的值 参数: 上下文，域名，key , value 返回:无
     */
    public static void sharedPreferencesTypeOfBoolean(Context context, String keyName, String key, boolean b) {
        SharedPreferences shared = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
        shared.edit().putBoolean(key, b).commit();
    }

    /**
     * @Description: 功能: 读取某个boolean类型的值 参数: 上下文，域名，key ，默认值 返回:读取的值
     */
    public static boolean getSharedPreferencesBooleanData(Context context, String keyName, String key, boolean def) {
        SharedPreferences shared = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
        return shared.getBoolean(key, def);
    }

    /**
     * Created lazily by isExistUser on first call and then reused for every later query.
     */
    private static DatabaseHelper mHelper;

    public static boolean testAduioStart() {
        boolean isSucceed = true;
        // The directory is under the external storage root; mkdirs runs only when it is missing.
        String mdir = Environment.getExternalStorageDirectory() + "/drasafen"; // 获取sd卡目录
        try {
            // 实例化文件夹
            File dir = new File(mdir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 录音文件名
            String fileName = UUID.randomUUID().toString() + ".mp3";
            File file = new File(dir, fileName);
            // A new recorder replaces any earlier one in the static field without touching it.
            mediaRecorder = new MediaRecorder();
            // 设置录音的输出文件
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            // 设置音频的来源（麦克风）
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置输出格式（3gp）
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            // 设置要使用的音频编码器
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 捕捉和编码数据到文件准备
            mediaRecorder.prepare();
            // 开始录制
            mediaRecorder.start();
            // Reaching this toast means prepare() and start() both succeeded and recording is now
            // running into the file.
            AppUtil.toastMessage("true");
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.toastMessage("false");
            // Any exception in the setup chain, including permission or storage errors, turns into
            // a "false" toast and a false return.
            isSucceed = false;
        }
        return isSucceed;
    }

    /**
     * Looks up step rows for the current user id and returns column 0 of the last row the cursor
     * visits, or -1 when no row matches.
     */
    private static int isExistUser(Context context) {
        if (mHelper == null) {
            mHelper = new DatabaseHelper(context);
        }
        SQLiteDatabase db = mHelper.getReadableDatabase();
        String sql = "select * from DB_user_setp where u_id = ?";
        String[] selectionArgs = { UserCenterInfo.getUserId() };
        // db is declared SQLiteDatabase, so the instrumented rawQuery branch is taken whenever db
        // is non-null.
        Cursor c = db instanceof SQLiteDatabase? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, selectionArgs)
                                               : db.rawQuery(sql, selectionArgs);
        int result = -1;
        while (c.moveToNext()) {
            result = c.getInt(0);
        }
        return result;
    }

    /**
     * 功能: 唤起键盘 参数: view
     */
    public static void ShowKeyboard(View v) {
        InputMethodManager imm
            = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even when it would not appear on its own; showInput
        // below passes 0 instead.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public static boolean isKeyBoardOpen(Context context) {
        boolean open = false;
        InputMethodManager imm
            = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The result mirrors InputMethodManager.isActive() with no view argument.
        if (imm.isActive()) {
            open = true;
        }
        return open;
    }

    /**
     * 功能: 收键盘 参数: view
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm
            = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when isActive() reports true, and uses the application window token;
        // hideInput below uses the view's own token and does not check.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /*
     * 隐藏输入法方法
     */
    public static void hideInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /*
     * 显示输入法方法
     */
    public static void showInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }

    public static boolean checkStringIsHanzi(String str) {
        // matches() must cover the whole string, so this returns true only when every character is
        // in U+4E00–U+9FA5. An empty string returns false.
        return str.matches("[\\u4e00-\\u9fa5]+$");
    }

    private boolean checkStringIsHanziAndZimu(String str) {
        // Same whole-string test as checkStringIsHanzi, but ASCII letters are also allowed.
        return str.matches("[A-Za-z\\u4e00-\\u9fa5]+$");
    }

    public static final String XGKF_ICON
        = "http://203.0.113.38:9010/head/71d708dd-f586-488d-9bb0-2afa3f371271.png";

    /**
     * @param isParameter 链接是否已带参数（是否用 & 拼接必要参数）
     * @param isNeedPre 是否需要拼接web前缀
     */
    public static void goWebPage(Context context, String url, boolean isParameter, boolean isNeedPre) {
        // The prefix is added before pageUrl is captured, so the log line shows the full page
        // address without the session parameters.
        if (isNeedPre) {
            url = Constant.ComValue.WEB_URL_PRE + url;
        }
        String pageUrl = url;
        // isParameter says whether url already has a query string. For example, "a.html?id=3"
        // needs "&session=..." while "a.html" needs "?session=...".
        if (isParameter) {
            url += "&" + getMustParams();
        }
        else {
            url += "?" + getMustParams();
        }
        Intent intent = new Intent(context, WebViewMutual.class);
        intent.putExtra("url", url);
        TestLogUtils.i("用户访问web：" + pageUrl);
        // context is cast to Activity, so callers must pass an Activity and not an application
        // context.
        BaseUtils.animStartActivity((Activity) context, intent);
    }

    /**
     * Opens url exactly as given, with no prefix or session parameters appended.
     */
    public static void goWebPage(Context context, String url) {
        Intent intent = new Intent(context, WebViewMutual.class);
        intent.putExtra("url", url);
        TestLogUtils.i("用户访问web：" + url);
        BaseUtils.animStartActivity((Activity) context, intent);
    }

    /**
     * 功能:获取设备的imei号
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns whatever TelephonyManager reports; the call needs the phone-state permission.
        return tm.getDeviceId();
    }

    public static String getVersionName() {
        PackageManager packageManager = MyApplication.getInstance().getPackageManager();
        // Fallback returned when the package lookup throws NameNotFoundException.
        String versionName = "0.01";

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 将9050端口替换为9060
     */
    public static String replacePort(String url) {
        // String.replace swaps every ":9050" occurrence. For example, "h:9050/x" becomes
        // "h:9060/x", and URLs without it are returned unchanged.
        if (url.contains(":9050")) {
            url = url.replace(":9050", ":9060");
        }
        return url;
    }

    /**
     * 检测网址是否有效
     */
    public static boolean checkURL(String urlStr) {
        // Despite its name, this flag is true only when the response code is exactly 200.
        boolean isCheckError = false;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            // getResponseCode() performs the request; malformed URLs and I/O failures are caught
            // below and leave the result false.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                isCheckError = false; // 200是正常，其它都是错的
            else
                isCheckError = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isCheckError;
    }

    /**
     * 判断给定的毫秒时间是否为今天
     */
    public static boolean isToday(String newsTime) {
        boolean isToday = false;
        Date nowDate = new Date(System.currentTimeMillis());
        // newsTime must be a decimal millisecond value; Long.parseLong throws
        // NumberFormatException otherwise.
        Date confirmDate = new Date(Long.parseLong(newsTime));
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Both dates are formatted as yyyy-MM-dd in the default time zone, so "today" means the
        // same local calendar day, not within the last 24 hours.
        if (df.format(nowDate).equals(df.format(confirmDate))) { // 格式化时间格式为yyyy-MM-dd，再判断
            isToday = true;
        }
        return isToday;
    }

    /**
     * 三种格式 1.非今日：MM-dd 2.今日（或传入"0"）：HH:mm 3.传入""时返回""
     */
    public static String getNewsTime(String newsTime) {
        TestLogUtils.i("时间测试测试：" + newsTime);
        if (newsTime.equals("")) {
            return "";
        }
        else {
            Date nowDate = new Date(System.currentTimeMillis());
            // Parsing happens before the "0" check; "0" parses to the epoch but that Date is not
            // used for the "0" case.
            Date confirmDate = new Date(Long.parseLong(newsTime));
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String showTime;
            if (newsTime.equals("0")) { // 为0时使用当前时间
                df = new SimpleDateFormat("HH:mm");
                showTime = df.format(nowDate);
            }
            else if (df.format(nowDate).equals(df.format(confirmDate))) { // 格式化时间格式为yyyy-MM-dd，再判断
                df = new SimpleDateFormat("HH:mm");
                showTime = df.format(confirmDate);
            }
            else {
                df = new SimpleDateFormat("MM-dd");
                showTime = df.format(confirmDate);
            }
            TestLogUtils.i("时间测试测试返回：" + showTime);
            return showTime;
        }
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的时间转成毫秒时间戳
     */
    public static String dateTime2TimeMillis(String orderTime) {
        String UTCTimes = "";
        if (orderTime.equals("")) {
            return "";
        }
        else {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // A parse failure is only logged, so the method then returns an empty string, the
                // same as an empty input.
                long UTCTime = df.parse(orderTime).getTime();
                UTCTimes += UTCTime;
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return UTCTimes;
    }

    public static String getLocalIpAddress() {
        try {
            // Walks every interface and address in enumeration order and returns the first
            // non-loopback IPv4 address found; IPv6 addresses are skipped.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                    .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            TestLogUtils.i("返回的ip地址是：" + inetAddress.getHostAddress().toString());
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            TestLogUtils.i("获取ip地址出现异常");
        }
        // null means no matching address was found or enumeration threw.
        return null;
    }

    public static String requestByHttpGet() {
        String result = "";
        String url = "http://1212.ip138.com/ic.asp";
        HttpGet httpRequest = new HttpGet(url);
        HttpResponse httpResponse;
        HttpClient httpClient = new DefaultHttpClient();
        // 取得HttpResponse
        try {
            httpResponse
                = !(httpClient instanceof HttpClient)? httpClient.execute(httpRequest)
                                                    : NBSInstrumentation.execute((HttpClient) httpClient, httpRequest);
            TestLogUtils.i("HTTP测试：" + httpResponse.getStatusLine());
            // 若状态码为200 ok
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 取出回应字串
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                TestLogUtils.i("HTTP测试：HttpGet方式请求成功，返回数据如下：");
                if (result.indexOf("[") != -1 && result.indexOf("]") != -1) {
                    TestLogUtils.i("HTTP测试：" + result);
                    result
                        = result.substring(result.indexOf("[") + 1,
                                           result.lastIndexOf("]"));
                }
                else {
                    result = "err";
                }
            }
            else {
                TestLogUtils.i("HTTP测试：HttpGet方式请求失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
    * 将int转为IP地址
    *
    * @param addr 压缩后的ip地址整数
    * @return 127.0.0.1形式的ip地址
    */
    public static String int2ip(int addr) {
        StringBuilder IP = new StringBuilder();
        IP.append(addr & 0xFF).append(".");
        IP.append((addr >> 8) & 0xFF).append(".");
        IP.append((addr >> 16) & 0xFF).append(".");
        IP.append((addr >> 24) & 0xFF);
        return IP.toString();
    }
    
    /**
     * 将字符串中 u 后跟四位十六进制的Unicode编码转换为字符
     */
    public static String convert(String utfString) {
        // Input without any "u" is returned as the same reference with no copying.
        if (utfString.contains("u")) {
            StringBuilder sb = new StringBuilder();
            int i = -1;
            int pos = 0;
            // Each pass copies the text before the next "u", then tries to read four hex digits
            // after it. For example, "xu0041y" becomes "xAy".
            while ((i = utfString.indexOf("u", pos)) != -1) {
                sb.append(utfString.substring(pos, i));
                // i + 4 < length guarantees substring(i+1, i+5) is in range.
                if (i + 4 < utfString.length() && utfString.substring(i + 1, i + 5).matches("[0-9a-fA-F]{4}")) {
                    pos = i + 5;
                    sb.append((char) Integer.parseInt(utfString.substring(i + 1, i + 5), 16));
                }
                else if (i + 4 < utfString.length()) {
                    // u 后不是四位十六进制，原样保留
                    pos = i + 1;
                    sb.append("u");
                }
                else {
                    // 剩余不足四位，原样保留并结束
                    pos = i;
                    break;
                }
            }
            sb.append(utfString.substring(pos));
            return sb.toString();
        }
        return utfString;
    }
    
    public static void touristToLogin(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        // The bottom-slide animation must be set right after startActivity to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_from_bottom);
    }
    
    public static boolean userIsBlack(Context context){
        boolean userIsBlock = false;
        // Code 0, and any value other than 1 or 2, returns false without a dialog.
        if (BLOCK_NAME_CODE == 0) {
            
        }
        else if (BLOCK_NAME_CODE == 1) {
            DialogUtil.startOneBtnDialog(context, "无法提交问诊！", "非常抱歉，因系统检测到您在咨询过程中存在不文明行为，此次问诊无法提交。", "确定");
            userIsBlock = true;
        }
        else if (BLOCK_NAME_CODE == 2) {
            DialogUtil.startOneBtnDialog(context, "已达每月问诊次数上限！", "非常抱歉，因系统检测到您在咨询过程中存在不文明行为，已被限制每月问诊次数。", "确定");
            userIsBlock = true;
        }
        return userIsBlock;
    }
    
    /**
     * Reads the first three ";"-separated fields as years, months and days, and returns the first
     * one that is not "0" with its unit. For example, "0;5;0" gives "5个月".
     */
    public static  String parseServiceAge(String ageStr){
        String[] ageArray = ageStr.split(";");
        for (int i = 0; i < ageArray.length; i ++) {
            // Nonzero fields past the third index hit the default case and the loop moves on. An
            // input of only "0" fields returns null, and an empty string returns "岁" because its
            // single empty field is not "0".
            if (! ageArray[i].equals("0")) {
                switch (i) {
                   case 0:
                       return ageArray[i] + "岁";
                   case 1:
                       return ageArray[i] + "个月";
                   case 2:
                       return ageArray[i] + "天";
                       
                   default:
                       break;
                }
            }
        }
        return null;
    }
    
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 5dp at density 1.5 is 7.5, plus 0.5 gives 8.
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 100px at density 3.0 is 33.33, plus 0.5 gives 33.83, truncated to 33.
        return (int)(pxValue / scale + 0.5f);
    }
    
    /**
     * 判断应用是否处于后台
     */
    public static boolean isBackground(Context context) {
        boolean isBackground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name is checked; every importance
            // other than IMPORTANCE_BACKGROUND counts as foreground.
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    AppUtil.toastMessage("后台");
                    return true;
                }else {
                    AppUtil.toastMessage("前台");
                    return false;
                }
            }
        }
        // Reached only when no running process matches the package name, and then returns false.
        return isBackground;
    }
    
    /**
     * 根据渠道码获取pmno
     */
    public static String getPmno(Context context){
        // Maps channel names, as returned by AppUtil.getChannel, to pmno codes; some channels map
        // to an empty code.
        Map<String,String> pmnos = new HashMap<String, String>();
        pmnos.put("dev.360.cn", "40002");
        pmnos.put("open.qq.com", "40003");
        pmnos.put("app.baidu.com", "40004");
        pmnos.put("zhushou.sogou.com", "40010");
        pmnos.put("dev.xiaomi.com", "40007");
        pmnos.put("developer.wandoujia.com", "40006");
        pmnos.put("dev.anzhi.com", "40005");
        pmnos.put("open.flyme.cn", "40009");
        pmnos.put("open.oppomobile.com", "40017");
        pmnos.put("dev.gfan.com", "");
        pmnos.put("open.letv.com", "40012");
        pmnos.put("dev.mumayi.com", "40013");
        pmnos.put("dev.game.gionee.com", "40014");
        pmnos.put("www.nduoa.com", "");
        pmnos.put("open.lenovo.com", "40011");
        pmnos.put("dev.liqucn.com", "40015");
        pmnos.put("www.eoemarket.com", "40021");
        pmnos.put("developer.huawei.com", "40008");
        pmnos.put("www.91.com", "");
        pmnos.put("www.android.com", "");
        pmnos.put("www.appchina.com", "");
        pmnos.put("www.vivo.com", "40018");
        pmnos.put("www.wo.com", "40019");
        pmnos.put("www.smartisan.com", "40020");
        pmnos.put("www.eoe.com", "");
        pmnos.put("www.zhuolewang.com", "40026");
        pmnos.put("www.tianyi.com", "40022");
        pmnos.put("dev.pp.cn", "40016");
        pmnos.put("kuchuan.com", "");
        pmnos.put("www.Samsung.com", "40025");
        pmnos.put("Market", "40027");
        pmnos.put("www.aliyun.com", "40024");
        pmnos.put("market3g", "40023");
        pmnos.put("qq_xx_Market", "3001");
        pmnos.put("xgjk_BCCM1001", "1001");
        pmnos.put("xgjk_BCCM1002", "1002");
        pmnos.put("xgjk_BCCM1301", "1301");
        pmnos.put("108_activity_Market", "3002");
        pmnos.put("108_article001", "108001");
        // Both an unknown channel and a channel mapped to "" give an empty string, so callers
        // cannot tell them apart.
        return pmnos.get(AppUtil.getChannel(context)) != null ? pmnos.get(AppUtil.getChannel(context)) :"";
    }
    
    public static String date2Timestamp(String dateString){
        String returnTime = "";
        TestLogUtils.i("传递进来的时间" + dateString);
        // A null input returns "", unlike dateTime2TimeMillis, which would throw on null.
        if (dateString == null) {
            return "";
        }else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long resTime = 0l;
            try {
                Date date =  format.parse(dateString);
                resTime = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing failed, resTime is still 0 and the method returns "0" rather than "".
            returnTime += resTime;
            return returnTime;
        }
    }
}
