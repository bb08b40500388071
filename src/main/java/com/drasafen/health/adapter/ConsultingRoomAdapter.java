/*
 * Binds ConsultingRoomEntity doctors to rows of the item_consulting_room layout and wires each
 * row's two click targets. getView reuses child views through a ViewHolder kept in the row's tag.
 * It fills in name, counts, price, level, hospital and expertise, and toggles the offline and
 * phone views from string flags. It also looks up any stored chat record for the doctor. The
 * consult button then asks for login, stops for a blacklisted user, shows a low-balance dialog,
 * opens that chat, or starts SymptomActivity, while the profile area opens the doctor's web page.
 */
package com.drasafen.health.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.description.SymptomActivity;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.entity.ChatUserInfo;
import com.drasafen.health.entity.ConsultingRoomEntity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.DataBaseHelp;
import com.drasafen.health.utils.ListBaseAdapter;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**诊室列表适配器
 */
public class ConsultingRoomAdapter extends ListBaseAdapter {

    private List<ConsultingRoomEntity> data;
    //上下文环境
    private Context context;
    private LayoutInflater inflater;
    /**
     * One holder field is shared by all binds and reassigned on each call; the click listeners
     * read only captured locals, so they are unaffected when the field moves to another row.
     */
    private ViewHolder holder;

    public ConsultingRoomAdapter(Context context, List<ConsultingRoomEntity> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();

        if (null == convertView) {
            convertView = inflater.inflate(
                    R.layout.item_consulting_room, null);
            holder.ivDocAvatar = (ImageView) convertView.findViewById(R.id.iv_doc_avatar);
            holder.ivPhoneAble = (ImageView) convertView.findViewById(R.id.iv_phone_able);
            holder.tvDocDes = (TextView) convertView.findViewById(R.id.tv_doc_dec);
            holder.tvDocHosp = (TextView) convertView.findViewById(R.id.tv_doc_hos);
            holder.tvDocLevel = (TextView) convertView.findViewById(R.id.tv_doc_level);
            holder.tvDocName = (TextView) convertView.findViewById(R.id.tv_doc_name);
            holder.tvWzCount = (TextView) convertView.findViewById(R.id.tv_wz_count);
            holder.tvWzPrice = (TextView) convertView.findViewById(R.id.tv_wz_price);
            holder.tvGoConsult = (TextView) convertView.findViewById(R.id.tv_imm_consult);
            holder.tvIsOnline = (TextView) convertView.findViewById(R.id.tv_off_line);
            holder.rlDocmsgContainer = (RelativeLayout) convertView.findViewById(R.id.rl_docmsg_container);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (data.size() > 0) {
            ConsultingRoomEntity entity = data.get(position);
            //填充数据
            holder.tvDocName.setText(entity.getKfName());
            // Text is built around the raw values: a volume of 12 and a score of 30 give "已有12人问诊"
            // and "30谷粒/次".
            holder.tvWzCount.setText("已有" + entity.getKfAdviseVolume() + "人问诊");
            holder.tvWzPrice.setText(entity.getKfScore() + "谷粒/次");
            holder.tvDocLevel.setText(entity.getKfLevel());
            holder.tvDocHosp.setText(entity.getKfHospital());
            holder.tvDocDes.setText(entity.getKfExpertise());
            // A status of "0" shows the tv_off_line view and any other value hides it; each flag
            // sets visibility both ways so recycled rows are reset.
            if (entity.getKfOnlineStatus().equals("0")) {
                holder.tvIsOnline.setVisibility(View.VISIBLE);
            } else {
                holder.tvIsOnline.setVisibility(View.GONE);
            }
            // A phone-ask value of "0" hides the phone icon; any other value shows it.
            if (entity.getPhoneAsk().equals("0")) {
                holder.ivPhoneAble.setVisibility(View.GONE);
            } else {
                holder.ivPhoneAble.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().displayImage(entity.getKfHeadurl(), holder.ivDocAvatar, AppUtil.getDisplayImageOptions(R.drawable.r_doctor));


            //获取账号
            final String kfAccount = entity.getKfAccount();
            //谷粒折扣价
            final int kfScore = Integer.parseInt(entity.getKfScore().equals("") ? "0" : entity.getKfScore());
            //头像
            final String kfAvatar=entity.getKfHeadurl();
            //名字
            final String  kfName=entity.getKfName();

            //职位
            final String kfLevel=entity.getKfLevel();
            //获取会话
            DataBaseHelp dataBase = new DataBaseHelp(context);
            // The lookup runs on every bind and its result is captured by the listener, so a click
            // acts on whether a chat record existed when the row was last bound, not at click
            // time.
            final ChatUserInfo chatUserInfo = dataBase.getChatUserData(kfAccount);
            //点击进行急速咨询
            holder.tvGoConsult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every path through onClick reaches onClickEventExit exactly once, including
                    // the early return for a blacklisted user, so each enter call is matched.
                    NBSEventTraceEngine.onClickEventEnter(v, this);

                    //立即咨询
                    MobclickAgent.onEvent(context, "keshi_btn_lijizixun");
                    // An empty session sends the user through touristToLogin, and no blacklist,
                    // balance or chat check runs.
                    if (UserCenterInfo.getSession().equals("")) {
                        PublicClass.touristToLogin((Activity) context);
                        NBSEventTraceEngine.onClickEventExit();
                    } else {
                        if (PublicClass.userIsBlack(context)) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }

                        //判断谷粒余额
                        if (MyApplication.userGuliCount < kfScore) {
                            DialogUtil.startTwoBtnDialog(context, "您的谷粒不足，无法进行问诊", "我知道了", "如何赚谷粒");
                        } else {
                            // An existing chat record goes straight to the chat room. Otherwise
                            // SymptomActivity opens with action 1 and the doctor's avatar, name,
                            // level, account and price, with the price passed as a string.
                            if (chatUserInfo != null) {
                                AppUtil.goChatRoom(context,chatUserInfo);
                            } else {
                                Intent intent = new Intent(context, SymptomActivity.class);
                                intent.putExtra("action", 1);
                                intent.putExtra("headUrl", kfAvatar);
                                intent.putExtra("doctorName", kfName);
                                intent.putExtra("doctorLevel", kfLevel);
                                intent.putExtra("kfAccount", kfAccount);
                                intent.putExtra("gulicount",""+kfScore);
                                BaseUtils.animStartActivity((Activity) context, intent);
                            }

                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }

            });

            //点击头像框相关信息
            holder.rlDocmsgContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                 MobclickAgent.onEvent(context, "keshi_btn_homepage");
                    // The doctor's account is appended as the kf_account query value of
                    // DoctorHome.html; the two true flags are passed to goWebPage as they stand.
                    PublicClass.goWebPage(context, "DoctorHome.html?kf_account="+kfAccount, true, true);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    private class  ViewHolder {
        //医生头像
        public ImageView ivDocAvatar;
        //是否支持电话咨询
        public ImageView ivPhoneAble;
        //医生描述
        public TextView tvDocDes;
        //询问人数
        public TextView tvWzCount;
        //问诊金额
        public TextView tvWzPrice;
        //医生称号
        public TextView tvDocLevel;
        //是否在线
        public TextView tvIsOnline;
        //医院
        public TextView tvDocHosp;
        //医生姓名
        public TextView tvDocName;
        //立刻问诊
        public TextView tvGoConsult;
        //医生账号自定义头容器
        public RelativeLayout rlDocmsgContainer;
    }
}
