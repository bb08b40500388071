/*
 * Lazily created singleton with one request, which asks the common URL through
 * BaseModel.serviceRequest for the signed-in user's patient list, keyed by accountid.
 */
package com.drasafen.health.description.model;

import android.content.Context;

import com.drasafen.health.utils.BaseModel;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;

public class SymptomModel extends BaseModel {
    private static SymptomModel symptomModel = null;
    private static Context context;

    private ServiceResult serviceResult = null;


    public static SymptomModel getInstance(Context c) {
        // The static context is replaced on every getInstance call, so the request uses whichever
        // context was passed last.
        context = c;

        if (symptomModel == null) {
            symptomModel = new SymptomModel();
        }
        return symptomModel;
    }

    private SymptomModel() {

    }
    public void getPatientCount(ServiceResult serviceResult) {
        Object[] arr = new Object[]{
                "persona.patient.list", "accountid", UserCenterInfo.getUserId()
        };

        serviceRequest(context, arr, Constant.ComValue.Comm_URL, true, false, serviceResult);
    }
}
