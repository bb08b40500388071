/*
 * Drives the step service through the Found tab and checks the step count it produces. openFound
 * opens the main pager, clicks the tab, checks that a StepService start was requested, and then
 * creates and starts that service by hand with the requested intent. move pushes synthetic
 * accelerometer samples to the registered listeners through the sensor shadow. The tests check
 * PublicClass.TOTAL_SETP, the label and the stored day row, including the reset when a time-zone
 * change moves the date, and the upload of a past day's row. The fields carry the activity
 * controller, sensor shadow and sample clock between the helpers and each test.
 */
package com.drasafen.health.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.drasafen.health.AppTest;
import com.drasafen.health.MainActivityPager;
import com.drasafen.health.R;
import com.drasafen.health.entity.UserData;
import com.drasafen.health.utils.DatabaseHelper;
import com.drasafen.health.utils.PublicClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

public class StepServiceTest extends AppTest {
	private ActivityController<MainActivityPager> main;
	/**
	 * Sample timestamp in nanoseconds. Each sample adds 20,000,000 ns (20 ms, so 50 samples a
	 * second), and the value is never reset between move calls, so timestamps keep rising within a
	 * test.
	 */
	private long clock = 1000000000L;
	private ShadowSensorManager sensors;
	private Sensor accelerometer;

	/** Opens the Found tab and runs the step service that it starts, as the system would. */
	private ServiceController<StepService> openFound() {
		main = Robolectric.buildActivity(MainActivityPager.class).setup();
		main.get().findViewById(R.id.rb_found).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(StepService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1 after create, the same order the system
		// uses when it starts a service.
		return Robolectric.buildService(StepService.class, started).create().startCommand(0, 1);
	}

	private ServiceController<StepService> openFoundWithAccelerometer() {
		Context app = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// The accelerometer is added before openFound runs, so it already exists when the activity
		// and service are created.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		return openFound();
	}

	/** Accelerometer samples at 50 Hz for the given seconds: gravity plus a 2 Hz swing of the given size. */
	private void move(float swing, int seconds) {
		for (int i = 0; i < seconds * 50; i++) {
			// The sine completes two cycles per 50 samples, which is 2 Hz. With swing 3, z runs
			// from about 6.81 to 12.81 m/s²; with 0.3 it stays between about 9.51 and 10.11.
			float z = (float) (SensorManager.GRAVITY_EARTH + swing * Math.sin(2 * Math.PI * 2 * i / 50.0));
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 0.3f, 0.2f, z }).setTimestamp(clock += 20000000L).build());
		}
	}

	/** The first step of a day inserts that day's row at zero; the steps after it count. */
	@Test
	public void walkingRaisesTheCountOnScreenAndInTheDatabaseAndAStillPhoneDoesNot() {
		Context app = RuntimeEnvironment.getApplication();
		ServiceController<StepService> service = openFoundWithAccelerometer();

		// Five seconds of a 0.3 swing must leave the total at zero, so small shaking is not
		// counted as steps.
		move(0.3f, 5);
		assertEquals(0, PublicClass.TOTAL_SETP);
		// The larger swing gives 5 s × 2 Hz = 10 swings. The first only creates the day's row, so
		// 9 are expected both on the label and in the database; the label is polled with await
		// rather than read once.
		move(3f, 5);
		final TextView count = (TextView) main.get().findViewById(R.id.tv_found_setp_count);
		await(() -> count.getText().toString().equals("今天已走了9步，快去领谷粒换话费~"));
		assertEquals(9, DatabaseHelper.selSetpData(app, new UserData()).getSetpCount());
		service.destroy();
	}

	@Test
	public void afterMidnightTheCountStartsAgainFromZero() {
		Context app = RuntimeEnvironment.getApplication();
		ServiceController<StepService> service = openFoundWithAccelerometer();
		move(3f, 5);
		TimeZone zone = TimeZone.getDefault();
		String today = DatabaseHelper.getCurrentTime();
		try {
			// GMT+14 and GMT-12 are 26 hours apart, so at any moment their dates differ, and at
			// least one of them differs from today's date. The second zone is tried only when the
			// first still gives today.
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+14"));
			if (today.equals(DatabaseHelper.getCurrentTime())) {
				TimeZone.setDefault(TimeZone.getTimeZone("GMT-12"));
			}
			// One second at 2 Hz gives two swings. On the new date the first creates the row at
			// zero and the second makes the count 1.
			move(3f, 1);
			assertEquals(1, PublicClass.TOTAL_SETP);
			assertEquals(1, DatabaseHelper.selSetpData(app, new UserData()).getSetpCount());
		} finally {
			// The zone is restored in finally so that a failed assertion does not leave later
			// tests running on a shifted date.
			TimeZone.setDefault(zone);
		}
		service.destroy();
	}

	@Test
	public void aPastDaysCountReachesTheServerAndTheRewardDotFollows() {
		signIn("13800000001", "123456");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, -1);
		// Yesterday's row, with 6000 steps and is_upload 0, is written straight into the table
		// before the service starts. The test then waits until the server lists 6000 as that
		// account's only upload.
		DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
				"insert into DB_user_setp_2(u_id, s_count, setp_last_time, is_upload) values(?, ?, ?, ?)",
				new Object[] { "10001", 6000, new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), 0 });

		ServiceController<StepService> service = openFound();
		await(() -> server().getStepUploads("10001").equals(Arrays.asList(6000)));
		// The reward dot is awaited only after a pause and resume of the activity, by which time
		// the upload has reached the server.
		main.pause().resume();
		await(() -> main.get().findViewById(R.id.iv_daily_get_icon).getVisibility() == View.VISIBLE);
		service.destroy();
	}
}
