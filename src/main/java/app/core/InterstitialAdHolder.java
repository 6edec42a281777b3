/*
 * Wraps one MMInterstitial ad whose placement id is read from the string resource
 * m_media_interstitial at construction; the static instance holds a shared holder.
 */
package app.core;

import android.content.Context;

import com.obralin.daredrive.R;
import com.millennialmedia.android.MMInterstitial;

public final class InterstitialAdHolder
{
  MMInterstitial interstitial;
  
  InterstitialAdHolder(final Context ctx)
  {
      String mmediaInterstitialId = 
          ctx.getResources().getString(R.string.m_media_interstitial);
      interstitial = new MMInterstitial(ctx);
      interstitial.setApid(mmediaInterstitialId);
  }
  
  static InterstitialAdHolder instance;
 
}
