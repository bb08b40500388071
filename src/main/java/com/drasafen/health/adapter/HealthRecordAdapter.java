/*
 * Binds health record entries to list rows showing the doctor, date, complaint and advice, and
 * lets the user rate each piece of advice as useful or not useful once. A delete mode, switched by
 * delStateShift, changes each row's icon; in that mode a tap on the icon opens a confirm dialog
 * and remembers the tapped position for getWantDelIndex. A rating updates the entity in the shared
 * list, posts the flag to the server, writes it to the local database, then redraws the list so
 * the row shows its locked state.
 */
package com.drasafen.health.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.entity.HealthRecordEntity;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.DataBaseHelp;
import com.drasafen.health.utils.ListBaseAdapter;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class HealthRecordAdapter extends ListBaseAdapter{
	private LayoutInflater inflater;//得到一个LayoutInfalter对象用来导入布局
	/**
	 * Overwritten on every getView call, so it only refers to the row being built at that moment.
	 */
	private ViewHolder holder;//自定义的一个ViewHolder，持有布局中的各个控件
	private boolean isClick = false; // 标示是否已经操作过
	private boolean delFlag = false;
	/**
	 * Stays -1 until a delete icon is tapped in delete mode, then keeps the last tapped position
	 * even if the dialog is cancelled.
	 */
	private int wantDelIndex = -1;
	private Context context;
	private List<HealthRecordEntity> data;

	public HealthRecordAdapter(Context context,List<HealthRecordEntity> data){
		inflater = LayoutInflater.from(context);
		this.delFlag = false;
		this.context = context;
		this.data = data;
	}
	
	//利用delFlag作为是否可以进行删除操作的标记,wantDelIndex作为想要删除的item的index的标记
	public void delStateShift(){
		// Only flips the flag; the icons are set in getView, so they change only after the list is
		// redrawn.
		if(delFlag){
			this.delFlag = false;
		}else{
			this.delFlag = true;
		}
	}
	public int getWantDelIndex(){
		return wantDelIndex;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated each time, so listeners and rating
		// drawables from an earlier row never carry over, at the cost of one inflation per row
		// shown.
		holder = new ViewHolder();
		isClick = false;
		convertView = inflater.inflate(R.layout.item_health_record, null);
		holder.ivRecordDocAvatar = (ImageView) convertView.findViewById(R.id.iv_record_doc_avatar);
		holder.tvDocAdvise = (TextView) convertView.findViewById(R.id.tv_doc_advise);
		holder.tvMainSuitContent = (TextView) convertView.findViewById(R.id.tv_main_suit_content);
		holder.tvNotUse = (TextView) convertView.findViewById(R.id.tv_not_user);
		holder.tvOfUse = (TextView) convertView.findViewById(R.id.tv_of_user);
		holder.tvRecordZwys = (TextView) convertView.findViewById(R.id.tv_record_zwys);
		holder.tvRecordDate = (TextView) convertView.findViewById(R.id.tv_record_date);
		holder.tvRecordDocName = (TextView) convertView.findViewById(R.id.tv_record_doc_name);
		holder.tvAllofOrNone = (TextView) convertView.findViewById(R.id.tv_allof_or_none);
		holder.ivDelIcon = (ImageView) convertView.findViewById(R.id.iv_del_icon);
		holder.rlDelIcon = (RelativeLayout) convertView.findViewById(R.id.rl_del_icon);
		
		// With an empty list the bare inflated layout is returned; otherwise position must lie
		// within data.
		if(data.size()>0){
			HealthRecordEntity hre = data.get(position);
			holder.tvRecordDate.setText(hre.getCreateTime());
			holder.tvRecordDocName.setText(hre.getKfName());
			holder.tvMainSuitContent.setText(hre.getQuestion());
			holder.tvDocAdvise.setText(hre.getAdvise());
			if(!delFlag){// 是否可删除状态
				holder.ivDelIcon.setBackgroundResource(R.drawable.shape_circle_red_9);
			}else{
				holder.ivDelIcon.setBackgroundResource(R.drawable.icon_health_record_del);
			}
			holder.rlDelIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (delFlag) {
						// The dialog is started before the index is stored; the adapter removes
						// nothing itself and only exposes the index through getWantDelIndex.
						DialogUtil.startTwoBtnDialog(context, "确定删除该条健康档案？", "确定", "取消");
						wantDelIndex = position;
					}
				}
			});
			final String kfUserName = hre.getKfUsername();
			holder.tvRecordZwys.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "healthRecord_btn_shanchu");
					// Opens the doctor's page, passing the record's doctor username as the
					// kf_account query parameter.
					PublicClass.goWebPage(context, "DoctorHome.html?kf_account=" + kfUserName, true, true);
				}
			});
			if (hre.getPraiseFlag().equals("0")) {// 是否已经评价过
				// Only records whose flag is "0" get rating listeners; a tap writes "1" (useful)
				// or "2" (not useful), which sends the next getView into the locked branch below.
				holder.tvOfUse.setClickable(true);
				holder.tvNotUse.setClickable(true);
				holder.tvOfUse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Drawable drawable_true = context.getResources().getDrawable(R.drawable.icon_advise_use_sel);
						// setCompoundDrawables draws with the drawable's own bounds, so they are
						// set to its minimum size first; without this the icon would have no size.
						drawable_true.setBounds(0, 0, drawable_true.getMinimumWidth(), drawable_true.getMinimumHeight());
						((TextView) v).setCompoundDrawables(null, null, drawable_true, null);
						data.get(position).setPraiseFlag("1");
						// The server post and the local write both start at once; the local flag
						// does not wait for the server reply.
						changePraiseStates2Service(data.get(position).getAdviseId(), "1");
						changePraiseStates2Local(data.get(position).getAdviseId(), "1");
						// The redraw rebuilds this row from the updated entity, which now takes
						// the locked branch without listeners.
						notifyDataSetChanged();
					}
				});
				holder.tvNotUse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Drawable drawable_true = context.getResources().getDrawable(R.drawable.icon_advise_no_use_sel);
						drawable_true.setBounds(0, 0, drawable_true.getMinimumWidth(), drawable_true.getMinimumHeight());
						((TextView) v).setCompoundDrawables(null, null, drawable_true, null);
						data.get(position).setPraiseFlag("2");
						changePraiseStates2Service(data.get(position).getAdviseId(), "2");
						changePraiseStates2Local(data.get(position).getAdviseId(), "2");
						notifyDataSetChanged();
					}
				});
			} else {
				holder.tvNotUse.setClickable(false);
				holder.tvOfUse.setClickable(false);
				if (hre.getPraiseFlag().equals("1")) {// 赞
					Drawable drawable_true = context.getResources().getDrawable(R.drawable.icon_advise_use_sel);
					drawable_true.setBounds(0, 0, drawable_true.getMinimumWidth(), drawable_true.getMinimumHeight());
					holder.tvOfUse.setCompoundDrawables(null, null, drawable_true, null);
				} else {// 无用
					// Any flag other than "0" and "1", not only "2", is shown as not useful.
					Drawable drawable_true = context.getResources().getDrawable(R.drawable.icon_advise_no_use_sel);
					drawable_true.setBounds(0, 0, drawable_true.getMinimumWidth(), drawable_true.getMinimumHeight());
					holder.tvNotUse.setCompoundDrawables(null, null, drawable_true, null);
				}
			}
			// 头像网络加载
			ImageLoader.getInstance().displayImage(hre.getKfHeadurl(), holder.ivRecordDocAvatar,
					AppUtil.getDisplayImageOptions(R.drawable.r_doctor));
		}
		return convertView;
	}
	//赞无用状态上传服务器
	private void changePraiseStates2Service(String id,String af) {
		// The first element is the method name, the rest are key/value pairs: advice id, then
		// praise flag.
		Object[] params = { 
				"account.health.record.praise", 
				"adviseid",id ,
				"praiseflag",af};
		
		DataCallBackNew mCallBackNew = new DataCallBackNew() {
			@Override
			public void onSuccess(JSONObject json) {}
		};
		
		new NetWorkRequest(mCallBackNew, Constant.ComValue.Comm_URL, true)
		.started(params);
	}
	//赞无用状态保存在本地 数据库
	private void changePraiseStates2Local(String id, String af) {
		// Writes the same flag for the advice id into the local database through the DataBaseHelp
		// singleton.
		DataBaseHelp.getInstance(context).updatePraiseFlag(id, af);
	}


	/**
	 * 缓存类 持有数据用的
	 */
	private class ViewHolder {
		public ImageView ivRecordDocAvatar;
		public TextView tvDocAdvise;
		public TextView tvMainSuitContent;
		public TextView tvNotUse;
		public TextView tvOfUse;
		public TextView tvRecordZwys;
		public TextView tvRecordDate;
		public TextView tvRecordDocName;
		public TextView tvAllofOrNone;
		public ImageView ivDelIcon;
		public RelativeLayout rlDelIcon;
	}

}
