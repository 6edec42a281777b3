package com.obralin.daredrive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.obralin.gameframework.impl.GameActivity;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import app.core.Screen;

/**
 * The host's part of a run (what a phone does): a landscape screen whose surface is a bitmap, the
 * activity stack, touches, the accelerometer, time and the lifecycle. It creates no game class:
 * MainActivity starts the game, and the game's own render thread draws. Everything the device
 * would show is reported through {@link #events()}.
 */
public final class Host {
	public static final int W = 800, H = 480;
	static final String[] PREFS = {"reviewInfo", "MyPrefsFile", "mediaFile"};
	/** Static state that lives as long as the game's process. */
	static final String[][] PROCESS_STATE = {
			{"com.obralin.gameframework.impl.GameActivity", "renderView", "graphics", "soundLoader", "currentScreen", "input"},
			{"app.core.AdManager", "instance"}, {"app.core.PrefsHolder", "instance"}, {"app.core.LevelProgress", "instance"},
			{"app.core.GameEngine", "instance"}};

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private final List<String> events = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();
	private BitmapSurfaceShadow.Holder surface;
	private Sensor accelerometer;
	private int toasts, notifications, logged = FlurryAgent.events.size();
	private ShadowActivity.IntentSenderRequest lastSender;
	private final java.util.Set<ShadowAlarmManager.ScheduledAlarm> alarms = new java.util.HashSet<>();
	private Map<String, Object> prefs = new TreeMap<>();
	/** The window a touch went down on (a dialog, or null for the activity), and when. */
	private Dialog gesture;
	private long downTime;
	/** How far the phone's wall clock has been moved on by {@link #later}, in ms. */
	private long later;
	private final java.util.Set<WebView> pages = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

	/** Starts the game from the launcher, as a fresh process. */
	public static Host start() {
		Host host = new Host();
		host.launch();
		return host;
	}

