/*
 * Builds the input objects for a screen. It creates an accelerometer listener only when the device
 * declares the accelerometer feature, so the field is otherwise null. It also creates a touch
 * queue bound to the render view.
 */
package app.core;

import android.content.pm.PackageManager;

import com.obralin.gameframework.impl.GameActivity;

public final class GameSetup {
	public AccelerometerListener accelerometer;
	TouchEventQueue touchQueue;

	public GameSetup(GameActivity activity, GameRenderView renderView,
			float width, float height, boolean paused) {
		if (activity.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_SENSOR_ACCELEROMETER))
			accelerometer = new AccelerometerListener(activity);

		touchQueue = new TouchEventQueue(renderView, 1, 1);
	}
}
