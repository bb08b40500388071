/*
 * Shows the signed-in user's name, icon and counters, and sends each tapped entry to a web page or
 * screen. Every onResume draws any cached icon bitmap, then onRefreshView and existGetableGoods
 * each send an "account.info" request. dataCallBack fills the header, the review, follow and score
 * counters and the health-record dot through withDataUpdateUI, while the second callback only
 * toggles the goods dot. onClick opens most entries in WebView activities with a URL built from
 * Constant.ComValue.WEB_URL_PRE and PublicClass.mustParams(), and getUrl adds signed user and
 * location parameters for the follow page. State is read from the static UserCenterInfo and
 * HospitalInfo getters.
 */
package com.drasafen.health.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.health.BaseFragment;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.R;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.entity.UserCenterEntity;
import com.drasafen.health.utils.http.util.HospitalInfo;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.message.ChatNewActivity;
import com.drasafen.health.user.Setting;
import com.drasafen.health.user.UserActivity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.WebViewAD;
import com.drasafen.health.utils.WebViewADDetail;
import com.drasafen.health.utils.WebViewMutual;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The host activity, captured in onCreateView and used as the context for analytics events in
     * onClick.
     */
    private Context mcontext;
    /**
     * The photo view of this instance's layout, set by initView.
     */
    public ImageView ivDrPhoto;
    private TextView tvName;
    private TextView id_tv_pinjia, id_tv_guanzhu, id_tv_jifen;
    private ImageView ivMyGoodsPoint;
    private ImageView id_iv_pj;
    @SuppressWarnings("unused")
    private int mCurrentStatus = 1;
    /**
     * Last score taken from a successful result; id_tv_jifen shows its text form.
     */
    private int jf_all = 0;
    /**
     * Head image path from the latest successful result, also pushed into UserCenterInfo by
     * withDataUpdateUI.
     */
    private String headPath = "";
    /**
     * Overwritten by every web entry in onClick, so it only holds the address of the last page
     * opened.
     */
    private String url = "";
    private ImageView iv_health_word_key_icon;//健康档案小红点

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the layout root's own layout_ attributes are not turned into layout
        // params; the container supplies its defaults when the view is attached.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.index_usercenter, null);
        mcontext = getActivity();
        // Must run here, before onResume, because onResume and both request callbacks write to the
        // views initView looks up.
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cached bitmap is drawn at once as a circle sized by its own width; onRefreshView then
        // calls initUserIcon with the stored icon path.
        if (UserCenterInfo.getIcon_bmp() != null
                && !"".equals(UserCenterInfo.getIcon_bmp())) {
            ivDrPhoto.setImageBitmap(AppUtil.createCircleImage(
                    UserCenterInfo.getIcon_bmp(), UserCenterInfo.getIcon_bmp()
                            .getWidth()));
        }
        onRefreshView();
        // Two separate requests go out on each resume, one per callback, so either may finish
        // first.
        existGetableGoods();
    }

    /**
     * 页面数据刷新
     */
    public void onRefreshView() {
        Log.i("1.7版本用户中心测试", "执行数据刷新");
        // Header is filled from cached UserCenterInfo values first, so the name and icon appear
        // before the request returns.
        AppUtil.initUserIcon(ivDrPhoto, UserCenterInfo.getIc_icon());
        tvName.setText(UserCenterInfo.getNickName());

        // After the call name "account.info", each key string is followed by its value: the
        // session and account type of the current user.
        Object[] params = new Object[]{"account.info", "session",
                UserCenterInfo.getSession(), "accounttype",
                UserCenterInfo.getAccounttype()};
        NetWorkRequest request = new NetWorkRequest(dataCallBack);
        request.started(params);
    }

    DataCallBackNew dataCallBack = new DataCallBackNew() {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        public void onSuccess(JSONObject result) {
            // Only a result that passes hasContent fills the entity. Otherwise the header and all
            // three counters are reset to empty or "0".
            if (AppUtil.hasContent(result)) {
                UserCenterEntity entity = new UserCenterEntity();
                entity.setTotalEvaluations(result.optInt("total_evaluations"));
                entity.setAttentionCount(result.optInt("attention_count"));
                entity.setUnEvaluations(result.optInt("un_evaluations"));
                entity.setHeadpath(result.optString("headpath"));
                entity.setUserName(result.optString("nickname"));
                entity.setCurrentScore(result.optInt("currentscore"));
                // A missing key defaults to "", so the dot is shown only when the server sends
                // exactly "0".
                if (result.optString("health_advise", "").equals("0")) {//有建议
                    iv_health_word_key_icon.setVisibility(View.VISIBLE);
                } else {
                    iv_health_word_key_icon.setVisibility(View.GONE);
                }
                // optInt gives 0 for a missing or non-numeric key, so such a counter ends up as
                // "0" on screen.
                withDataUpdateUI(entity);
            } else {
                AppUtil.initUserIcon(ivDrPhoto, "");
                tvName.setText("");
                id_iv_pj.setVisibility(View.GONE);
                id_tv_pinjia.setText("0");
                id_tv_guanzhu.setText("0");
                id_tv_jifen.setText("0");
            }
            // The progress dialog is closed on both branches of a successful reply.
            DialogUtil.stopProgressDialog();
        }

        ;

        // A failed request clears the icon and name, hides the review dot and sets the review and
        // follow counters to "0".
        public void onFail(String errorcode, String msg) {
            AppUtil.initUserIcon(ivDrPhoto, "");
            tvName.setText("");
            id_iv_pj.setVisibility(View.GONE);
            id_tv_pinjia.setText("0");
            id_tv_guanzhu.setText("0");
        }

        ;
    };

    /**
     * 请求数据回来后更新数据
     *
     * @param entity
     */
    public void withDataUpdateUI(UserCenterEntity entity) {
        // Counters at or below zero are shown as "0": total_evaluations of -1 or 0 gives "0",
        // while 5 gives "5".
        int all = entity.getTotalEvaluations();
        int attentionCount = entity.getAttentionCount();
        int notEvalCount = entity.getUnEvaluations();
        headPath = entity.getHeadpath();
        // Storing the path in UserCenterInfo lets the next onRefreshView draw this icon before its
        // request returns.
        UserCenterInfo.setIc_icon(entity.getHeadpath());
        tvName.setText(entity.getUserName());
        // The review dot is shown only while reviews are pending, e.g. un_evaluations 2 shows it
        // and 0 hides it.
        if (notEvalCount > 0) {
            id_iv_pj.setVisibility(View.VISIBLE);
        } else {
            id_iv_pj.setVisibility(View.GONE);
        }
        if (all > 0) {
            id_tv_pinjia.setText("" + all);
        } else {
            id_tv_pinjia.setText("0");
        }
        if (attentionCount > 0) {
            id_tv_guanzhu.setText("" + attentionCount);
        } else {
            id_tv_guanzhu.setText("0");
        }
        // The score has no clamp like the counters above, so whatever integer arrives is shown.
        jf_all = entity.getCurrentScore();
        id_tv_jifen.setText("" + jf_all);
    }

    /**
     * Registers this fragment as click listener for every entry and caches the views that the
     * callbacks update; a registered view without its own case in onClick falls into the default
     * branch.
     */
    private void initView(View view) {
        view.findViewById(R.id.rl_doctor_touxiang).setOnClickListener(this);
        view.findViewById(R.id.id_rl_gz).setOnClickListener(this);
        view.findViewById(R.id.id_rl_pj).setOnClickListener(this);
        view.findViewById(R.id.id_rl_jf).setOnClickListener(this);
        view.findViewById(R.id.id_rl_sc).setOnClickListener(this);
        view.findViewById(R.id.id_rl_goods).setOnClickListener(this);
        view.findViewById(R.id.id_rl_yq).setOnClickListener(this);
        view.findViewById(R.id.tv_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_bill).setOnClickListener(this);
        view.findViewById(R.id.tv_my_sc).setOnClickListener(this);
        ivMyGoodsPoint = (ImageView) view.findViewById(R.id.id_iv_my_point);
        view.findViewById(R.id.tv_health_word).setOnClickListener(this);
        view.findViewById(R.id.tv_examination_card).setOnClickListener(this);
        view.findViewById(R.id.tv_my_guli).setOnClickListener(this);

        id_iv_pj = (ImageView) view.findViewById(R.id.id_iv_pj);
        ivDrPhoto = (ImageView) view.findViewById(R.id.iv_dr_photo);
        tvName = (TextView) view.findViewById(R.id.tv_patient_name);
        id_tv_pinjia = (TextView) view.findViewById(R.id.id_tv_pinjia);
        id_tv_guanzhu = (TextView) view.findViewById(R.id.id_tv_guanzhu);
        id_tv_jifen = (TextView) view.findViewById(R.id.id_tv_jifen);
        iv_health_word_key_icon = (ImageView) view
                .findViewById(R.id.iv_health_word_key_icon);
    }

    @Override
    public void onClick(View v) {
        // One new Intent per tap; each case sets the target class and extras, then starts it
        // through BaseUtils' animated start.
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.id_rl_gz:// 我的关注
                MobclickAgent.onEvent(mcontext, "geren_btn_myattention"); // 我的关注按钮
                // Only the follow page goes through getUrl; the "&" after mustParams separates it
                // from the "id=" that getUrl appends first. The current follow count text is
                // passed along as "gzCount".
                url = getUrl(Constant.ComValue.WEB_URL_PRE + "my_attention.html?"
                        + PublicClass.mustParams() + "&");
                mIntent.putExtra("url", url);
                mIntent.setClass(getActivity(), WebViewAD.class);
                mIntent.putExtra("gzCount", id_tv_guanzhu.getText().toString()
                        .trim());
                BaseUtils.animStartActivity(getActivity(), mIntent);
                break;
            case R.id.id_rl_jf:// 我的积分
                MobclickAgent.onEvent(mcontext, "geren_btn_mypoint"); // 我的积分按钮
                url = Constant.ComValue.WEB_URL_PRE + "my_score.html?"
                        + PublicClass.mustParams();
                mIntent.putExtra("url", url);
                mIntent.setClass(getActivity(), WebViewMutual.class);
                mIntent.putExtra("intent", "shangcheng");
                BaseUtils.animStartActivity(getActivity(), mIntent);
                break;
            case R.id.id_rl_sc:// 积分商城
                MobclickAgent.onEvent(mcontext, "geren_btn_pointmall"); // 积分商城按钮
                url = Constant.ComValue.WEB_URL_PRE + "new_mall.html?"
                        + PublicClass.mustParams();
                mIntent.putExtra("url", url);
                mIntent.setClass(getActivity(), WebViewMutual.class);
                mIntent.putExtra("intent", "shangcheng");
                BaseUtils.animStartActivity(getActivity(), mIntent);
                break;
            case R.id.id_rl_goods:// 我的物品
                MobclickAgent.onEvent(mcontext, "geren_btn_mygoods"); // 我的物品按钮
                url = Constant.ComValue.WEB_URL_PRE + "new_my_goods.html?"
                        + PublicClass.mustParams();
                mIntent.putExtra("url", url);
                mIntent.setClass(getActivity(), WebViewADDetail.class);
                mIntent.putExtra("intent", "wupin");
                BaseUtils.animStartActivity(getActivity(), mIntent);
                break;
            case R.id.id_rl_yq:// 邀请好友
                MobclickAgent.onEvent(mcontext, "geren_btn_yq"); // 邀请好友按钮
                url = Constant.ComValue.WEB_URL_PRE + "invite_app.html?"
                        + PublicClass.mustParams();
                mIntent.putExtra("url", url);
                mIntent.setClass(getActivity(), WebViewMutual.class);
                mIntent.putExtra("intent", "shangcheng");
                BaseUtils.animStartActivity(getActivity(), mIntent);
                break;

            // Opens the same page and logs the same event as id_rl_jf, but without the "intent"
            // extra.
            case R.id.tv_my_guli:// 我的谷粒
                MobclickAgent.onEvent(mcontext, "geren_btn_mypoint"); // 我的积分按钮
                url = Constant.ComValue.WEB_URL_PRE + "my_score.html?"
                        + PublicClass.mustParams();
                mIntent.putExtra("url", url);
                mIntent.setClass(getActivity(), WebViewMutual.class);
                BaseUtils.animStartActivity(getActivity(), mIntent);
                break;
            case R.id.tv_health_word:// 健康档案
                url = Constant.ComValue.WEB_URL_PRE
                        + "health_record_new.html?" + PublicClass.mustParams();
                mIntent.putExtra("url", url);
                // The event is chosen from the dot's state, which the last account.info reply set
                // from health_advise.
                if (iv_health_word_key_icon.getVisibility() == View.VISIBLE) {
                    MobclickAgent.onEvent(getActivity(),
                            "geren_btn_record_tip"); // 个人，健康档案（有建议提示）
                } else {
                    MobclickAgent.onEvent(getActivity(), "geren_btn_record"); // 个人，健康档案
                }
                Log.i("1.9.5版本测试url", url);
                mIntent.setClass(getActivity(), WebViewMutual.class);
                BaseUtils.animStartActivity(getActivity(), mIntent);
                break;
            case R.id.tv_setting:// 设置
                MobclickAgent.onEvent(mcontext, "geren_btn_set"); // 个人，设置按钮
                mIntent.setClass(getActivity(), Setting.class);
                // Request code 100 keeps the settings result apart from the profile screen, which
                // the default branch starts with 12.
                BaseUtils.animStartActivityForResult(getActivity(), mIntent,
                        100);

                break;
            case R.id.tv_bill:// 账单
                break;
            case R.id.tv_my_sc:// 我的收藏
                MobclickAgent.onEvent(getActivity(), "geren_btn_collection"); // 个人，收藏按钮
                url = Constant.ComValue.WEB_URL_PRE + "my_collection.html?"
                        + PublicClass.mustParams();
                mIntent.putExtra("url", url);
                mIntent.setClass(getActivity(), WebViewMutual.class);
                BaseUtils.animStartActivity(getActivity(), mIntent);
                break;
            case R.id.tv_examination_card:// 反馈
                MobclickAgent.onEvent(mcontext, "geren_btn_feedback"); // 个人，意见反馈
                mIntent.setClass(getActivity(), ChatNewActivity.class);
                // Feedback opens a chat with the support account; the user id, support id, display
                // name and icon address travel as extras.
                mIntent.putExtra("userid", UserCenterInfo.getUserId());
                mIntent.putExtra("kfid", Constant.ComValue.KF_ACCOUNT);
                mIntent.putExtra("kfname", "小谷客服");
                mIntent.putExtra(
                        "kficon",
                        Constant.ComValue.IMG_URL_PRE + "71d708dd-f586-488d-9bb0-2afa3f371271.png");
                BaseUtils.animStartActivity(getActivity(), mIntent);
                break;
            // Reached by rl_doctor_touxiang and id_rl_pj, the two registered views with no case of
            // their own; both open UserActivity.
            default:
                mIntent.setClass(getActivity(), UserActivity.class);
                BaseUtils.animStartActivityForResult(getActivity(), mIntent, 12);
                break;
        }
    }

    /**
     * 在地址后拼接用户、签名及位置参数
     *
     * @param url
     * @return 拼接后的地址
     */
    public String getUrl(String url) {
        // When HospitalInfo returns null or an empty object, area code and coordinates stay "", so
        // areacode=, lon= and lat= still appear, with empty values.
        JSONObject location = HospitalInfo.getLocationAera();
        JSONObject jsonObject = HospitalInfo.getLatlng();
        String Latitude = "";
        String Longitude = "";
        String AeraCode = "";
        if (location != null && location.length() > 0) {
            AeraCode = location.optString("citycode");
        }
        if (jsonObject != null && jsonObject.length() > 0) {
            Latitude = jsonObject.optString("latitude");
            Longitude = jsonObject.optString("longitude");
        }

        // The user id, nickname, phone and a fixed string are sorted in String order and joined,
        // so the result depends only on the values. For example, id "9", name "amy" and phone "10"
        // join as "10", "9", "amy" in that order, because comparison is per character and '1'
        // sorts before '9'; the fixed string lands wherever it sorts.
        List<String> signature = new ArrayList<String>();
        signature.add(UserCenterInfo.getUserId());
        signature.add(UserCenterInfo.getNickName());
        signature.add(UserCenterInfo.getPhone());
        signature.add("SIGNATURE_SALT_PLACEHOLDER");
        Collections.sort(signature);
        String orderedPara = "";
        for (int i = 0; i < signature.size(); i++) {
            orderedPara += signature.get(i);
        }
        // Only the joined sorted string is hashed; the result goes out as the signature parameter.
        String signatureResult = AppUtil.encryptToSHA(orderedPara);
        // The nickname is URL-encoded, so "&", "=" or a space in it stays part of the name.
        url = url + "id=" + UserCenterInfo.getUserId() + "&name="
                + Uri.encode(UserCenterInfo.getNickName()) + "&nonce="
                + UserCenterInfo.getPhone() + "&signature=" + signatureResult
                + "&areacode=" + AeraCode + "&accounttype="
                + UserCenterInfo.getAccounttype() + "&session="
                + UserCenterInfo.getSession() + "&lon=" + Longitude + "&lat="
                + Latitude;
        return url;
    }

    /**
     * 是否存在可领取的物品
     */
    @SuppressWarnings("deprecation")
    public void existGetableGoods() {
        // Same "account.info" call as onRefreshView with the keys in the other order; only
        // my_goods is read from the reply.
        Object[] params = {"account.info", "accounttype",
                UserCenterInfo.getAccounttype(), "session",
                UserCenterInfo.getSession()};
        // Unlike onRefreshView, this request is built with Constant.ComValue.Comm_URL and a true
        // flag as well as the callback.
        NetWorkRequest request = new NetWorkRequest(new DataCallBackNew() {
            public void onSuccess(JSONObject result) {
                System.out.println("goods的值是：" + result.optString("my_goods"));
                // The server marks claimable goods with "0". A missing key hides the dot. The
                // result is not run through hasContent here.
                if (result.optString("my_goods", "").equals("0")) {
                    ivMyGoodsPoint.setVisibility(View.VISIBLE);
                } else {
                    ivMyGoodsPoint.setVisibility(View.GONE);
                }
            }

            ;

            public void onFail(String code, String msg) {
                // On failure the shared flag PublicClass.EXIST_GETABLE_GULI is cleared before the
                // base callback runs; the goods dot keeps its last state.
                PublicClass.EXIST_GETABLE_GULI = false;
                super.onFail(code, msg);
            }

            ;
        }, Constant.ComValue.Comm_URL, true);
        request.started(params);
    }

}