	private void launch() {
		clearProcessState();
		RuntimeEnvironment.setQualifiers("w" + W + "dp-h" + H + "dp-land-mdpi");
		// the device decodes every sound the game plays (each one an hour long, so no loop comes round in a run)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		if (accelerometer == null) {
			accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
			shadowOf(sm).addSensor(accelerometer);
		}
		prefs = readPrefs();
		toasts = shadowOf(app).getShownToasts().size();
		stack.add(Robolectric.buildActivity(MainActivity.class).setup());
		requestCodes.add(-1);
		surface = (BitmapSurfaceShadow.Holder) GameActivity.renderView.getHolder();
		surface.create(W, H);
		report();
	}

	static void clearProcessState() {
		for (String[] c : PROCESS_STATE) {
			for (int i = 1; i < c.length; i++) {
				try {
					Field f = Class.forName(c[0], false, Host.class.getClassLoader()).getDeclaredField(c[i]);
					f.setAccessible(true);
					if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
						f.set(null, null);
				} catch (ReflectiveOperationException e) {
					// a class without that state
				}
			}
		}
	}

	/** The player leaves the game and starts it again in a new process; stored preferences stay. */
	public void relaunch() {
		close();
		launch();
	}

	/** Stops every activity, so no render thread outlives the run; the process's windows go with it. */
	public void close() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				try {
					d.dismiss();
				} catch (RuntimeException e) {
					// its activity is already gone
				}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		stack.clear();
		requestCodes.clear();
		if (surface != null)
			surface.destroy();
		idle();
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	public Screen screen() {
		return GameActivity.getCurrentScreen();
	}

	/** The top activity's dialog shown on top, or null. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && owner(shown.get(i)) == top())
				return shown.get(i);
		return null;
	}

	private static Activity owner(Dialog d) {
		Context c = d.getContext();
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		return c instanceof Activity ? (Activity) c : null;
	}

	/** The dialog fragment that owns the top dialog, or null. */
	public DialogFragment dialogFragment() {
		Dialog d = dialog();
		if (d == null || !(top() instanceof FragmentActivity))
			return null;
		try {
			Object fm = ((FragmentActivity) top()).getSupportFragmentManager();
			Field added = fm.getClass().getDeclaredField("mAdded");
			added.setAccessible(true);
			List<?> fragments = (List<?>) added.get(fm);
			if (fragments != null)
				for (Object f : fragments)
					if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == d)
						return (DialogFragment) f;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	/** The type a dialog fragment of the game was shown with, or -1. */
	public int dialogType() {
		Fragment f = dialogFragment();
		if (f == null)
			return -1;
		try {
			Field t = f.getClass().getDeclaredField("dialogType");
			t.setAccessible(true);
			return t.getInt(f);
		} catch (ReflectiveOperationException e) {
			return -1;
		}
	}

	public void tap(float x, float y) {
		down(x, y);
		up(x, y);
	}

	public void down(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	/** The finger moves; like up, this goes to the window that got the down. */
	public void move(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void up(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			gesture = dialog();
			downTime = t;
		}
		Dialog d = gesture;
		if (d != null) {
			// screen coordinates, on the dialog window centred on the screen
			View v = d.getWindow().getDecorView();
			x -= (W - v.getWidth()) / 2;
			y -= (H - v.getHeight()) / 2;
		}
		MotionEvent e = MotionEvent.obtain(downTime, t, action, x, y, 0);
		if (d != null)
			d.dispatchTouchEvent(e);
		else
			top().dispatchTouchEvent(e);
		e.recycle();
		waitMs(60);
	}

	public void tilt(float x, float y, float z) {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {x, y, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		waitMs(60);
	}

	public void back() {
		Dialog d = dialog();
		if (d != null)
			d.onBackPressed();
		else
			top().onBackPressed();
		waitMs(60);
	}

	/** The player leaves the game for another app. */
	public void pause() {
		stack.get(stack.size() - 1).pause().stop();
		report();
	}

	/** The player comes back to the game. */
	public void resume() {
		stack.get(stack.size() - 1).restart().start().resume();
		report();
	}

	/**
	 * The phone is left alone for the given minutes: its wall clock moves on, and each alarm that
	 * comes due is delivered to the receiver its intent names, as the phone delivers it.
	 */
	public void later(long minutes) {
		later += minutes * 60000;
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if (alarm.getTriggerAtMs() > System.currentTimeMillis() + later)
				continue;
			am.cancel(alarm.operation);
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			try {
				((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
						.onReceive(app, intent);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		waitMs(60);
	}

	/** Real time passes while the main looper runs; the game's render thread keeps drawing. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			report();
		} while (System.currentTimeMillis() < end);
	}

	/** Waits (up to ms) until the current screen is of the given class. */
	public boolean waitForScreen(Class<?> screenClass, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!screenClass.isInstance(screen()) && System.currentTimeMillis() < end)
			waitMs(20);
		return screenClass.isInstance(screen());
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the screen shows now: the surface, the views over it and the dialog on top. */
	public Bitmap shot() {
		Bitmap screen = surface.snapshot();
		Canvas canvas = new Canvas(screen);
		overlay(canvas, top().getWindow().getDecorView(), 0, 0);
		Dialog d = dialog();
		if (d != null) {
			View v = d.getWindow().getDecorView();
			overlay(canvas, v, (W - v.getWidth()) / 2, (H - v.getHeight()) / 2);
		}
		return screen;
	}

	private static void overlay(Canvas canvas, View view, int x, int y) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0)
			return;
		Bitmap layer = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// the window's own background lies behind the surface, as on a phone
		android.graphics.drawable.Drawable background = view.getBackground();
		view.setBackground(null);
		view.draw(new Canvas(layer));
		view.setBackground(background);
		canvas.drawBitmap(layer, x, y, null);
	}

	public void shot(String file) throws java.io.IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** What the device showed or did since the last call. */
	public List<String> events() {
		report();
		List<String> out = new ArrayList<>(events);
		events.clear();
		return out;
	}

	/** Runs what was started (this game's activities and services) and notes what the device showed. */
	private void report() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentSenderRequest sender = shadowOf(top()).getLastIntentSenderRequest();
		if (sender != null && sender != lastSender)
			events.add("intent sender started: " + ((RoboIntentSender) sender.intentSender).getPendingIntent().getCreatorPackage()
					+ " request " + sender.requestCode);
		lastSender = sender;
		ShadowActivity parent = shadowOf(top());
		ShadowActivity.IntentForResult started;
		while ((started = parent.getNextStartedActivityForResult()) != null) {
			shadowOf(app).getNextStartedActivity();
			Intent i = started.intent;
			events.add("activity started: " + (i.getComponent() != null ? i.getComponent().getShortClassName() : "")
					+ " action=" + i.getAction() + " data=" + i.getDataString()
					+ (i.getExtras() != null ? " extras=" + new java.util.TreeSet<>(i.getExtras().keySet()) : "")
					+ (i.hasExtra("action") ? " action extra=" + i.getExtras().get("action") : ""));
			if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
				try {
					@SuppressWarnings("unchecked")
					Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
					stack.add(Robolectric.buildActivity(cls, i).setup());
					requestCodes.add(started.requestCode);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			parent = shadowOf(top());
		}
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			events.add("service started: " + service.getComponent().getShortClassName() + " extras=" + service.getExtras());
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
				Robolectric.buildService(cls, service).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		while (stack.size() > 1 && top().isFinishing()) {
			Activity child = top();
			int code = requestCodes.remove(requestCodes.size() - 1);
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			c.pause().stop().destroy();
			events.add("activity finished: " + child.getClass().getSimpleName());
			if (code >= 0)
				shadowOf(top()).receiveResult(c.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
			stack.get(stack.size() - 1).resume();
		}
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++)
			events.add("toast: " + ShadowToast.getTextOfLatestToast());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		for (; notifications < posted.size(); notifications++)
			events.add("notification: " + posted.get(notifications).tickerText);
		for (; logged < FlurryAgent.events.size(); logged++)
			events.add("analytics: " + FlurryAgent.events.get(logged));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
			if (alarms.add(alarm))
				events.add("alarm set: " + shadowOf(alarm.operation).getRequestCode() + " in "
						+ (alarm.getTriggerAtMs() - System.currentTimeMillis() - later) / 60000 + " min");
		Dialog d = dialog();
		webPages(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView());
		Map<String, Object> now = readPrefs();
		for (Map.Entry<String, Object> e : now.entrySet())
			if (!e.getValue().equals(prefs.get(e.getKey())))
				events.add("pref " + e.getKey() + " = " + e.getValue());
		prefs = now;
	}

	/** Notes the text of each web page shown, which the device draws but Robolectric does not. */
	private void webPages(View view) {
		if (view instanceof WebView) {
			org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
			if (page != null && pages.add((WebView) view))
				events.add("web page: " + page.data.replaceAll("(?s)<style.*?</style>", "").replaceAll("<[^>]*>", " ")
						.replaceAll("\\s+", " ").trim());
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				webPages(((ViewGroup) view).getChildAt(i));
	}

	private Map<String, Object> readPrefs() {
		Map<String, Object> all = new TreeMap<>();
		for (String name : PREFS)
			for (Map.Entry<String, ?> e : prefs(name).getAll().entrySet())
				all.put(name + "/" + e.getKey(), e.getValue());
		return all;
	}
}
