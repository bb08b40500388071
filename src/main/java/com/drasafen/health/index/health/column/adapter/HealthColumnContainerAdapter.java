/*
 * Shows health column entries as list rows of two kinds. Entries whose contentCode is "1" use an
 * image layout with a header image, an author avatar and a container that gets one appended
 * sub-row per entry in getDatas. All other entries use a text-and-image layout with title,
 * picture, author and read count. getItemViewType picks the kind, so the list only hands back a
 * recycled row of the same kind, and the ViewHolder in that row's tag has the fields that kind
 * needs. Tapping a row or a sub-row opens the article detail web page for that entry's article id.
 */
package com.drasafen.health.index.health.column.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.index.health.column.HealthColumnFragment;
import com.drasafen.health.index.health.column.model.HealthColumnEntity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.ListBaseAdapter;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.TestLogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HealthColumnContainerAdapter extends ListBaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    /**
     * Two row kinds, TYPE_TW and TYPE_IMG; getItemViewType must only return values below this
     * count.
     */
    private final  int ITEM_COUNT = 2;
    private final int TYPE_TW = 0;
    private final int TYPE_IMG = 1;

    /**
     * A null context falls back to the static context on HealthColumnFragment; either way the
     * inflater and the context used for page navigation come from the same source.
     */
    public HealthColumnContainerAdapter(Context context, List<HealthColumnEntity> dataList){
        if (context == null){
            inflater = LayoutInflater.from(HealthColumnFragment.context);
            this.context = HealthColumnFragment.context;
        } else{
            inflater = LayoutInflater.from(context);
            this.context = context;
        }
        this.data = dataList;

    }

    /**
     * Inflates the layout for the row kind at pos. getItemViewType only returns TYPE_TW or
     * TYPE_IMG, so one case always matches and the view is never null.
     */
    private View dynamicCreateView(int pos){
        int type = getItemViewType(pos);
        View v = null;
        switch (type) {
            case TYPE_TW:
                v = inflater.inflate(R.layout.item_health_column_tw,null);
                break;
            case TYPE_IMG:
                v = inflater.inflate(R.layout.item_health_column_img,null);
                break;
        }
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry or a null contentCode counts as a text-and-image row. For example,
        // contentCode "1" gives TYPE_IMG (1), while "0" or "2" give TYPE_TW (0).
        return (data.get(position)!=null&&((HealthColumnEntity) data.get(position)).getContentCode()!=null)
                    ?(((HealthColumnEntity) data.get(position)).getContentCode().equals("1")? TYPE_IMG : TYPE_TW)
                    :TYPE_TW;
    }

    /**
     * A new row gets a holder matching its kind and is bound by eachDataItems. A recycled row
     * keeps its holder. An image-kind entry is bound right here, with old sub-rows cleared first,
     * and returns early. A text-kind entry goes on to eachDataItems like a new row.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HealthColumnEntity entity = (HealthColumnEntity) data.get(i);
        TestLogUtils.i("fuck："+entity);

        ViewHolder holder;
        if (view == null) {
            view = dynamicCreateView(i);
            // Same test as getItemViewType, so the holder fields picked here match the layout that
            // dynamicCreateView inflated.
            if(entity != null && "1".equals(entity.getContentCode())){
                holder = new ViewHolder();
                holder.llHealthColumnImgContainer = (LinearLayout) view.findViewById(R.id.ll_health_column_img_container);
                holder.tvTitle = (TextView) view.findViewById(R.id.tv_health_column_ad_title);
                holder.tvDocLevel = (TextView) view.findViewById(R.id.tv_health_column_doc_level);
                holder.tvDocName = (TextView) view.findViewById(R.id.tv_health_column_doc_name);
                holder.ivAdImg = (ImageView) view.findViewById(R.id.iv_health_column_ad_img);
                holder.ivAvatar = (ImageView) view.findViewById(R.id.iv_health_column_doc_head);
            } else{
                holder = new ViewHolder();
                holder.rlHealthColumnTwContainer = (RelativeLayout) view.findViewById(R.id.rl_health_column_tw_container);
                holder.tvTitle = (TextView) view.findViewById(R.id.tv_health_column_tw_title);
                holder.tvDocLevel = (TextView) view.findViewById(R.id.tv_health_column_doclevel);
                holder.tvDocName = (TextView) view.findViewById(R.id.tv_health_column_docname);
                holder.tvReadCount = (TextView) view.findViewById(R.id.tv_health_column_count);
                holder.ivAdImg = (ImageView) view.findViewById(R.id.tv_health_column_img);
            }
            view.setTag(holder);
        } else{
            holder = (ViewHolder) view.getTag();
            if(entity != null && "1".equals(entity.getContentCode())){
                holder.tvDocName.setText(entity.getDocName());
                holder.tvTitle.setText(entity.getTitle());
                holder.tvDocLevel.setText(entity.getDocLevel());
                ImageLoader.getInstance().displayImage(entity.getAdImg(), holder.ivAdImg,
                        AppUtil.getImageCircularOptions(R.drawable.ic_xgjk, 15));
                ImageLoader.getInstance().displayImage(entity.getDocAvatar(), holder.ivAvatar,
                        AppUtil.getDisplayImageOptions(R.drawable.r_doctor));
                // Without this, each rebind would append this entry's sub-rows after those left by
                // the last entry this view showed.
                clearNotableOldView(holder.llHealthColumnImgContainer);
                if(entity.getDatas()!=null) {
                    dataDynamicTag(holder.llHealthColumnImgContainer, entity.getDatas());
                }

                final String atId = entity.getArticleId();
                // Reset on each bind so the tap opens this entry's article, captured in atId, and
                // not the one the recycled row showed before.
                holder.llHealthColumnImgContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        PublicClass.goWebPage(context,"health-column-article-detail.html?articleid="+atId,true,true);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // Returning here skips eachDataItems, which would otherwise append the sub-rows a
                // second time.
                return view;
            }
        }

        // A null entry is left unbound; the row keeps whatever a recycled view last showed, or the
        // layout's own content when new.
        if(entity!= null) {
            eachDataItems(entity, holder);
        }

        return view;
    }

    /**
     * 清除多余的view
     */
    public void clearNotableOldView(LinearLayout container) {
        // Child 0 is kept and every child after it is removed. For example, with 3 children the
        // case is 2, and index 1 is removed twice because the second child shifts into index 1
        // after the first removal.
        if(container.getChildCount()>1) {
            TestLogUtils.i("view总数："+ container.getChildCount());
            switch (container.getChildCount()-1){
                case 1:
                    container.removeViewAt(1);
                    break;
                case 2:
                    container.removeViewAt(1);
                    container.removeViewAt(1);
                    break;
                default:
                    // Covers three or more extra children in one call; for example, 5 children
                    // give removeViews(1, 4), leaving only child 0.
                    container.removeViews(1, container.getChildCount()-1);
                    break;
            }
        }
    }

    /**
     * Binds an entry to a holder of its own kind. It is used for new rows of both kinds and for
     * recycled text-kind rows; recycled image-kind rows are bound in getView instead.
     */
    public void eachDataItems(HealthColumnEntity entity,ViewHolder holder){

        if("1".equals(entity.getContentCode())) {
            ImageLoader.getInstance().displayImage(entity.getAdImg(), holder.ivAdImg,
                    AppUtil.getImageCircularOptions(R.drawable.ic_xgjk, 15));
            holder.tvDocName.setText(entity.getDocName());
            holder.tvDocLevel.setText(entity.getDocLevel());
            ImageLoader.getInstance().displayImage(entity.getDocAvatar(), holder.ivAvatar,
                    AppUtil.getDisplayImageOptions(R.drawable.r_doctor));
            holder.tvTitle.setText(entity.getTitle());


            // No clearing here, because this branch only runs for a newly inflated row, whose
            // container holds just what the layout inflated. dataDynamicTag does nothing for a
            // null or empty list.
            dataDynamicTag(holder.llHealthColumnImgContainer, entity.getDatas());
            final String atId = entity.getArticleId();
            holder.llHealthColumnImgContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    PublicClass.goWebPage(context,"health-column-article-detail.html?articleid="+atId,true,true);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            holder.tvTitle.setText(entity.getTitle());
            ImageLoader.getInstance().displayImage(entity.getAdImg(), holder.ivAdImg,
                    AppUtil.getImageCircularOptions(R.drawable.icon_health_not_data, 15));
            holder.tvDocName.setText(entity.getDocName());
            holder.tvDocLevel.setText(entity.getDocLevel());

            // An itemType of "1" hides the read count; any other value shows the count followed by
            // 阅读. Visibility is set in both branches so a recycled row doesn't keep the previous
            // entry's setting.
            if (entity.getItemType().equals("1")){
                holder.tvReadCount.setVisibility(View.GONE);
            }else {
                holder.tvReadCount.setText(entity.getReadCount() + " 阅读");
                holder.tvReadCount.setVisibility(View.VISIBLE);
            }

            final String atId = entity.getArticleId();
            holder.rlHealthColumnTwContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    PublicClass.goWebPage(context,"health-column-article-detail.html?articleid="+atId,true,true);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }


    /**
     * One class serves both kinds. The image kind fills llHealthColumnImgContainer and ivAvatar,
     * and the text kind fills rlHealthColumnTwContainer and tvReadCount. Both fill tvTitle,
     * tvDocName, tvDocLevel and ivAdImg, and the other kind's fields stay null.
     */
    private class ViewHolder{

        RelativeLayout rlHealthColumnTwContainer;
        ImageView ivAvatar;
        TextView tvTitle;
        TextView tvDocName;
        TextView tvDocLevel;
        TextView tvReadCount;
        ImageView ivAdImg;

        View vHealthColumnFgx;

        LinearLayout llHealthColumnImgContainer;
    }


    /**
     * Appends one item_health_column_hot_tw sub-row per entry in datas to the end of container,
     * each with image, title, author, divider and a tap that opens that sub-entry's article.
     * Nothing is removed here, so callers must clear earlier sub-rows first.
     */
    private void dataDynamicTag(LinearLayout container, List<HealthColumnEntity> datas){

        if(datas ==null||datas.size()==0) return;

        for(int i = 0 ; i < datas.size();i++){

            // Views are reached by child position, not id. Child 0 is the image and child 1 is a
            // box holding the title and then a box with name and level; child 2 is the divider.
            // Reordering that layout breaks these casts.
            RelativeLayout layoutRoot = (RelativeLayout) inflater.inflate(R.layout.item_health_column_hot_tw,null);
            ImageView ivAd = (ImageView) layoutRoot.getChildAt(0);

            ImageLoader.getInstance().displayImage(datas.get(i).getAdImg(), ivAd,
                    AppUtil.getImageCircularOptions(R.drawable.icon_health_not_data, 15));

            RelativeLayout titleContainer = (RelativeLayout) layoutRoot.getChildAt(1);
            TextView title = (TextView) titleContainer.getChildAt(0);
            title.setText(datas.get(i).getTitle());

            RelativeLayout docMsgContainer = (RelativeLayout) titleContainer.getChildAt(1);
            TextView docName = (TextView) docMsgContainer.getChildAt(0);
            docName.setText(datas.get(i).getDocName());
            TextView docLevel = (TextView) docMsgContainer.getChildAt(1);
            docLevel.setText(datas.get(i).getDocLevel());

            // Hide the divider below the last item
            View fg = layoutRoot.getChildAt(2);
            // For example, with three sub-entries, indexes 0 and 1 show the divider and index 2
            // hides it.
            if(datas.size() -1 == i) {
                fg.setVisibility(View.GONE);
            } else {
                fg.setVisibility(View.VISIBLE);
            }

            final String atId = datas.get(i).getArticleId();
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    PublicClass.goWebPage(context,"health-column-article-detail.html?articleid="+atId,true,true);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            container.addView(layoutRoot);

        }
    }

}
