/*
 * Schedules and handles two delayed local notifications, identified by the codes 111 and 222.
 * scheduleAlarm builds a broadcast to this receiver that carries the code as the "value" extra,
 * and sets a wake-up alarm 30 minutes ahead for 111 or 72 hours ahead for 222. When the alarm
 * fires, onReceive reads the code back. For 111 it adds one to the stored "chances" count before
 * it builds the notification; for 222 it only builds the notification. The code is also used as
 * the request code of each PendingIntent and as the notification id.
 */
package app.core;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obralin.daredrive.MainActivity;
import com.obralin.daredrive.R;

import java.util.Calendar;

import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent resultPendingIntent;
		NotificationCompat.Builder mBuilder;
		// A missing extra reads as 0, which matches neither case.
		int value = intent.getIntExtra("value", 0);
		
		// Using the code as the request code gives each code its own PendingIntent.
		// FLAG_CANCEL_CURRENT replaces an earlier one that has the same code.
		resultPendingIntent = PendingIntent.getActivity(context, value,
				new Intent(context, MainActivity.class),
				PendingIntent.FLAG_CANCEL_CURRENT);

		mBuilder = new NotificationCompat.Builder(context);
		switch (value) {
		case 111:
			// Give the player one more chance
			if (PrefsHolder.instance == null) {
				PrefsHolder.instance = new PrefsHolder();
			}
			PrefsHolder prefsHolder = PrefsHolder.instance;
			prefsHolder.init(context);
			// A missing key reads as 0, so the first grant stores 1.
			int chances = prefsHolder.reviewPrefs.getInt("chances", 0) + 1;
			SharedPreferences.Editor editor = prefsHolder.reviewPrefs.edit();
			editor.putInt("chances", chances);
			editor.commit();
			
			mBuilder.setSmallIcon(R.drawable.icon);
			mBuilder.setContentTitle("Dare Drive");
			mBuilder.setContentText("Your lives are back. Show your dare now!!");
			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setTicker("Your lives are back. Show your dare now!!");
			mBuilder.setAutoCancel(true);
			break;
		case 222:
			mBuilder.setSmallIcon(R.drawable.icon);
			mBuilder.setContentTitle("Dare Drive");
			mBuilder.setContentText("Its been long that we haven't seen you. You are being missed");
			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setTicker("You are being missed!!");
			mBuilder.setAutoCancel(true);
			break;
		default:
			break;
		}
		
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(context.getPackageName(),value,
				mBuilder.getNotification());
		mNotificationManager.cancel(value);
	}

	public static void scheduleAlarm(Context context, int value) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent pendingIntent = null;
		long triggerAtMillis = 0;

		switch (value) {
		case 111:
			intent.putExtra("value", 111);
			// 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes from now.
			triggerAtMillis = Calendar.getInstance().getTimeInMillis() + 30 * 60 * 1000;
			pendingIntent = PendingIntent.getBroadcast(context, value, intent,
					PendingIntent.FLAG_ONE_SHOT);
			break;
		case 222:
			intent.putExtra("value", 222);
			// 72 * 60 * 60 * 1000 = 259,200,000 ms, which is 72 hours and still fits in an int.
			// Only then is it added to the long time.
			triggerAtMillis = Calendar.getInstance().getTimeInMillis() + 72 * 60 * 60 * 1000;
			pendingIntent = PendingIntent.getBroadcast(context, value, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			break;
		default:
			break;
		}

		AlarmManager mgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
	}
}
