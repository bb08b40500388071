/*
 * Instrumented base fragment holding three shared constants, REFRESH_NODATA, REFRESH_INIT and
 * REFRESH_FINISH, valued 0 to 2.
 */
package com.drasafen.health;

import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BaseFragment extends Fragment {
	public static final int REFRESH_NODATA = 0;
	public static final int REFRESH_INIT = 1;
	public static final int REFRESH_FINISH = 2;
}
