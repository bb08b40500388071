/*
 * Abstract callback pairing a preparation hook with a JSON success handler.
 */
package com.drasafen.health;

import org.json.JSONObject;

public abstract class DataCallBack {

	abstract public void onPreExecute();

	abstract public void onSuccess(JSONObject json);

}
