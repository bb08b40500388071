package com.drasafen.health.patient.model;

import android.content.Context;

import com.drasafen.health.patient.entity.PatientEntity;
import com.drasafen.health.utils.BaseModel;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;

import java.lang.ref.WeakReference;

public class PatientModel extends BaseModel {
	private static WeakReference<Context> context;
	/**
	 * Single shared instance. Each getInstance call replaces the static context, so every request
	 * uses the context from the latest call. It is held weakly, so a finished Activity is not kept.
	 */
	private static PatientModel model;

	public static PatientModel getInstance(Context mContext) {
		context = new WeakReference<Context>(mContext);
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
		serviceRequest(context.get(), params, Constant.ComValue.Comm_URL, true, true,
				serviceResult);
	}
	/** 获取病人列表*/
	public void getPatientList(ServiceResult serviceResult) {
		Object[] params = new Object[]{
				"persona.patient.list", "accountid",
				UserCenterInfo.getUserId()
		};
		
		serviceRequest(context.get(), params, Constant.ComValue.Comm_URL, true, true,
				serviceResult);
	}
}
