/*
 * Makes onPreExecute and onFail no-ops, so subclasses implement only onSuccess.
 */
package com.drasafen.health;

public abstract class DataCallBackNew extends ICallBack {

	@Override
	public void onPreExecute() {
	}

    @Override
    public void onFail(String failCode, String failMessage) {
    }


}
