/*
 * Binds a list of CouponEntity rows to item_coupon_style views for a list control, and reuses
 * recycled views through a ViewHolder kept in each view's tag. Each row shows the coupon name, its
 * value, its remark and an icon for whether the coupon is selected.
 */
package com.drasafen.health.description.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.description.entity.CouponEntity;
import com.drasafen.health.utils.ListBaseAdapter;

import java.util.List;

public class CouponAdapter extends ListBaseAdapter {

    private Context mContext;

    private List<CouponEntity> data;

    private LayoutInflater inflater;

    public CouponAdapter(Context context, List<CouponEntity> data) {
        this.mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but when a recycled view arrives it is replaced by
        // the holder stored in that view's tag, so only the inflate branch keeps it.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflating with a null parent means the root view gets no layout params from the
            // list.
            convertView = inflater.inflate(R.layout.item_coupon_style, null);
            holder.tvCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.tvMkValue = (TextView) convertView.findViewById(R.id.tv_coupon_spare);
            holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_coupon_remark);
            holder.ivSel = (ImageView) convertView.findViewById(R.id.iv_coupon_sel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are read from the list passed to the constructor; with an empty list the view comes
        // back without any text or icon set.
        if (data.size() > 0) {
            CouponEntity entity = data.get(position);
            holder.tvMkValue.setText(entity.getMkValue());
            holder.tvCouponName.setText(entity.getCouponName());
            holder.tvRemark.setText(entity.getRemark());
            // Only the exact string "1" marks a coupon as selected; any other value, such as "0",
            // gets the default icon.
            if(entity.getIsSel().equals("1")) {
                holder.ivSel.setBackgroundResource(R.drawable.icon_pay_sel_sel);
            } else {
                holder.ivSel.setBackgroundResource(R.drawable.icon_pay_sel_def);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvMkValue;
        TextView tvCouponName;
        TextView tvRemark;
        ImageView ivSel;
    }
}
