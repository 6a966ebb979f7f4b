package com.eltanex.predicktor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer while open. A reading above the threshold (in g) starts a shake;
 * the first reading after gap milliseconds without one above it ends the shake.
 */
public class Shaker implements SensorEventListener {

	private SensorManager sensorManager;
	private double threshold;
	private long gap;
	private Callback callback;
	/**
	 * Time of the last reading above the threshold; 0 while no shake is going on.
	 */
	private long lastShake = 0;

	public Shaker(Context ctxt, double threshold, long gap, Callback callback) {
		this.sensorManager = (SensorManager) ctxt.getSystemService(Context.SENSOR_SERVICE);
		this.threshold = threshold;
		this.gap = gap;
		this.callback = callback;
	}

	public void open() {
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	public void close() {
		// Removes this listener from every sensor it was registered for.
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		double x = event.values[0], y = event.values[1], z = event.values[2];
		// Force is in g. At rest the magnitude is about gravity, so about 1.0, and a threshold at
		// or below that counts stillness as shaking. A z of 30 is about 3.06 g.
		double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = SystemClock.uptimeMillis();

		// A start is signalled once, on the first high reading. A stop needs a later low reading
		// more than gap ms after the last high one; without further readings no stop comes.
		if (force > threshold) {
			if (lastShake == 0)
				callback.shakingStarted();
			lastShake = now;
		}
		else if (lastShake != 0 && now - lastShake > gap) {
			lastShake = 0;
			callback.shakingStopped();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface Callback {
		public void shakingStarted();
		public void shakingStopped();
	}
}
