/* Stand-in for AMap location (not available here): location options. The client locates nothing,
 * so only the once-latest flag, which the app reads back, is kept; the other settings are dropped. */
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	private boolean onceLocationLatest;

	public void setLocationMode(AMapLocationMode mode) {
	}

	public void setNeedAddress(boolean needAddress) {
	}

	public void setOnceLocation(boolean once) {
	}

	public boolean isOnceLocationLatest() {
		return onceLocationLatest;
	}

	public void setOnceLocationLatest(boolean latest) {
		onceLocationLatest = latest;
	}

	public void setWifiActiveScan(boolean scan) {
	}

	public void setMockEnable(boolean mock) {
	}

	public void setInterval(long interval) {
	}
}
