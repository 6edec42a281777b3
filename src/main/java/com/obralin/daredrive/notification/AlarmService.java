package com.obralin.daredrive.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.AlarmReceiver;

/**
 * Sets the reminder alarm named by the "value" extra (111 lives back, 222 missed you) and stops.
 */
public class AlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			AlarmReceiver.scheduleAlarm(this, intent.getIntExtra("value", 0));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
