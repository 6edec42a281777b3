// Stand-in for the Millennial Media ads SDK (outside code): the banner view. getAd() asks for an
// ad, and the request fails (requestFailed on the main thread), leaving the view to the caller.
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public class MMAdView extends View implements MMAd
{
	private RequestListener listener;
	private String apid;
	private int adWidth;
	private int adHeight;

	public MMAdView(Context context)
	{
		super(context);
	}

	public void setListener(RequestListener listener)
	{
		this.listener = listener;
	}

	public void setApid(String apid)
	{
		this.apid = apid;
	}

	public String getApid()
	{
		return apid;
	}

	public void setWidth(int width)
	{
		adWidth = width;
	}

	public void setHeight(int height)
	{
		adHeight = height;
	}

	public void getAd()
	{
		MMSDK.failRequest(this, listener);
	}
}
