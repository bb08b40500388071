/*
 * Lazily created singleton that fetches the signed-in user's coupon list through
 * BaseModel.serviceRequest. It sends a flat array made of the method name followed by key/value
 * pairs: account id, page 1, up to 200 entries and status 0.
 */
package com.drasafen.health.description.model;

import android.content.Context;

import com.drasafen.health.utils.BaseModel;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;

public class AffirmOrderMsgModel extends BaseModel {

    private static AffirmOrderMsgModel affirmOrderMsgModel = null;

    private ServiceResult serviceResult = null;

    private static Context context;

    /**
     * Each call overwrites the shared static context, even when the instance already exists, so
     * requests use the context from the latest getInstance call.
     */
    public static AffirmOrderMsgModel getInstance(Context c) {
        context = c;
        if (affirmOrderMsgModel == null) {
            affirmOrderMsgModel = new AffirmOrderMsgModel();
        }
        return affirmOrderMsgModel;
    }

    private AffirmOrderMsgModel() {

    }

    public void getCouponList(ServiceResult serviceResult){
        Object[] arr = new Object[]{
                "account.coupon.list", "accountid", UserCenterInfo.getUserId()
                ,"pagecount","1","number","200","status","0"};

        // Both overloads send the same request. This one passes false as the last boolean
        // argument, while the other overload lets the caller choose that value.
        serviceRequest(context, arr, Constant.ComValue.Comm_URL, true, false, serviceResult);
    }
    public void getCouponList(boolean loadingBar,ServiceResult serviceResult){
        Object[] arr = new Object[]{
                "account.coupon.list", "accountid", UserCenterInfo.getUserId()
                ,"pagecount","1","number","200","status","0"};

        serviceRequest(context, arr, Constant.ComValue.Comm_URL, true, loadingBar, serviceResult);
    }


}
