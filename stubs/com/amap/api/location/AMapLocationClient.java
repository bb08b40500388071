/* Stand-in for AMap location (not available here): a location client that never locates. */
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {
	private AMapLocationClientOption option;

	public AMapLocationClient(Context context) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}
}
