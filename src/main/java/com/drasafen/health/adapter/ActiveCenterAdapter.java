/*
 * Binds a list of ActiveCenterEntity items to rows of the active_item_style layout. getView
 * inflates a row once, keeps its child views in a ViewHolder stored as the row's tag, and gets
 * that holder back when a row is recycled. Each bind sets the date and task icon, then picks a
 * text-only or an image-with-text section by the entity's active type. It shows or hides a doctor
 * block by the message source, and loads images asynchronously through the shared ImageLoader.
 */
package com.drasafen.health.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.entity.ActiveCenterEntity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.ListBaseAdapter;
import com.drasafen.health.utils.TestLogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心列表 adapter
 * 
 */
public class ActiveCenterAdapter extends ListBaseAdapter
{

	/**
	 * Replaced in the constructor by the caller's list, which is kept by reference, so getCount
	 * and getView read whatever that list holds at the time.
	 */
	private List<ActiveCenterEntity> data = new ArrayList<ActiveCenterEntity>();
	private LayoutInflater inflater;
	private Context context;
	private Activity activity;

	public ActiveCenterAdapter(Context context, List<ActiveCenterEntity> data)
	{
		this.data = data;
		this.context = context;
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		this.activity = (Activity) context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		// getItem and getItemId return null and 0 for every position, so they give no access to
		// the entity; getView reads data directly by position.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// A fresh holder is made on each call but is kept only when a new row is inflated; a
		// recycled row swaps it for the holder stored in its tag.
		ViewHolder holder = new ViewHolder();
		if (null == view)
		{
			view = inflater.inflate(R.layout.active_item_style, null);
			holder.tvTextTitle = (TextView) view
					.findViewById(R.id.tv_active_title);
			holder.tvTextContent = (TextView) view
					.findViewById(R.id.tv_active_content);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_active_time);

			holder.tvTwContent = (TextView) view.findViewById(R.id.tv_tw_content);
			holder.rlLookingDesc = (RelativeLayout) view
					.findViewById(R.id.rl_looking_desc);
			holder.rlTextContainer = (RelativeLayout) view
					.findViewById(R.id.rl_text_container);
			holder.rlTwContainer = (RelativeLayout) view
					.findViewById(R.id.rl_tw_container);
			//医生相关信息
			holder.rldoctorMsgContainer = (RelativeLayout) view
					.findViewById(R.id.rl_doctor_msg_container);
			holder.tvActiveDocLevel = (TextView) view
					.findViewById(R.id.tv_active_doc_level);
			holder.tvActiveDocName = (TextView) view
					.findViewById(R.id.tv_active_doc_name);
			holder.tvActiveDocRightTag = (TextView) view
					.findViewById(R.id.tv_active_doc_right_tag);
			holder.ivActiveDocHead = (ImageView) view.findViewById(R.id.iv_active_doc_head);
			holder.ivActiveDocTagRight = (ImageView) view.findViewById(R.id.iv_active_doc_tag_right);
			holder.rlRootContainer = (RelativeLayout) view
					.findViewById(R.id.rl_root_container);

			holder.ivTextIcon = (ImageView) view
					.findViewById(R.id.iv_active_icon);

			holder.ivTwAd = (ImageView) view.findViewById(R.id.iv_tw_ad_img);

			// Storing the holder as the tag is what lets the else branch skip every findViewById
			// on reuse.
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		if (null != data && data.size() > 0)
		{
		ActiveCenterEntity entity = data.get(position);
		// Keeps the text before the first space, e.g. "day hh:mm" gives "day". A date with no
		// space is shown whole.
		String active_time = entity.getActivtDate().split(" ")[0];
		holder.tvTime.setText(active_time);
		
		// "1" sets the new-task icon; "2" and any other value the layout's own icon, so a recycled
		// row does not keep the icon of the row it last showed.
		if(entity.getIden().equals("1")){
			holder.ivTextIcon.setBackgroundResource(R.drawable.active_new_task);
		}else{
			holder.ivTextIcon.setBackgroundResource(R.drawable.active_icon);
		}
		
		
			// 文字 标题和内容
			if (entity.getActiveType().equals("0"))
			{
				holder.rlTwContainer.setVisibility(View.GONE);
				holder.rlTextContainer.setVisibility(View.VISIBLE);
				// 活动标题的加载
				holder.tvTextTitle.setText(entity.getActiveTitle());
				// 活动内容的加载
				holder.tvTextContent.setText(entity.getActiveContent());
			}
			// 图文
			else
			{
				TestLogUtils.i("图文，entity_url：" + entity.getActiveImgUrl());
				holder.rlTwContainer.setVisibility(View.VISIBLE);
				holder.rlTextContainer.setVisibility(View.GONE);
				holder.tvTwContent.setText(entity.getActiveTitle());
				//图片下载
				ImageLoader.getInstance().displayImage(entity.getActiveImgUrl(), holder.ivTwAd, AppUtil.getImageOptions(R.drawable.ic_xgjk));
			}
			
			
			//关注医生测试
			TestLogUtils.i("关注医生测试"+entity.toString());
			// The null check comes first, so a missing source hides the doctor block instead of
			// throwing. Only "1" shows the block, and both branches set the tag icon's visibility,
			// which resets it for recycled rows.
			if (entity.getMsgBusSource() != null && entity.getMsgBusSource().equals("1")) {
				holder.rldoctorMsgContainer.setVisibility(View.VISIBLE);
				//医生名字
				holder.tvActiveDocName.setText(entity.getKfName());
				//职称
				holder.tvActiveDocLevel.setText(entity.getKfLevel());
				
				//头像
				ImageLoader.getInstance().displayImage(entity.getKfHeadUrl(), holder.ivActiveDocHead, AppUtil.getDisplayImageOptions(R.drawable.touxiangdefore));
				
				//tag
				holder.tvActiveDocRightTag.setText(entity.getMsgTagName());
				holder.ivActiveDocTagRight.setVisibility(View.VISIBLE);
			} else {
				//隐藏
				holder.rldoctorMsgContainer.setVisibility(View.GONE);
				holder.ivActiveDocTagRight.setVisibility(View.GONE);
			}
			
		}else{
			view=null;
		}

		return view;
	}

	/**
	 * Caches each row's child views so a bind does not search the view tree again.
	 */
	class ViewHolder
	{
		// 标题
		TextView tvTextTitle;
		// 内容
		TextView tvTextContent;
		// 时间
		TextView tvTime;

		// 内容
		TextView tvTwContent;
		// 关注
		RelativeLayout rlLookingDesc;
		// 文字内容
		RelativeLayout rlTextContainer;
		// 图片加文字
		RelativeLayout rlTwContainer;
		//关注医生容器
		RelativeLayout rldoctorMsgContainer;
		//医生职称
		TextView tvActiveDocLevel;
		//医生名字
		TextView tvActiveDocName;
		//标签
		TextView tvActiveDocRightTag;
		//关注医生的图像
		ImageView ivActiveDocHead;
		//关注医生的底部tag
		ImageView ivActiveDocTagRight;
		// 最外面的容器
		RelativeLayout rlRootContainer;

		ImageView ivTextIcon;
		// 广告图片
		ImageView ivTwAd;
	}

}
