/*
 * Shows the patients of an account in a list, reusing row views through a holder kept in each
 * view's tag. The account owner's row shows sex, age and a radio selection mark, while every other
 * patient's row shows only the name and a forward arrow.
 */
package com.drasafen.health.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.patient.entity.PatientEntity;
import com.drasafen.health.utils.ListBaseAdapter;

import java.util.List;

public class PatientAdapter extends ListBaseAdapter {
	
	public Context mContext;
	
	
	public PatientAdapter(Context mContext, List<PatientEntity> data) {
		this.mContext = mContext;
		this.data = data;
	}



	public class ViewHolder{
		private TextView pName;
		private TextView pAge;
		private TextView pSex;
		private ImageView ivNext;
		private ImageView ivSel;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once; a recycled row gets them back from
		// its tag.
		if(view == null){
			view = View.inflate(mContext, R.layout.patient_item, null);
			holder = new ViewHolder();
			holder.pName = (TextView) view.findViewById(R.id.tv_p_name);
			holder.pAge = (TextView) view.findViewById(R.id.tv_p_age);
			holder.pSex = (TextView) view.findViewById(R.id.tv_p_sex);
			holder.ivNext = (ImageView) view.findViewById(R.id.iv_p_next);
			holder.ivSel = (ImageView) view.findViewById(R.id.iv_p_sel);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// When data is null the view is returned as is, so a recycled row keeps its old content.
		if(data != null){
			PatientEntity patient = (PatientEntity) data.get(position);
			holder.pName.setText(patient.getpName());//姓名
			if(patient.getpIden() == 0){//账号所有人本身
				// Any isSel value other than 0 counts as selected.
				if(patient.getIsSel() == 0){//未选中默认状态
					holder.ivSel.setImageResource(R.drawable.ic_radio_def);
				}else{//选中
					holder.ivSel.setImageResource(R.drawable.ic_radio_gouxuan);
				}
				holder.pSex.setText(patient.getpSex());//性别
				holder.pAge.setText(patient.getpAge());//年龄
				holder.ivSel.setVisibility(View.VISIBLE);
				holder.ivNext.setVisibility(View.GONE);
			}else{//账号所有人以外
				holder.ivNext.setVisibility(View.VISIBLE);
				holder.ivSel.setVisibility(View.GONE);
			}
		}
		
		return view;
	}

}
