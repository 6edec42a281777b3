package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

// The project's ad/analytics flags and small helpers. A free copy: ads and the outside SDKs on;
// the purchase ("purchased" in "reviewInfo") turns ads off where the callers check it.
public final class AdConfig
{
	public static boolean enabled = true;
	public static boolean testMode = false;
	public static boolean pro = false;
	public static boolean adsEnabled = true;

	public static void init()
	{
		enabled = true;
		testMode = false;
		pro = false;
		adsEnabled = true;
	}

	public static boolean isPro()
	{
		return pro;
	}

	public static boolean isOnline(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// With showMessage set, tells the user when there is no connection.
	public static boolean isOnline(Context context, boolean showMessage)
	{
		boolean online = isOnline(context);
		if (!online && showMessage)
			showMessage(context, "not internet connection");
		return online;
	}

	public static boolean shouldShowAds(Context context)
	{
		return adsEnabled && !pro;
	}

	public static boolean isMainThread()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static void closeQuietly(Closeable closeable)
	{
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
		}
	}

	public static void showMessage(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static Intent createIntent(Context context, Class<?> cls)
	{
		return new Intent(context, cls);
	}

	// Hands the resource value on as it is.
	public static String resolveKey(Context context, String value)
	{
		return value;
	}

	public static void openStorePage(Activity activity, String packageName)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	public static byte[] toBytes(Bitmap bitmap)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
