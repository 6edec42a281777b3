/*
 * Starts a view activity for an ad's link, and prints the stack trace when no activity can handle
 * it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// Opens an ad's link.
public final class ClickHandler
{
	public static void openUrl(Context context, String url)
	{
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
