package com.drasafen.health.index.health.column.moduls;

import android.content.Context;

import com.drasafen.health.utils.BaseModel;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;

import java.lang.ref.WeakReference;

/**
 * 文件作用: 健康专栏
 */
public class HealthColumnModuls extends BaseModel {

    private static WeakReference<Context> context;
    private static HealthColumnModuls moduls;

    private HealthColumnModuls() {
    }

    /**
     * The context is static and replaced on every call. All requests use the context passed most
     * recently, whichever caller passed it. It is held weakly, so a closed screen is not kept.
     */
    public static HealthColumnModuls getInstance(Context context) {
        HealthColumnModuls.context = new WeakReference<Context>(context);
        if (moduls == null) {
            moduls = new HealthColumnModuls();
        }

        return moduls;
    }

    public void getArticleData(String tagId, int pageCount, boolean isNeedProgress, ServiceResult serviceResult) {
        // Pages are fixed at 10 articles, and the page number is sent as a string.
        Object[] params = {"expertcolumn.tag.article.list", "pagecount", pageCount+"", "number", "10", "tagid", tagId};
        serviceRequest(context.get(), params, Constant.ComValue.Base_URL, false, isNeedProgress, serviceResult);
    }

    public void getNavData(ServiceResult serviceResult) {
        Object[] params = {"expertcolumn.tag.list"};
        // The tag list request always shows a progress indicator.
        serviceRequest(context.get(), params, Constant.ComValue.Base_URL, false, true, serviceResult);
    }
}
