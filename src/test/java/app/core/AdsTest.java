/*
 * Robolectric tests of the ad layer: the catalogue read from the ads XML minus installed packages,
 * banner text parsing, the menu banner's house-ad fallback, the interstitial on a later launch,
 * and the tap that opens a store link. Purchase state is written to the reviewInfo preferences and
 * only takes effect after a relaunch.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.millennialmedia.android.MMAdView;
import com.obralin.daredrive.Host;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

	@Test
	public void catalogueFromAdsXmlDropsInstalledPackages() {
		// The monster truck package is installed in the shadow package manager, so the catalogue
		// built next must leave its ad out and keep only the other two, in file order.
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.monstertruck";
		shadowOf(app.getPackageManager()).installPackage(installed);

		List<String> names = new ArrayList<>();
		for (AdCreative ad : new AdManager(app).adList)
			names.add(ad.name + " " + ad.clickUrl);
		assertEquals(List.of("hill_racer market://details?id=com.example.hillracer",
				"bike_stunts market://details?id=com.example.bikestunts"), names);
	}

	@Test
	public void bannerTextHandedOverInPiecesIsKeptWhole() throws Exception {
		BannerXmlHandler handler = new BannerXmlHandler();
		// The &amp; entity can make the parser hand the image text over in several characters()
		// calls, and the handler must join them into stunts&tricks.png.
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(("<Banners><Banner name=\"bike_stunts\">"
				+ "<package>com.example.bikestunts</package><image>stunts&amp;tricks.png</image></Banner></Banners>").getBytes()), handler);
		assertEquals("com.example.bikestunts", handler.banners.get(0).packageName);
		assertEquals("stunts&tricks.png", handler.banners.get(0).image);
	}

	@Test
	public void menuBannerFallsBackToHouseAdAndIsGoneWhenPurchased() {
		Host host = Host.start();
		try {
			MMAdView banner = menuBanner(host);
			assertNotNull(banner);
			// A bitmap background marks the house ad that the banner falls back to.
			assertTrue(banner.getBackground() instanceof BitmapDrawable);

			host.prefs("reviewInfo").edit().putBoolean("purchased", true).commit();
			host.relaunch();
			assertNull(menuBanner(host));
		} finally {
			host.close();
		}
	}

	@Test
	public void interstitialOnThirdLaunchAndNoneWhenPurchased() {
		Host host = Host.start();
		try {
			// The second launch also brings up a dialog, which must be dismissed; the third launch
			// is the one that must show the AdOverlayDialog.
			host.relaunch();
			menuBanner(host);
			host.dialog().dismiss();
			host.relaunch();
			menuBanner(host);
			assertTrue(host.dialog() instanceof AdOverlayDialog);
			assertNotNull(host.dialog().findViewById(12));
			host.dialog().dismiss();

			// With both flags set and a relaunch, no dialog may appear at all.
			host.prefs("reviewInfo").edit().putBoolean("purchased", true).putBoolean("review", true).commit();
			host.relaunch();
			menuBanner(host);
			assertNull(host.dialog());
		} finally {
			host.close();
		}
	}

	@Test
	public void houseAdTapStartsItsLinksActivity() {
		Host host = Host.start();
		try {
			menuBanner(host).performClick();
			boolean opened = false;
			// Scans the recorded events for a VIEW intent on a market link of one of the
			// catalogue's apps.
			for (String e : host.events())
				opened |= e.contains("action=android.intent.action.VIEW data=market://details?id=com.example.");
			assertTrue(opened);
		} finally {
			host.close();
		}
	}

	/**
	 * Waits for the main menu and then 300 ms more so the banner can be added, and then searches
	 * the top window's views.
	 */
	private static MMAdView menuBanner(Host host) {
		host.waitForScreen(MainMenuScreen.class, 5000);
		host.waitMs(300);
		return find(host.top().getWindow().getDecorView());
	}

	/**
	 * Depth-first search of the view tree that returns the first MMAdView found, or null when
	 * there is none.
	 */
	private static MMAdView find(View view) {
		if (view instanceof MMAdView)
			return (MMAdView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				MMAdView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
