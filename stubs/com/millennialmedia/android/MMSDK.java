// Stand-in for the Millennial Media ads SDK (outside code): the SDK's shared settings. Its ad
// requests have no ad server to reach, so each one fails on the main thread (requestFailed).
package com.millennialmedia.android;

import android.os.Handler;
import android.os.Looper;

public final class MMSDK
{
	private static final int DEFAULT_AD_ID = 0x4d4d4144;

	public static int getDefaultAdId()
	{
		return DEFAULT_AD_ID;
	}

	static void failRequest(final MMAd ad, final RequestListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.requestFailed(ad, new MMException("no ad server available for apid " + ad.getApid()));
			}
		});
	}
}
