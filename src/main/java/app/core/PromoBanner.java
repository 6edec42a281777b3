/*
 * Supplies an in-house ad as a stretched ImageView picked at random from the shared AdManager
 * list; clicking it opens the chosen ad's clickUrl. isReady reports whether that list has entries,
 * and both it and getView create AdManager.instance from the activity if it is still null. Sizes
 * scale fixed base dimensions by SlidingPaneLayout.iF.
 */
package app.core;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.ImageView;

import com.obralin.gameframework.impl.GameActivity;

import unnamed.ClickHandler;

/**
 * An ad provider with internal advertisements.
 */
public final class PromoBanner
		extends AdProvider
		implements View.OnClickListener {
	
	private AdCreative currentAd;
	
	public PromoBanner(Context context) {
		
	}

	@Override
	public final View getView(GameActivity activity, AdSize size) {
		final ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(this);
		
		if(AdManager.instance == null) {
			AdManager.instance = new AdManager(activity);
		}
		
		AdManager adManager = AdManager.instance;
		
		// Select a random ad to show.
		int randomIndex = adManager.random.nextInt(adManager.adList.size());
		// currentAd is a single field overwritten by every getView call, so a click on any earlier
		// view opens the most recently chosen ad.
		currentAd = adManager.adList.get(randomIndex);
		imageView.setImageBitmap(AdManager.loadBitmap(activity, currentAd, size));
		
		return imageView;
	}

	@Override
	public final void onClick(View view) {
		ClickHandler.openUrl(view.getContext(), currentAd.clickUrl);
	}

	@Override
	public final boolean isReady(GameActivity activity) {
		if(AdManager.instance == null) {
			AdManager.instance = new AdManager(activity);
		}
		
		AdManager adManager = AdManager.instance; 
		
		if(adManager.adList.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public final int getWidth(AdSize size) {
		switch(size) {
		case BANNER:
			// BANNER uses base size 728 by 90 and RECTANGLE 300 by 250; with scaleX 1.5 a banner
			// is 1092 pixels wide.
			return (int) (728 * SlidingPaneLayout.iF.scaleX);
		case RECTANGLE:
			return (int) (300 * SlidingPaneLayout.iF.scaleX);
		default:
			// Any other size reports 0.
			return 0;
		}
		
	}

	@Override
	public final int getHeight(AdSize size) {
		switch(size) {
		case BANNER:
			return (int) (90 * SlidingPaneLayout.iF.scaleY);
		case RECTANGLE:
			return (int) (250 * SlidingPaneLayout.iF.scaleX);
		default:
			return 0;
		}
	}

}
