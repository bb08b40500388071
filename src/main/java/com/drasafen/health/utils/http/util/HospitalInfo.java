/*
 * Wraps several ACache stores used as the app's local settings: the default hospital, the chosen
 * and located areas, coordinates, search history, a notification flag, an ad URL and a scroll
 * position. Each group lives in its own named cache, so clearing one leaves the others intact.
 * Values go in and out as JSON objects, strings or a boxed Integer, with no network access.
 */
package com.drasafen.health.utils.http.util;

import com.drasafen.health.MyApplication;
import com.drasafen.health.utils.ACache;
import com.drasafen.health.utils.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalInfo {
	public static final String CACHE_NAME = "hospital_info";
	/**
	 * Created lazily by getInstance; because the field is public it can also be read directly, and
	 * it stays null until getInstance first runs.
	 */
	public static ACache cache;

	public static ACache getInstance() {
		if (cache == null) {
			cache = ACache.get(MyApplication.getInstance(), CACHE_NAME);
		}
		return cache;
	}

	/**
	 * 缓存默认的医院信息
	 * 
	 * @param jsonObject
	 */
	public static void setDefaultHospitalCache(final JSONObject jsonObject) {
		// Stores the whole object plus its hsp_id and location as separate strings, so
		// getDefaultHospitalId and getDefaultHospitalLocation read them without parsing; optString
		// stores a default rather than failing when a field is absent.
		ACache aCache = getInstance();
		aCache.put("defalut_hospital", jsonObject);
		aCache.put("hsp_id", jsonObject.optString("hsp_id"));
		aCache.put("location", jsonObject.optString("location"));

	}

	/**
	 * 设置医院的id
	 * 
	 * @param id
	 */
	public static void setDefaultHospitalId(String id) {
		ACache aCache = getInstance();
		aCache.put("hsp_id", id);
	}

	/**
	 * 获取缓存数据中的hsp_id
	 */
	public static String getDefaultHospitalId() {
		// Opens the hospital_info cache by name instead of through getInstance; both reach the
		// same cache name.
		ACache mCache = ACache.get(MyApplication.getInstance(), CACHE_NAME);
		return mCache.getAsString("hsp_id");
	}

	public static String getDefaultHospitalLocation() {

		return getInstance().getAsString("location");
	}

	/**
	 * 切换城市以需清空
	 */
	public static void clearHospitalInfo() {
		// This also drops the stored default-hospital object; the area, coordinate, history and
		// other caches are left alone.
		getInstance().clear();

	}

	/**
	 * 缓存切换的地区对象
	 * 
	 * @param choiced
	 */
	public static void setChoiceAera(JSONObject choiced) {

		// The chosen area and the located area use separate caches, "area" and "larea", so setting
		// one never overwrites the other.
		ACache mcache = ACache.get(MyApplication.getInstance(), "area");
		mcache.put("choice", choiced);
	}
	
	/**
	 * 获取的是切换之后的地区对象
	 * @return
	 */
	public static JSONObject getChoiceAera() {
		ACache mCache = ACache.get(MyApplication.getInstance(), "area");
		return mCache.getAsJSONObject("choice");
	}
	
	/**
	 * 缓存定位好的城市
	 * @param location
	 */
	public static void setLocationAera(JSONObject location) {
		ACache mcache = ACache.get(MyApplication.getInstance(), "larea");
		mcache.put("location", location);
	}
	
	/**
	 * 取定位好的地区对象，
	 * @return
	 */
	public static JSONObject getLocationAera() {
		ACache mCache = ACache.get(MyApplication.getInstance(), "larea");
		return mCache.getAsJSONObject("location");
	}

	/**
	 * 缓存定位好的经纬度
	 * 
	 * @param json
	 */
	public static void setLatlng(JSONObject json) {

		ACache mcache = ACache.get(MyApplication.getInstance(), "latlng");
		mcache.put("latlng", json);
	}

	/**
	 * 取定位好的经纬度
	 */
	public static JSONObject getLatlng() {

		ACache mcache = ACache.get(MyApplication.getInstance(), "latlng");
		return mcache.getAsJSONObject("latlng");
	}

	/**
	 * Same flow as the doctor search history, but the check is at 20: when the list from
	 * AppUtil.findSameItem holds exactly 20 entries, AppUtil.deleteLeastItem runs on "time" before
	 * the new entry is appended, and the list is then sorted ascending by time.
	 */
	public static void setSearchHistory(String text) {
		ACache aCache = ACache.get(MyApplication.getInstance(), "search_history");

		JSONArray array = getSearchHistory();

		try {
			JSONObject json = new JSONObject();
			json.put("name", text);
			json.put("time", System.currentTimeMillis());

			if (AppUtil.hasContent(array)) {
				array = AppUtil.findSameItem(array, text);
				if (array.length() == 20) {
					array = AppUtil.deleteLeastItem(array, "time");
				}
				array.put(json);

			} else {
				array = new JSONArray();
				array.put(json);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		array = AppUtil.sortJArrayAsc(array, "time");
		aCache.put("history", array);
	}

	public static JSONArray getSearchHistory() {
		ACache aCache = ACache.get(MyApplication.getInstance(), "search_history");
		return aCache.getAsJSONArray("history");
	}

	public static void clearSearchHistory() {
		ACache aCache = ACache.get(MyApplication.getInstance(), "search_history");
		aCache.clear();
	}

	public static void setNotification(boolean isnew) {
		ACache aCache = ACache.get(MyApplication.getInstance(), "notification");
		if(isnew)
		aCache.put("notification", "true");
		else
			aCache.put("notification", "false");

	}

	public static boolean getNotification() {
		ACache aCache = ACache.get(MyApplication.getInstance(), "notification");
		String isnew = aCache.getAsString("notification");
		// Only the stored string "true" counts; "false", nothing stored, or any other text all
		// give false.
		if (AppUtil.hasContent(isnew)&&"true".equals(isnew)) {
			return true;
		} else {
			return false;
		}

	}
	
	public static void setHospitalADUrl(String url){
		ACache aCache = ACache.get(MyApplication.getInstance(), "hospitalad");
		aCache.put("url", url);
	}
	
	public static String getHospitalADUrl(){
		ACache aCache = ACache.get(MyApplication.getInstance(), "hospitalad");
		return aCache.getAsString("url");
	}
	
	
	public static void setPosition(int x){
		ACache aCache = ACache.get(MyApplication.getInstance(), "position");
		// The value is boxed as an Integer so that getPosition can cast the cached object back.
		aCache.put("scrollx", Integer.valueOf(x));
	}
	
	public static int getPosition(){
		ACache aCache = ACache.get(MyApplication.getInstance(), "position");
		return (Integer) aCache.getAsObject("scrollx");
	}
}
