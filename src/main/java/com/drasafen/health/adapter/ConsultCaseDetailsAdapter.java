/*
 * Binds ConsultCaseEntity items to rows of the item_consult_case_details layout, showing each
 * answering doctor's name and avatar with the question and advice. getView inflates a row once,
 * keeps its child views in a ViewHolder stored as the row's tag, and reuses that holder when a
 * recycled row is handed back.
 */
package com.drasafen.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.entity.ConsultCaseEntity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.ListBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专家问诊详情列表适配器
 */
public class ConsultCaseDetailsAdapter extends ListBaseAdapter {
    private List<ConsultCaseEntity> data;
    private Context context;
    /**
     * Shared across getView calls and overwritten on every bind, so it refers only to the row
     * being bound at that moment.
     */
    private ViewHolder holder;
    private LayoutInflater inflater;
    public  ConsultCaseDetailsAdapter(Context context, List<ConsultCaseEntity> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }





    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built every call, but on a recycled row it is replaced by the one kept
        // in the tag.
        holder = new ViewHolder();

        if (null == convertView) {
            convertView = inflater.inflate(
                    R.layout.item_consult_case_details, null);
            holder.tvDocName = (TextView) convertView.findViewById(R.id.tv_answer_doc_name);
            holder.tvAdvise = (TextView) convertView.findViewById(R.id.tv_answer);
            holder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_case_question);
            holder.tvShowOrNone = (TextView) convertView.findViewById(R.id.tv_all_or_none);
            holder.ivDocHead = (ImageView) convertView.findViewById(R.id.iv_answer_doc_avatar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With an empty list the row's views keep whatever they already hold; otherwise position
        // indexes data directly.
        if (data.size() > 0) {
            ConsultCaseEntity entity = data.get(position);
            //填充数据
            holder.tvDocName.setText(entity.getKfName());
            holder.tvQuestion.setText(entity.getQuestion());
            holder.tvAdvise.setText(entity.getAdvise());
            // The avatar loads asynchronously, with options built from the r_doctor drawable.
            ImageLoader.getInstance().displayImage(entity.getKfHead(), holder.ivDocHead, AppUtil.getDisplayImageOptions(R.drawable.r_doctor));
        }

        return convertView;
    }

    private class ViewHolder {
        //回答医生的头像
        private ImageView ivDocHead;
        //回答医生的名称
        private TextView tvDocName;
        //询问
        private TextView tvQuestion;
        //回答
        private TextView tvAdvise;
        //全部和无
        private TextView tvShowOrNone;
    }
}
