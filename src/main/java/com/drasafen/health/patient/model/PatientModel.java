package com.drasafen.health.patient.model;

import android.content.Context;

import com.drasafen.health.patient.entity.PatientEntity;
import com.drasafen.health.utils.BaseModel;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;

public class PatientModel extends BaseModel {
	private static Context context;
	/**
	 * Single shared instance. Each getInstance call replaces the static context, so every request
	 * uses the context from the latest call.
	 */
	private static PatientModel model;

	public static PatientModel getInstance(Context mContext) {
		context = mContext;
		if (model == null) {
			model = new PatientModel();
		}
		return model;
	}

	private PatientModel() {

	}

	/** 添加就诊人*/
	public void addPatient(PatientEntity entity, ServiceResult serviceResult) {
		// Service name first, then key/value pairs in order; the order must stay paired.
		Object[] params = new Object[] {
				"persona.patient.add", "accountid",
				UserCenterInfo.getUserId(), "alias",
				entity.getpName(), "age",
				entity.getpAge(), "sex",
				entity.getpSex()};
		// isNeedAnim is true here, so BaseModel casts context to Activity for the progress dialog;
		// pass an Activity to getInstance.
		serviceRequest(context, params, Constant.ComValue.Comm_URL, true, true,
				serviceResult);
	}
	/** 获取病人列表*/
	public void getPatientList(ServiceResult serviceResult) {
		Object[] params = new Object[]{
				"persona.patient.list", "accountid",
				UserCenterInfo.getUserId()
		};
		
		serviceRequest(context, params, Constant.ComValue.Comm_URL, true, true,
				serviceResult);
	}
}
