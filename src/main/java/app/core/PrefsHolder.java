package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHolder
{

	public SharedPreferences gamePrefs;
	public SharedPreferences mediaPrefs;
	public SharedPreferences reviewPrefs;


	public static PrefsHolder instance;

	/**
	 * The three fields stay null until this runs. Mode 0 opens each file as private to the app.
	 */
	public final void init(Context context)
	{
		this.gamePrefs = context.getSharedPreferences("MyPrefsFile", 0);
		this.mediaPrefs = context.getSharedPreferences("mediaFile", 0);
		this.reviewPrefs = context.getSharedPreferences("reviewInfo", 0);
	}
}
