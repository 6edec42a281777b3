/*
 * Shows a fullscreen translucent dialog that covers the screen with a dark layer and a centered
 * spinner, then shows either a network interstitial or a randomly chosen in-house ad. When online
 * and not pro, the Millennial Media interstitial is fetched with this dialog as listener:
 * completion displays it, failure falls back to the in-house ad, and closing its overlay dismisses
 * the dialog. The in-house path adds the ad image and a close button that fades in over two
 * seconds, and the close button only works once that fade has ended. With a ParentRef attached,
 * showing pauses game rendering, and dismissing also dismisses the parent's gameDialog and resumes
 * rendering.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obralin.gameframework.impl.GameActivity;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

import unnamed.ClickHandler;

public final class AdOverlayDialog extends Dialog implements View.OnClickListener, Animation.AnimationListener, RequestListener {
	/**
	 * Mutable link to the ShowAdTask whose gameDialog is dismissed together with this dialog.
	 */
	public static final class ParentRef {
		public ShowAdTask parent;
		
		public ParentRef(ShowAdTask parent) {
			this.parent = parent;
		}
	}
	
	ParentRef parentRef;
	private Context context;
	private AlphaAnimation fadeIn;
	private AdCreative currentAd;
	private RelativeLayout overlayLayout;
	private ProgressBar progressBar;	
	/**
	 * Set true by the fade listener and checked in onClick before the close button may dismiss.
	 */
	private boolean animationEnded;
	
	public AdOverlayDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		// The dialog listens to its own fade so it can unlock closing when the fade ends.
		this.fadeIn = new AlphaAnimation(0.f, 1.f);
		this.fadeIn.setDuration(2000);
		this.fadeIn.setAnimationListener(this);
	}	
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// The layout is built only once per instance, so a second onCreate reuses it without
		// fetching again.
		if(overlayLayout == null) {
			// relative layout holding the overlay contents
			overlayLayout = new RelativeLayout(context);			
			// Alpha 0xee is 238 of 255, about 93% opaque black.
			overlayLayout.setBackgroundColor(0xee000000);
			
			// create progress bar...
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressBar = new ProgressBar(context);
			overlayLayout.addView(progressBar, lp);
			
			// On the in-house path the back key stays disabled until onAnimationEnd makes the
			// dialog cancelable again.
			if(AdConfig.isOnline(context, false) && !AdConfig.pro) {
				if(InterstitialAdHolder.instance == null) {
					InterstitialAdHolder.instance = new InterstitialAdHolder(context);
				}
				InterstitialAdHolder holder = InterstitialAdHolder.instance;
				holder.interstitial.fetch();
				holder.interstitial.setListener(this);
			}
			else {
				// show our own ads instead
				setCancelable(false);
				showInterstitial();
			}
		}
		
		setContentView(overlayLayout);
	}
	
	private void showInterstitial() {
		if(overlayLayout == null)
			return;
		
		progressBar.setVisibility(View.GONE);
		
		if(AdManager.instance == null) {
			AdManager.instance = new AdManager(context);
		}
		AdManager adManager = AdManager.instance;
		// With an empty ad list no ad image is added, and only the close button appears over the
		// dark layer.
		if(adManager.adList.size() != 0) {
			// fullscreen ad view
			int orientation = context.getResources().getConfiguration().orientation;
			// Landscape is 1000 by 600 units and portrait is 600 by 1000, each scaled per axis;
			// with both scales at 0.5, landscape gives 500 by 300 pixels.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(orientation == Configuration.ORIENTATION_LANDSCAPE ? 1000 * SlidingPaneLayout.iF.scaleX : 600 * SlidingPaneLayout.iF.scaleX), (int)(orientation == Configuration.ORIENTATION_LANDSCAPE ? 600 * SlidingPaneLayout.iF.scaleY : 1000 * SlidingPaneLayout.iF.scaleY));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					
			// choose a random ad to display
			currentAd = adManager.adList.get(adManager.random.nextInt(adManager.adList.size()));
			ImageView adView = new ImageView(context);
			adView.setImageBitmap(AdManager.loadBitmap(context, currentAd, AdProvider.AdSize.INTERSTITIAL));
			adView.setOnClickListener(this);
			// Ids 12 and 15 are the values onClick switches on.
			adView.setId(12);
			overlayLayout.addView(adView, lp);
		}
		
		// close button
		if(AssetBitmapCache.instance == null) {
			AssetBitmapCache.instance = new AssetBitmapCache(context);
		}
		Bitmap closeBitmap = AssetBitmapCache.instance.cache.get("ads/close.png");
		ImageView closeButton = new ImageView(context);
		closeButton.setImageBitmap(closeBitmap);
		RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams((int)(closeBitmap.getWidth() * SlidingPaneLayout.iF.scaleX), (int)(closeBitmap.getHeight() * SlidingPaneLayout.iF.scaleY));
		closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeButton.setOnClickListener(this);
		closeButton.setId(15);
		// Starting the fade fires onAnimationStart and onAnimationEnd, which reset and then set
		// animationEnded.
		closeButton.startAnimation(fadeIn);
		overlayLayout.addView(closeButton, closeLp);
	}
	
	// mmedia interstitial listeners
	@Override
	public final void MMAdOverlayClosed(MMAd ad) {
		// Dismissing here also releases the parent dialog and resumes rendering through dismiss().
		AdOverlayDialog.this.dismiss();		
	}

	@Override
	public final void MMAdOverlayLaunched(MMAd ad) {
	}

	@Override
	public final void MMAdRequestIsCaching(MMAd ad) {
	}

	@Override
	public final void onSingleTap(MMAd ad) {
	}

	@Override
	public final void requestCompleted(MMAd ad) {
		progressBar.setVisibility(View.GONE);
		if(InterstitialAdHolder.instance == null) {
			InterstitialAdHolder.instance = new InterstitialAdHolder(context);
		}
		// The holder is rebuilt if it was cleared after the fetch.
		InterstitialAdHolder.instance.interstitial.display();
	}

	@Override
	public final void requestFailed(MMAd ad, MMException e) {
		// A failed network request falls back to the in-house ad.
		showInterstitial();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			// ad clicked
			case 12: {
				ClickHandler.openUrl(context, currentAd.clickUrl);
				AdOverlayDialog.this.dismiss();
				break;
			}
			// close button only dismisses after animation ended
			case 15: {
				// Taps that arrive before the fade ends are ignored.
				if(animationEnded)
					AdOverlayDialog.this.dismiss();
				break;
			}
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		animationEnded = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		animationEnded = true;
		AdOverlayDialog.this.setCancelable(true);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public final void show() {
		super.show();
		// Rendering is paused only when a parentRef is attached. dismiss resumes it and dismisses the
		// owner's dialog.
		if(parentRef != null) {
			parentRef.parent.gameDialog.getActivity();
			GameActivity.pauseRendering();
		}
	}
	
	@Override
	public final void dismiss() {
		super.dismiss();
		if(parentRef != null) {
			// The owner's dialog is closed before rendering resumes, undoing what show() paused.
			parentRef.parent.gameDialog.dismiss();
			parentRef.parent.gameDialog.getActivity();
			GameActivity.resumeRendering();
		}
	}
}
