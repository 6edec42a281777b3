/*
 * Loads house ad creatives from ads/ads.xml and drops every creative whose packageName matches an
 * app already installed on the device. It then creates the banner ad and the promo banner.
 * loadBitmap turns a creative and an ad size into an asset path and looks it up in the shared
 * AssetBitmapCache. showInterstitial and removeView do their view work on the UI thread, either
 * directly or by posting a Runnable through the activity.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.obralin.gameframework.impl.GameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class AdManager
{
	/**
	 * Lazily filled table from AdSize ordinal to the case number used in loadBitmap's switch.
	 */
	private static int[] ordinalMap;
	private int adWidth = 320;
	private int adHeight = 50;
	public MillennialBannerAd bannerAd;
	ArrayList<AdCreative> adList;
	final Random random = new Random();
	public PromoBanner promoBanner;

	private static int[] getOrdinalMap()
	{
		int[] map = AdManager.ordinalMap;
		if (map != null)
		{
			return map;
		}
		// Sizes other than the three set below keep 0, which matches no case, so loadBitmap leaves
		// both path parts null for them.
		map = new int[AdProvider.AdSize.values().length];
		map[AdProvider.AdSize.BANNER.ordinal()] = 1;
		map[AdProvider.AdSize.INTERSTITIAL.ordinal()] = 3;
		map[AdProvider.AdSize.RECTANGLE.ordinal()] = 2;
		AdManager.ordinalMap = map;
		return map;
	}

	public static AdManager instance;


	public AdManager(Context context)
	{
		this.adList = new AdConfigParser(context, "ads/ads.xml").handler.banners;
		List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		// Ads for apps that are already installed are dropped
		ArrayList<AdCreative> installedAds = new ArrayList<AdCreative>();
		Iterator<ApplicationInfo> packageIterator = packages.iterator();
		Iterator<AdCreative> adIterator = null;
		AdCreative ad = null;
		// Matches are collected into installedAds instead of being removed here, because removing
		// from adList while adIterator walks it would throw ConcurrentModificationException. The
		// contains check adds each creative only once.
		do
		{
			if (!packageIterator.hasNext())
			{
				break;
			}
			ApplicationInfo appInfo = packageIterator.next();
			adIterator = this.adList.iterator();
			while (adIterator.hasNext())
			{
				ad = adIterator.next();
				if ((appInfo.packageName.equals(ad.packageName)) && (!installedAds.contains(ad))) {
					installedAds.add(ad);
				}
			}
		} while (true);
		// For example, with creatives for packages a.x and a.y and only a.x installed, adList ends
		// up holding just the a.y creative.
		adIterator = installedAds.iterator();
		while (adIterator.hasNext())
		{
			ad = adIterator.next();
			this.adList.remove(ad);
		}
		installedAds.clear();
		this.bannerAd = new MillennialBannerAd(context, AdProvider.AdSize.BANNER);
		this.promoBanner = new PromoBanner(context);
	}

	public static Bitmap loadBitmap(Context context, AdCreative ad, AdProvider.AdSize size)
	{
		String[] props = {null, null};
		// For example, BANNER with a creative named promo gives the key ads/banner/promo.jpg, and
		// INTERSTITIAL gives ads/fullscreen/promo.png.
		switch (getOrdinalMap()[size.ordinal()]) {
			case 1:
				props[0] = "banner";
				props[1] = ".jpg";
				break;
			case 2:
				props[0] = "rectangle";
				props[1] = ".jpg";
				break;
			case 3:
				props[0] = "fullscreen";
				props[1] = ".png";
				break;
		}
		// The cache is created on first use with the given context and is then shared by all later
		// calls.
		if (AssetBitmapCache.instance == null) {
			AssetBitmapCache.instance = new AssetBitmapCache(context);
		}
		return(AssetBitmapCache.instance.cache.get("ads" + File.separator + props[0] + File.separator + ad.name + props[1]));
	}
	public final void showInterstitial(final GameActivity activity, final AdOverlayDialog.ParentRef parentRef)
	{
		// An interstitial is shown when the device is online or at least one local creative
		// remains; otherwise the call does nothing.
		if(AdConfig.isOnline(activity, false) || (this.adList.size() != 0))
		{
			if(AdConfig.isMainThread())
			{
				AdOverlayDialog adOverlay = new AdOverlayDialog(activity);
				adOverlay.parentRef = parentRef;
				adOverlay.show();
			}
			else
			{
				activity.runOnUiThread(new Runnable()
					{
						@Override public final void run()
						{
							AdOverlayDialog overlayDialog = new AdOverlayDialog(activity);
							overlayDialog.parentRef = parentRef;
							overlayDialog.show();
						}
					});
			}
		}
	}
	public final void removeView(GameActivity activity, final View adView)
	{
		// Views are detached only on the UI thread, and nothing happens when there is no view or
		// it has no parent.
		if(adView == null)
			return;
		if(AdConfig.isMainThread())
		{
			ViewGroup parent = (ViewGroup)adView.getParent();
			if(parent != null)
			{
				parent.removeView(adView);
			}
		}
		else
		{
			// The parent is read inside the Runnable, so it reflects the view's state when the UI
			// thread runs it, not when this call was made.
			activity.runOnUiThread(new Runnable()
				{
					@Override public final void run()
					{
						ViewGroup parent = (ViewGroup)adView.getParent();
						if(parent != null)
						{
							parent.removeView(adView);
						}
					}
				});
		}
	}
}
