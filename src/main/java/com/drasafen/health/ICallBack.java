/*
 * Abstract three-hook callback: preparation, success with a JSONObject, failure with code and
 * message.
 */
package com.drasafen.health;

import org.json.JSONObject;

public abstract class ICallBack {

    abstract public void onPreExecute();

    abstract public void onSuccess(JSONObject json);

    abstract public void onFail(String failCode, String failMessage);


}
