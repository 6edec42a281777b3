// Stand-in for the Millennial Media ads SDK (outside code): a full-screen ad. fetch() fails
// (requestFailed on the main thread), so nothing is ever ready to display.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial implements MMAd
{
	private RequestListener listener;
	private String apid;
	private boolean ready;

	public MMInterstitial(Context context)
	{
	}

	public void setApid(String apid)
	{
		this.apid = apid;
	}

	public String getApid()
	{
		return apid;
	}

	public void setListener(RequestListener listener)
	{
		this.listener = listener;
	}

	// The listener is read when the failure is delivered, so one set right after fetch() hears it.
	public void fetch()
	{
		ready = false;
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.requestFailed(MMInterstitial.this, new MMException("no ad server available for apid " + apid));
			}
		});
	}

	public boolean display()
	{
		return ready;
	}
}
