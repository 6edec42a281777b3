// Stand-in for the Millennial Media ads SDK (outside code): an ad (banner view or interstitial).
package com.millennialmedia.android;

public interface MMAd
{
	String getApid();
}
