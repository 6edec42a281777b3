// Stand-in for the Chartboost SDK singleton (outside code, renamed in the tree): keeps the app id,
// signature, delegate and current activity it is handed; caches nothing and shows no ads (no network).
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ChartboostHelper
{
	private static ChartboostHelper instance;

	public Handler handler = new Handler(Looper.getMainLooper());
	public Context context;
	public String appId;
	public String appSignature;
	public ChartboostListener delegate;
	public Activity activity;
	public boolean sessionStarted;
	public Runnable delayedRunnable = new Runnable() {
		public void run() {
			if (activity == null)
				context = null;
		}
	};

	public static synchronized ChartboostHelper getInstance()
	{
		if (instance == null)
			instance = new ChartboostHelper();
		return instance;
	}

	public void start(Activity activity, String appId, String appSignature, ChartboostListener delegate)
	{
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.appId = appId;
		this.appSignature = appSignature;
		this.delegate = delegate;
	}

	public void startSession()
	{
		sessionStarted = true;
	}

	// Nothing can be fetched here, so nothing is cached.
	public void cacheInterstitial()
	{
	}

	public void cacheMoreApps()
	{
	}

	public void onStart(Activity activity)
	{
		this.activity = activity;
	}

	public void onStop(Activity activity)
	{
		if (this.activity == activity)
			this.activity = null;
	}

	// No Chartboost view is ever shown, so back is never consumed.
	public boolean handleBackPressed()
	{
		return false;
	}

	public void runTask(Runnable task, boolean later)
	{
		if (later)
			handler.post(task);
		else
			task.run();
	}

	public static final class DestroyTask implements Runnable
	{
		private final Activity activity;

		public DestroyTask(Activity activity)
		{
			this.activity = activity;
		}

		public void run()
		{
			ChartboostHelper helper = getInstance();
			if (helper.activity == activity)
				helper.activity = null;
			helper.sessionStarted = false;
		}
	}
}
