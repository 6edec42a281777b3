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
	 * The three fields stay null until this runs. Each file is opened as private to the app.
	 */
	public final void init(Context context)
	{
		this.gamePrefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		this.mediaPrefs = context.getSharedPreferences("mediaFile", Context.MODE_PRIVATE);
		this.reviewPrefs = context.getSharedPreferences("reviewInfo", Context.MODE_PRIVATE);
	}
}
