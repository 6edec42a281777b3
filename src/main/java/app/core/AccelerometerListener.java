/*
 * Keeps the latest accelerometer reading in its fields by registering itself with the first
 * accelerometer sensor the device lists, at game delay rate. If the device lists none, it never
 * registers, so x and y stay 0.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.obralin.gameframework.impl.GameActivity;

public final class AccelerometerListener implements SensorEventListener {
	public float y;
	public float x;
	private float z;

	public AccelerometerListener(GameActivity game) {
		SensorManager manager = (SensorManager) game
				.getSystemService(Context.SENSOR_SERVICE);
		// The list is read before get(0) because asking for element 0 of an empty list would
		// throw.
		if (manager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0) // else
																			// there
																			// are
																			// no
																			// sensors.
		{
			manager.registerListener(
					this,
					manager.getSensorList(Sensor.TYPE_ACCELEROMETER)
					.get(0),
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// Index 0 is the device's x axis, 1 is y and 2 is z; each new event overwrites the
		// previous reading.
		x = event.values[0];
		y = event.values[1];
		z = event.values[2];
	}

}
