/*
 * ICallBack base with empty onPreExecute and onFail, leaving subclasses only onSuccess.
 */
package com.drasafen.health.utils.http.util;

public abstract class DataCallBackNew extends ICallBack {

	@Override
	public void onPreExecute() {

	};

	@Override
	public void onFail(String code, String des) {
	}

}
