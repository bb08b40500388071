/*
 * Base Fragment that only adds a public isInit flag and three refresh-state constants for
 * subclasses to share.
 */
package com.drasafen.health.parents;

import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BaseFragment extends Fragment {

    public boolean isInit = false;
    public static final int REFRESH_NODATA=0; //无数据
    public static final int REFRESH_INIT=1; //初始化
    public static final int REFRESH_FINISH=2; //下拉刷新完成
}
