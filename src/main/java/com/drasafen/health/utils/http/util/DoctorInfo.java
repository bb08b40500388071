/*
 * Loads the default hospital's doctor list and duty schedule through BeanInfo, caching them in the
 * doctor_info ACache, and keeps queue and doctor search histories in caches of their own.
 * getDoctorSchedule builds on getAllDoctorInfo: the schedule reply is a list of doctor ids, which
 * are swapped for the full doctor objects keyed by dr_id. Both requests take the hospital id
 * stored by HospitalInfo.
 */
package com.drasafen.health.utils.http.util;

import com.drasafen.health.MyApplication;
import com.drasafen.health.utils.ACache;
import com.drasafen.health.utils.AppUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfo {
	public static final String CACHE_NAME = "doctor_info";

	/**
	 * 获取所有的医生
	 * 
	 * @return
	 */
	public static JSONArray getAllDoctorInfo() {
		ACache mCache = ACache.get(MyApplication.getInstance(), CACHE_NAME);

		// A cached list that AppUtil.hasContent accepts is returned without a request.
		JSONArray doctArray = mCache.getAsJSONArray("hospital.doctor.data");
		// A cache hit skips the request until the entry expires or clearDoctorCache empties the
		// cache.
		if (AppUtil.hasContent(doctArray)) {
			return doctArray;
		}
		String[] bodyParams = { "hsp_id", HospitalInfo.getDefaultHospitalId(), "dp_id", "all", "dr_id", "all" };
		// getJsonArray returns an empty array, never null, when the reply lacks an "li" array, and
		// that result is cached as it is.
		doctArray = BeanInfo.getJsonArray("hospital.doctor.data", bodyParams);
		// 缓存五天
		mCache.put("hospital.doctor.data", doctArray, 432000);

		return doctArray;
	}

	/**
	 * 获取排班信息 dp_id=all 时获取所有的
	 * 
	 * @param dp_id
	 * @return
	 */
	public static JSONArray getDoctorSchedule(String dp_id) {
		Map<String, JSONObject> doctMap = AppUtil.jsonArrayToMap(getAllDoctorInfo(), "dr_id");
		Object[] bodyParams = { "hsp_id", HospitalInfo.getDefaultHospitalId(), "dp_id", dp_id };
		JSONArray array;
		JSONArray scheDoct = new JSONArray();
		// Only the "all" schedule is cached; a single department is always fetched fresh.
		if ("all".equals(dp_id)) {
			ACache mCache = ACache.get(MyApplication.getInstance(), CACHE_NAME);
			scheDoct = mCache.getAsJSONArray("schedule.doctor.list");
			if (AppUtil.hasContent(scheDoct)) {
				return scheDoct;
			}
			scheDoct = new JSONArray();
			array = BeanInfo.getJsonArray("schedule.doctor.list", bodyParams);
			for (int i = 0; i < array.length(); i++) {
				// Each entry is read as a string id; for example, ids ["7","9"] become the doctor
				// objects stored under those dr_ids, and an unmatched id gives a null lookup.
				scheDoct.put(doctMap.get(array.optString(i)));
			}
			mCache.put("schedule.doctor.list", scheDoct, 432000);

		} else {
			scheDoct = new JSONArray();
			array = BeanInfo.getJsonArray("schedule.doctor.list", bodyParams);
			for (int i = 0; i < array.length(); i++) {
				scheDoct.put(doctMap.get(array.optString(i)));
			}
		}

		return scheDoct;
	}

	/**
	 * Empties doctor_info, so the next doctor list and the next "all" schedule both come from the
	 * server.
	 */
	public static void clearDoctorCache() {
		ACache mCache = ACache.get(MyApplication.getInstance(), CACHE_NAME);
		mCache.clear();
	}

	/**
	 * Adds text with the current time: the stored list passes through AppUtil.findSameItem, and if
	 * that leaves exactly 3 entries, AppUtil.deleteLeastItem runs on "time" before the new entry
	 * is appended; the result is sorted ascending by time and saved.
	 */
	public static void setQueueSearchHistory(String text) {
		ACache aCache = ACache.get(MyApplication.getInstance(), "queue_history");

		JSONArray array = getQueueSearchHistory();

		try {
			JSONObject json = new JSONObject();
			json.put("name", text);
			json.put("time", System.currentTimeMillis());

			if (AppUtil.hasContent(array)) {
				array = AppUtil.findSameItem(array, text);
				if (array.length() == 3) {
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

	public static JSONArray getQueueSearchHistory() {
		ACache aCache = ACache.get(MyApplication.getInstance(), "queue_history");
		return aCache.getAsJSONArray("history");
	}

	public static void clearQueueSearchHistory() {
		ACache aCache = ACache.get(MyApplication.getInstance(), "queue_history");
		aCache.clear();
	}

	/**
	 * This uses the same steps and the same 3-entry check as setQueueSearchHistory, but keeps the
	 * list in the doctor_history cache.
	 */
	public static void setDrSearchHistory(String text) {
		ACache aCache = ACache.get(MyApplication.getInstance(), "doctor_history");

		JSONArray array = getDrSearchHistory();

		try {
			JSONObject json = new JSONObject();
			json.put("name", text);
			json.put("time", System.currentTimeMillis());

			if (AppUtil.hasContent(array)) {
				array = AppUtil.findSameItem(array, text);
				if (array.length() == 3) {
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

	public static JSONArray getDrSearchHistory() {
		ACache aCache = ACache.get(MyApplication.getInstance(), "doctor_history");
		return aCache.getAsJSONArray("history");
	}

	public static void clearDrSearchHistory() {
		ACache aCache = ACache.get(MyApplication.getInstance(), "doctor_history");
		aCache.clear();
	}

}
