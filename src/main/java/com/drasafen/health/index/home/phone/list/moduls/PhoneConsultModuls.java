/*
 * Singleton that builds parameter arrays for the phone-consultation screens and passes them to
 * BaseModel.serviceRequest with the shared base URL. getInstance must run first with a Context,
 * because both request methods read it back from the static weak reference.
 */
package com.drasafen.health.index.home.phone.list.moduls;

import android.content.Context;

import com.drasafen.health.utils.BaseModel;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.TestLogUtils;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;

import java.lang.ref.WeakReference;

public class PhoneConsultModuls extends BaseModel {

    public void getPhoneAskDocList(String tagId, int pageCount, boolean isNeedProgress, ServiceResult serviceResult) {
        TestLogUtils.i("让我看看参数是啥："
                + tagId + ", pageCount: " + pageCount);
        // After the leading method name the array alternates key and value; the page size is fixed
        // at 10 and pageCount is sent as text, so page 2 sends "pagecount", "2".
        Object[] params = {"phoneask.dp.expert.list", "pagecount", pageCount + "", "number", "10", "ksid", tagId, "accountid", UserCenterInfo.getUserid()};
        serviceRequest(context.get(), params, Constant.ComValue.Base_URL, false, isNeedProgress, serviceResult);

    }

    /**
     * 获取导航数据
     */
    public void getNavData(ServiceResult serviceResult) {
        Object[] params = {"phoneask.dp.list"};
        // Unlike the list call, the argument where that call passes isNeedProgress is fixed to
        // true here.
        serviceRequest(context.get(), params, Constant.ComValue.Base_URL, false, true, serviceResult);
    }


    private PhoneConsultModuls() {
    }

    private static PhoneConsultModuls moduls;
    private static WeakReference<Context> context;

    /**
     * Every call replaces the shared static context, so earlier-obtained instances also send
     * requests with the latest caller's context. It is held weakly, so a closed screen is not kept.
     */
    public static PhoneConsultModuls getInstance(Context mContext) {

        context = new WeakReference<Context>(mContext);

        if (moduls == null) {
            moduls = new PhoneConsultModuls();
        }
        return moduls;
    }

}
