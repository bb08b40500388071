/*
 * Lists the nearby hospitals passed to the constructor and lets the user make one the default
 * hospital, then returns to the screen named by the "intent" argument. initData either binds the
 * array to the list or, when it has no content, hides the list and shows the default-hospital
 * panel. A row tap and the button both go through handleData, which swaps the cached hospital
 * data, and then call backToMain. When no list was shown, the button first fetches the default
 * hospital from the server and moves on only after a successful reply.
 */
package com.drasafen.health.hospital;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasafen.health.BaseFragment;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.MainActivityPager;
import com.drasafen.health.R;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.utils.http.util.DoctorInfo;
import com.drasafen.health.utils.http.util.HospitalInfo;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.http.util.ScheduleInfo;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.ArrayBaseAdapter;
import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.HttpHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FgNearHospital extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView lvList;
	private HospitalAdapter hospitalAdatper;
	private Button mBtnDefault;
	private View mDefaultHsp;
	private View mLine;
	/**
	 * True only when the constructor's array had content; chooseDefaultHospital uses it to decide
	 * whether the button must fetch a hospital or can just leave.
	 */
	private boolean isGetdata=false;
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private JSONArray mDatas;
	private String activityid;

	public FgNearHospital() {

	}
	
	@SuppressLint("ValidFragment")
	public FgNearHospital(JSONArray mNearHospitals) {
		super();
		mDatas=mNearHospitals;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.hospital_list, null);
		initView(view);
		initData();
		return view;
	}

	
	private void initView(View view){
		lvList = (ListView) view.findViewById(R.id.lv_hospital);
		mDefaultHsp=view.findViewById(R.id.default_hsp);
		mLine = view.findViewById(R.id.line);
		mBtnDefault=(Button)view.findViewById(R.id.btn_default);
		mBtnDefault.setOnClickListener(this);
		hospitalAdatper = new HospitalAdapter();
		lvList.setAdapter(hospitalAdatper);
		lvList.setOnItemClickListener(this);									
	}
	private void initData(){
		// backToMain compares this value, so the fragment's arguments must carry "intent" before
		// the view is created.
		activityid=getArguments().getString("intent");
		
		if (AppUtil.hasContent(mDatas)) {
			isGetdata = true;
			hospitalAdatper.bindData(mDatas);
			hospitalAdatper.notifyDataSetChanged();		                        							
		} else {
			isGetdata = false;
			lvList.setVisibility(View.GONE);
			mLine.setVisibility(View.GONE);
			mDefaultHsp.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		chooseDefaultHospital();
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The cast expects the adapter's items to be the JSONObject hospital entries bound in
		// initData.
		JSONObject json = (JSONObject) parent.getItemAtPosition(position);
		handleData(json);
		HospitalInfo.setDefaultHospitalId(json.optString("hsp_id"));
		backToMain();
		NBSEventTraceEngine.onItemClickExit();
	}
	private void chooseDefaultHospital() {

		if(!isGetdata){
		// The array holds the method name "hospital.introduction.data", followed by the key
		// "hsp_id" and its value, the configured default hospital id.
		Object[] params = new Object[] { "hospital.introduction.data", "hsp_id", Constant.ComValue.DEFAULT_HSP_ID };
		new NetWorkRequest(new DataCallBackNew() {

			@Override
			public void onPreExecute() {
				DialogUtil.startProgressDialog(getActivity());
			}

			@Override
			public void onSuccess(JSONObject json) {
				handleData(json);
				HospitalInfo.setDefaultHospitalId(Constant.ComValue.DEFAULT_HSP_ID);
				DialogUtil.stopProgressDialog();
				backToMain();
			}

			@Override
			public void onFail(String code, String message) {
				// On failure only the progress dialog closes; the user stays on this screen and
				// can press the button again.
				DialogUtil.stopProgressDialog();
			}

		}, Constant.ComValue.Base_URL, false).started(params);
	 }else{
		 // With a list shown, the button leaves without touching the cached hospital or the
		 // default id.
		 backToMain();		 
	 }
	}

	private void handleData(JSONObject json) {
		// The three clear calls run before setDefaultHospitalCache, so the new object is written
		// after the reset instead of being wiped by it.
		ScheduleInfo.clearDeptCache();
		DoctorInfo.clearDoctorCache();
		HospitalInfo.clearHospitalInfo();
		HospitalInfo.setDefaultHospitalCache(json);
	}	
	private void backToMain() {
		Intent intent=new Intent();
		// "location" replaces this activity with a new MainActivityPager marked as coming from
		// location, and "main" finishes with result code 3 for the caller. Any other value stays
		// here and only shows the last HTTP return message as a toast.
		if(activityid.equals("location")){
			 intent.setClass(getActivity(), MainActivityPager.class);
	    	 intent.putExtra("intent", "location");
	         BaseUtils.animStartActivity(getActivity(), intent);
	 	     getActivity().finish();
		}else if(activityid.equals("main")){
		     getActivity().setResult(3);
		     BaseUtils.animFinish(getActivity());
		}else{
			AppUtil.toastMessage(HttpHelper.getReturnMessage());
		}
	}

	private class HospitalAdapter extends ArrayBaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row inflates the layout and stores its child views in a
			// ViewHolder tag, and a reused row takes them back from that tag.
			if (null == convertView) {
				convertView = View.inflate(getActivity(), R.layout.hospital_list_item, null);
				holder = new ViewHolder();
				holder.ivHospital = (ImageView) convertView.findViewById(R.id.iv_hospital_photo);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_hospital_name);
				holder.tvGrade = (TextView) convertView.findViewById(R.id.tv_grade);
				holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.ivLabelHot = (ImageView) convertView.findViewById(R.id.hot);
				holder.ivLabelUsual = (ImageView) convertView.findViewById(R.id.usual);
				holder.ivLabelFav = (ImageView) convertView.findViewById(R.id.fav);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject json = null;
			try {
				json = data.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (AppUtil.hasContent(json)) {
				// 填充数据
				holder.tvName.setText(json.optString("hsp_alias"));
				holder.tvGrade.setText(json.optString("hsp_grade"));
				ImageLoader.getInstance().displayImage(json.optString("hsp_logo"), holder.ivHospital, AppUtil.getImageOptions(R.drawable.hospital_default_icon));
				
				// 有经纬度时才显示距离
				JSONObject latlng = HospitalInfo.getLatlng();
				// The distance view is shown only when HospitalInfo holds a latitude and longitude
				// object; this method sets its visibility, not its text.
				if (AppUtil.hasContent(latlng)) {
					holder.tvDistance.setVisibility(View.VISIBLE);
				} else {
					holder.tvDistance.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views, so getView looks them up once per inflated row.
	 */
	static class ViewHolder {
		ImageView ivHospital;
		TextView tvName;
		TextView tvGrade;
		TextView tvDistance;
		ImageView ivLabelHot;
		ImageView ivLabelUsual;
		ImageView ivLabelFav;
	}
}
