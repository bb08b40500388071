/*
 * Binds a list of consultation doctor entries to rows that show the avatar, name, level, hospital,
 * expertise and a per-session price, and gives each row two tap targets. getView reuses recycled
 * rows through a ViewHolder stored as the view's tag, then fills it from the entry at that
 * position. Tapping the info area opens a doctor web page. Tapping the submit button either sends
 * a logged-out user to login or starts SymptomActivity with the doctor's details. The constructor
 * keeps the caller's list object itself, not a copy.
 */
package com.drasafen.health.index.home.phone.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.description.SymptomActivity;
import com.drasafen.health.index.home.phone.list.model.PhoneConsultEntity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.ListBaseAdapter;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

public class PhoneConsultListAdapter extends ListBaseAdapter {

    /**
     * The same list object the constructor received; rows read it by position.
     */
    private List<PhoneConsultEntity> data;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Scratch holder shared across getView calls; each call overwrites it, so it is only
     * meaningful within one call.
     */
    private ViewHolder holder;



    public PhoneConsultListAdapter(Context context, List<PhoneConsultEntity> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but it is replaced by the tagged one when a row is
        // recycled.
        holder = new ViewHolder();
        final PhoneConsultEntity e = data.get(position);
        // A null entry leaves the row unbound and returns convertView as it was passed in.
        if (e != null) {
            if (convertView == null) {
                // Inflating with a null parent means the item root's layout_* attributes are not
                // resolved against the list.
                convertView = inflater.inflate(R.layout.item_phone_consult, null);

                holder.ivDocAvatar = (ImageView) convertView.findViewById(R.id.iv_phone_doc_avatar);
                holder.tvDocDes = (TextView) convertView.findViewById(R.id.tv_phone_doc_dec);
                holder.tvCouponIcon = (TextView) convertView.findViewById(R.id.tv_coupon_icon);
                holder.tvDocHosp = (TextView) convertView.findViewById(R.id.tv_phone_doc_hos);
                holder.tvDocLevel = (TextView) convertView.findViewById(R.id.tv_phone_doc_level);
                holder.tvDocName = (TextView) convertView.findViewById(R.id.tv_phone_doc_name);
                holder.tvWzPrice = (TextView) convertView.findViewById(R.id.tv_wz_price);
                holder.tvSubmit = (TextView) convertView.findViewById(R.id.tv_phone_consult_submit);

                holder.rlDocmsgContainer = (RelativeLayout) convertView.findViewById(R.id.rl_phone_docmsg_container);

                // The tag lets later calls recover these lookups instead of repeating
                // findViewById.
                convertView.setTag(holder);

            } else {
                // A recycled row may still show the coupon badge from an earlier entry, so the
                // badge is hidden before rebinding.
                holder = (ViewHolder) convertView.getTag();
                holder.tvCouponIcon.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(e.getKfHeadurl(), holder.ivDocAvatar, AppUtil.getDisplayImageOptions(R.drawable.r_doctor));
            holder.tvDocName.setText(e.getKfName());
            holder.tvDocLevel.setText(e.getKfLevel());
            holder.tvDocHosp.setText(e.getKfHospital());
            holder.tvDocDes.setText(e.getKfExpertise());
            // Status "0" shows the full fee with no badge. Any other value shows the badge and the
            // fee minus the coupon value; for example, fee "30" and coupon "5.5" give "￥ 24.5/次".
            // The status must be non-null because equals is called on it.
            if (e.getUsableMaxCouponStatus().equals("0")) {
                holder.tvCouponIcon.setVisibility(View.GONE);
                holder.tvWzPrice.setText("￥ " + e.getKfFee() + "/次");
            } else {
                holder.tvCouponIcon.setVisibility(View.VISIBLE);
                String fee = e.getKfFee();
                String couponFee = e.getCouponInfo().getMkValue();
                holder.tvWzPrice.setText("￥ " + formatFloatPrice(fee, couponFee) + "/次");
            }

            // Listeners are replaced on every bind, and each one captures this row's entry e, so a
            // recycled row never acts on its previous entry.
            holder.rlDocmsgContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "dianhuawenzhen_btn_lijiyuyue");
                    // The doctor page is addressed by kf_account as a query parameter.
                    PublicClass.goWebPage(context, "DoctorHome.html?kf_account=" + e.getKfAccount(), true, true);
                }
            });

            holder.tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "dianhuawenzhen_btn_yishengliebiao");
                    // An empty session means no user is logged in. Both branches cast context to
                    // Activity, so the adapter must be built with an Activity context.
                    if (UserCenterInfo.getSession().equals("")) {
                        PublicClass.touristToLogin((Activity) context);
                    } else {
                        Intent intent = new Intent(context, SymptomActivity.class);
                        // SymptomActivity receives action 2 plus the doctor's name, level, avatar
                        // URL, fee, account and hospital as extras.
                        intent.putExtra("action", 2);
                        intent.putExtra("kf_name", e.getKfName());
                        intent.putExtra("kf_level", e.getKfLevel());
                        intent.putExtra("kf_headurl", e.getKfHeadurl());
                        intent.putExtra("price", e.getKfFee());
                        intent.putExtra("kf_account", e.getKfAccount());
                        intent.putExtra("kf_hospital", e.getKfHospital());
                        BaseUtils.animStartActivity((Activity) context, intent);
                    }
                }
            });
        }

        return convertView;
    }


    /**
     * Caches the child views that are looked up once per inflated row.
     */
    private class ViewHolder {

        public TextView tvIsOnline;
        public ImageView ivDocAvatar;
        public TextView tvDocName;
        public ImageView ivPhoneAble;
        public TextView tvDocLevel;
        public TextView tvDocHosp;
        public TextView tvDocDes;
        public TextView tvWzPrice;
        public TextView tvCouponIcon;
        public TextView tvSubmit;

        public RelativeLayout rlDocmsgContainer;
    }

    /**
     * Subtracts the coupon value from the fee and treats an empty string as 0. Any other
     * non-numeric string makes parseFloat throw NumberFormatException. A coupon larger than the
     * fee yields a negative price; for example, "5" minus "10" gives "-5".
     */
    private String formatFloatPrice(String fee, String couponFee) {
        Float discount = (fee.equals("") ? Float.parseFloat("0") : Float.parseFloat(fee)) -
                (couponFee.equals("") ? Float.parseFloat("0") : Float.parseFloat(couponFee));
        // The pattern prints at most two decimals and drops trailing zeros: 25.0 gives "25" and
        // 24.567 gives "24.57".
        DecimalFormat df = new DecimalFormat("######.##");
        return df.format(discount);
    }

}
