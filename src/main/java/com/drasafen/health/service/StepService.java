/*
 * Counts steps while running: on creation it seeds the running total from today's saved record,
 * asks DatabaseHelper to upload yesterday's steps, and registers a StepDetector on the
 * accelerometer, which onDestroy unregisters.
 */
package com.drasafen.health.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.drasafen.health.entity.UserData;
import com.drasafen.health.utils.DatabaseHelper;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.StepDetector;

/**
 * 计步服务：监听加速度传感器计步，步数存入数据库，并上传昨天的步数。
 */
public class StepService extends Service {
	/** 服务是否在计步 */
	public static boolean flag = false;
	private SensorManager sensorManager;
	private StepDetector detector;

	@Override
	public void onCreate() {
		super.onCreate();
		UserData today = DatabaseHelper.selSetpData(this, new UserData());
		// With no saved row for today the shared total restarts at 0.
		PublicClass.TOTAL_SETP = today == null ? 0 : today.getSetpCount();
		DatabaseHelper.uploadYesterDaySetp(this);
		detector = new StepDetector(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On a device without an accelerometer nothing is registered, yet flag is still set to
		// true.
		if (accelerometer != null) {
			sensorManager.registerListener(detector, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
		flag = true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Used only as a started service; binding returns no binder.
		return null;
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(detector);
		flag = false;
		super.onDestroy();
	}
}
