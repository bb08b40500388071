/*
 * onSensorChanged runs a two-state peak detector on every accelerometer event and calls onStep for
 * each peak it counts. onStep updates the shared PublicClass.TOTAL_SETP and CALORIE and stores the
 * count. An instance counts nothing until it is registered with a SensorManager for accelerometer
 * events.
 */
package com.drasafen.health.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.drasafen.health.entity.UserData;

/**
 * 由加速度计数步：合加速度越过一个波峰（比重力大出阈值）再回落记一步，两步至少间隔 250 毫秒。
 * 每一步加到 PublicClass.TOTAL_SETP 并存入数据库（一天的第一次写入以 0 插入当天的行）。
 */
public class StepDetector implements SensorEventListener {
	/** 今天走的距离（公里），PublicClass.makeSetpUrl 计算 */
	public static String DISTANCE = "0";
	/** 今天消耗的热量（千卡） */
	public static String CALORIE = "0";

	private static final float THRESHOLD = 1.5f;
	private static final long MIN_INTERVAL_NS = 250000000L;

	private final Context context;
	private boolean rising = false;
	private long lastStepTime = 0;

	public StepDetector(Context context) {
		this.context = context;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Magnitude minus standard gravity is about 0 at rest. A value above 1.5 (a magnitude over
		// 11.31 m/s²) starts a peak, and a drop below 0 ends it. Values in between change nothing.
		double excess = Math.sqrt(x * x + y * y + z * z) - 9.81;
		if (excess > THRESHOLD) {
			rising = true;
		} else if (rising && excess < 0) {
			rising = false;
			// Event timestamps are in nanoseconds, so steps must be 250,000,000 ns apart. A peak
			// that ends sooner is dropped, but it still clears rising.
			if (event.timestamp - lastStepTime >= MIN_INTERVAL_NS) {
				lastStepTime = event.timestamp;
				onStep();
			}
		}
	}

	private void onStep() {
		PublicClass.TOTAL_SETP++;
		// Four kilocalories per hundred steps, e.g. 250 steps gives 250 * 4 / 100 = 10.
		CALORIE = String.valueOf(PublicClass.TOTAL_SETP * 4 / 100);
		DatabaseHelper.updateSetpCount(context, new UserData());
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
