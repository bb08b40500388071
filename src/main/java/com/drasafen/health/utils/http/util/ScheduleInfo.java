/*
 * Keeps department data for the default hospital in a disk cache named "department_info", fetching
 * it through BeanInfo whenever the cached copy has no content. getAllDept turns the full
 * department list into a map keyed by "dp_id". getScheDeptList takes the scheduled department tree
 * and resolves each second-level id against that map. As it does so, it stores each department's
 * children under the list key plus the department id, and getChildScheDept reads only those
 * entries. So getChildScheDept finds data only after getScheDeptList has run and the entries have
 * not expired or been cleared.
 */
package com.drasafen.health.utils.http.util;

import com.drasafen.health.MyApplication;
import com.drasafen.health.utils.ACache;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.DateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 科室的各种信息
 */
public class ScheduleInfo {

	public static ACache scheduleCache;
	public static final String CACHE_NAME = "department_info";

	/**
	 * Created on first use and then shared by every static method here.
	 */
	public static ACache getInstance() {
		if (scheduleCache == null) {
			scheduleCache = ACache.get(MyApplication.getInstance(),
					CACHE_NAME);
		}
		return scheduleCache;
	}

	/**
	 * 将科室保存在本地
	 * 
	 * @return
	 */
	public static Map<String, JSONObject> getAllDept() {
		ACache ac = getInstance();
		JSONArray ja = ac
				.getAsJSONArray("hospital.department.data_1.0");
		// Refetched and stored for 432000 s (5 days) when AppUtil.hasContent is false for the
		// cached array.
		if (!AppUtil.hasContent(ja)) {
			ja = getDept();
			ac.put("hospital.department.data_1.0", ja, 432000);
		}
		// If two departments share a "dp_id", the later one in the array replaces the earlier one.
		Map<String, JSONObject> departMap = new HashMap<String, JSONObject>();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.optJSONObject(i);
			departMap.put(jo.optString("dp_id"), jo);
		}
		return departMap;
	}

	/**
	 * 获取出诊的科室列表
	 * 
	 * @return
	 */
	public static List<JSONObject> getScheDeptList() {
		ACache ac = getInstance();
		JSONArray ja = ac.getAsJSONArray("schedule.department.list_1.0");
		if (!AppUtil.hasContent(ja)) {
			ja = getScheDept();
			// The schedule tree is kept for 86400 s, one day, which is shorter than the five days
			// for full department data.
			ac.put("schedule.department.list_1.0", ja, 86400);
		}
		return getScheDept(getAllDept(), ja);
	}

	/**
	 * 调用访问网络,获取科室
	 * 
	 * @return
	 */
	public static JSONArray getDept() {
		// The first two values from DateHelper.getStartToEnd(7) are sent as time_from and time_to,
		// and "all" asks for every department.
		long[] ts = DateHelper.getStartToEnd(7);
		Object[] obj = new Object[] { "hsp_id",
				HospitalInfo.getDefaultHospitalId(), "time_from", ts[0],
				"time_to", ts[1], "dp_id", "all" };
		return BeanInfo.getJsonArray(
				"hospital.department.data", obj);
	}

	/**
	 * 符合出诊的科室
	 * 
	 * @param Alldept
	 * @param list_dept_service
	 * @return 出诊科室列表
	 */
	public static List<JSONObject> getScheDept(Map<String, JSONObject> Alldept,
			JSONArray list_dept_service) {
		List<JSONObject> list_Dept = new ArrayList<JSONObject>();

		for (int i = 0; i < list_dept_service.length(); i++) {
			JSONObject departParent = list_dept_service.optJSONObject(i);

			// A leaf department has no "children" key: at the first level it adds nothing, at the
			// second its cached list of children stays empty.
			JSONArray list_depart = departParent.optJSONArray("children");
			for (int j = 0; list_depart != null && j < list_depart.length(); j++) {
				JSONObject dept = list_depart.optJSONObject(j);
				String deptId = dept.optString("dp_id");
				// An id that is not in the full department map adds a null entry to the result.
				list_Dept.add(Alldept.get(deptId));

				JSONArray childList = dept.optJSONArray("children");
				JSONArray childDepts = new JSONArray();
				for (int k = 0; childList != null && k < childList.length(); k++) {
					JSONObject child = childList.optJSONObject(k);
					String childId = child.optString("dp_id");
					childDepts.put(Alldept.get(childId));
				}
				// The entry is written even when it is empty, and it replaces any earlier child
				// list for this id.
				getInstance().put("schedule.department.list_1.0" + deptId, childDepts, 86400);
			}
		}

		return list_Dept;
	}

	/**
	 * 调用访问网络,获取出诊的科室
	 * 
	 * @return
	 */
	public static JSONArray getScheDept() {
		Object[] obj = new Object[] { "hsp_id",
				HospitalInfo.getDefaultHospitalId(), };
		return BeanInfo.getJsonArray("schedule.department.list", obj);
	}

	/**
	 * 获取子科室
	 * 
	 * @return
	 */
	public static JSONArray getChildScheDept(String id) {
		ACache ac = getInstance();
		return ac.getAsJSONArray("schedule.department.list_1.0" + id);
	}

	/**
	 * 清除缓存
	 */
	public static void clearDeptCache() {
		getInstance().clear();
	}
}
