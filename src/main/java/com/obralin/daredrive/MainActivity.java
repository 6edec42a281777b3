/*
 * Entry activity of the game: it supplies the first screen to GameActivity, loads the app font
 * once, and manages the notification alarm. Building the start screen cancels the pending alarm
 * broadcast; stopping the activity starts AlarmService with the same 222 value.
 */
package com.obralin.daredrive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.widget.SlidingPaneLayout;

import com.obralin.daredrive.notification.AlarmService;
import com.obralin.gameframework.impl.GameActivity;

import app.core.AdManager;
import app.core.AlarmReceiver;
import app.core.LaunchScreen;
import app.core.TextStyle;

public class MainActivity extends GameActivity {

	private static TextStyle appFont;
	
	public MainActivity() {
		// Both static design height values are set to 720 at construction, before
		// GameActivity.onCreate runs.
		SlidingPaneLayout.iF.designHeight = 720;
		SlidingPaneLayout.iF.sizeDesignHeight = 720;
	}

	@Override
	public final LaunchScreen getStartScreen() {
	    // The font is static, so it is read from assets only once per process.
	    if (appFont == null) {
            Typeface newFont = Typeface.createFromAsset(getAssets(), "font/font.ttf");
            appFont = new TextStyle(newFont);
        }
		// Cancel the pending notification alarm while the game is running
		Intent intent = new Intent(this.activity, AlarmReceiver.class);
		// Request code 222 together with the receiver intent identifies the alarm PendingIntent;
		// cancel removes any alarm set with a matching one.
		PendingIntent sender = PendingIntent.getBroadcast(this.activity, 222, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		return new LaunchScreen(this.activity);
	}


	@Override
	public void finish() {
		if (AdManager.instance == null) {
			AdManager.instance = new AdManager(this.activity);
		}
		AdManager.instance = null;
		super.finish();
	}

	@Override
	public void onStop() {
		Intent intent = new Intent(this.activity, AlarmService.class);
		// Passes AlarmService the same 222 value used to cancel the alarm in getStartScreen.
		intent.putExtra("value", 222);
		startService(intent);
		super.onStop();
	}
}
