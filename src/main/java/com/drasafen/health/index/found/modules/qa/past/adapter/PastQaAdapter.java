/*
 * Binds past question-and-answer entries to rows showing the question, the release time run
 * through DateHelper.getDate, the HTML answer, two name fields and an avatar. Each answer is first
 * laid out in full and measured once layout is done. Answers longer than three lines get their
 * position flagged in showFlags and are collapsed with an ellipsis, and the list is redrawn so the
 * row shows an expand/collapse toggle. The expanded state is kept on the entry, so a row that
 * scrolls away and comes back keeps it.
 */
package com.drasafen.health.index.found.modules.qa.past.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.index.found.modules.qa.past.entity.PastQaEntity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.DateHelper;
import com.drasafen.health.utils.ListBaseAdapter;
import com.drasafen.health.utils.TestLogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PastQaAdapter extends ListBaseAdapter{

    private LayoutInflater inflater;
    private Context context;

    /**
     * Stores the caller's list as data, so getView indexes positions straight into it; the
     * inflater is built once from the given context.
     */
    public PastQaAdapter(Context context, List<PastQaEntity> dataList){
        this.context = context;
        this.data = dataList;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Reuses a recycled row through the ViewHolder in its tag, or inflates past_qa_item and caches
     * its child views, then binds the entry at i. A null entry leaves the row as the layout or an
     * earlier bind left it.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        TestLogUtils.i("显示文字测试，加载第"+i+"条数据");
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.past_qa_item,null);
            holder.tvPastQaContent = (TextView) view.findViewById(R.id.tv_past_qa_content);
            holder.tvPastQaDocnameAndLevel = (TextView) view.findViewById(R.id.tv_past_qa_docname_and_level);
            holder.tvPastQaShowAll = (TextView) view.findViewById(R.id.tv_past_qa_show_all);
            holder.tvPastQaTime = (TextView) view.findViewById(R.id.tv_past_qa_time);
            holder.tvPastQuestion = (TextView) view.findViewById(R.id.tv_past_question);
            holder.ivPastQaDocAvatar = (ImageView) view.findViewById(R.id.iv_past_qa_doc_avatar);

            view.setTag(holder);
        } else{
            holder= (ViewHolder) view.getTag();
        }
        if(data.get(i)!=null) {
            final PastQaEntity pastQaEntity = (PastQaEntity) data.get(i);
            holder.tvPastQuestion.setText(pastQaEntity.getQuestion());
            holder.tvPastQaTime.setText(DateHelper.getDate(pastQaEntity.getReleaseTime()));
            // The answer is parsed as HTML, so markup in the content shows as styled text instead
            // of tags.
            holder.tvPastQaContent.setText(Html.fromHtml(pastQaEntity.getContent()));
            holder.tvPastQaDocnameAndLevel.setText(pastQaEntity.getKfName()+"  "+pastQaEntity.getKfYzksname());
            ImageLoader.getInstance().displayImage(pastQaEntity.getKfHeadurl(), holder.ivPastQaDocAvatar,
                    AppUtil.getDisplayImageOptions(R.drawable.r_doctor));

            // Once a position is flagged, the toggle is shown and the text is not measured again
            // for that position. Either way the row's view takes this entry's own state (expanded
            // or collapsed as its isShowAll says, or full text to measure), not the state of the
            // row it showed before.
            if(showFlags.get(i)){
                holder.tvPastQaShowAll.setVisibility(View.VISIBLE);
                holder.tvPastQaShowAll.setText(pastQaEntity.getIsShowAll() ? "收起  ▲" : "展开  ▼");
                // 100 lines is the expanded limit; collapsed rows keep three lines ending in an
                // ellipsis.
                holder.tvPastQaContent.setMaxLines(pastQaEntity.getIsShowAll() ? 100 : 3);
                holder.tvPastQaContent.setEllipsize(pastQaEntity.getIsShowAll() ? null : TextUtils.TruncateAt.END);
            }else{
                holder.tvPastQaShowAll.setVisibility(View.GONE);
                // Unlimited lines and no ellipsis, so the measurement below counts the whole
                // answer even when this recycled view was collapsed for another entry.
                holder.tvPastQaContent.setMaxLines(Integer.MAX_VALUE);
                holder.tvPastQaContent.setEllipsize(null);

                // Measure the laid-out text and collapse it to three lines if it is longer
                holder.tvPastQaContent.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read inside the posted task, after layout; before layout there are no
                        // lines to count.
                        int count = holder.tvPastQaContent.getLineCount();
                        if(count>3){

                            showFlags.put(i,true);

                            holder.tvPastQaContent.setMaxLines(3);
                            holder.tvPastQaContent.setEllipsize(TextUtils.TruncateAt.END);
                            // The redraw makes getView take the flagged branch for i, which shows
                            // the toggle with this entry's label.
                            notifyDataSetChanged();
                        }else{

                            // Answers of three lines or fewer stay in full with no toggle; a false
                            // flag sends the next bind through measurement again.
                            showFlags.put(i,false);
                        }
                    }
                });
            }

            // A new listener is set on every bind, so a click acts on the entry now in this row
            // and not on one the recycled view showed before.
            holder.tvPastQaShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The label text is the view's toggle state: a label containing "展开" means the
                    // text is collapsed, so a click expands it. The entry keeps it for later binds.
                    if(holder.tvPastQaShowAll.getText().toString().indexOf("展开")!=-1){
                        pastQaEntity.setIsShowAll(true);
                        holder.tvPastQaShowAll.setText("收起  ▲");
                        holder.tvPastQaContent.setMaxLines(100);
                        holder.tvPastQaContent.setEllipsize(null);
                    }else{
                        pastQaEntity.setIsShowAll(false);
                        holder.tvPastQaShowAll.setText("展开  ▼");
                        holder.tvPastQaContent.setMaxLines(3);
                        holder.tvPastQaContent.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return view;
    }

    /**
     * Holds the row's child views, found once when the row is inflated and kept as the row's tag.
     */
    private class ViewHolder{
        TextView tvPastQuestion;
        TextView tvPastQaTime;
        TextView tvPastQaContent;
        TextView tvPastQaDocnameAndLevel;
        TextView tvPastQaShowAll;
        ImageView ivPastQaDocAvatar;
    }
}
