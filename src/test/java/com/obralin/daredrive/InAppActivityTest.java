/*
 * Drives the shop through Host: the menu's remove-ads sprite opens InAppActivity, the buy button
 * is clicked, and the events Host collected are checked. BillingService.setPaid decides whether a
 * purchase succeeds, and the cases cover a failed intent-sender start, an unpaid purchase that
 * ends cancelled, a paid purchase kept across a relaunch, and a product already owned. Each test
 * closes its host in finally so no render thread outlives it.
 */
package com.obralin.daredrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.android.vending.billing.BillingService;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.core.MainMenuScreen;
import app.core.SpriteImage;

/**
 * Native graphics runs real Bitmap and Canvas drawing, which the game's render thread does on the
 * bitmap surface.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InAppActivityTest {

	/**
	 * The paid flag is static, so resetting it before each test keeps one test's setting from
	 * leaking into the next.
	 */
	@Before
	public void unpaidStore() {
		BillingService.setPaid(false);
	}

	@Test
	public void unpaidBuyEndsCancelledAndAFailedStartLeavesTheButtonWorking() throws Exception {
		Host host = Host.start();
		try {
			InAppActivity shop = openShop(host);
			// The first buy cannot start the store's purchase screen at all; the second then
			// checks the button still works, and that the unpaid screen finishes without a
			// purchase.
			shadowOf(shop).setThrowIntentSenderException(true);
			List<String> events = buy(host, shop);
			assertTrue(events.toString(), events.contains("toast: Purchase unsuccessful"));

			shadowOf(shop).setThrowIntentSenderException(false);
			events = buy(host, shop);
			assertTrue(events.toString(), events.contains("intent sender started: com.obralin.daredrive request 1"));
			assertTrue(events.toString(), events.contains("activity finished: PurchaseScreen"));
			assertTrue(events.toString(), events.contains("toast: Purchase unsuccessful"));
			assertFalse(host.prefs("reviewInfo").getBoolean("purchased", false));
			assertEquals(View.VISIBLE, shop.findViewById(R.id.buy_button).getVisibility());
		} finally {
			host.close();
		}
	}

	@Test
	public void paidBuySetsPurchasedAndTheNextMenuHasNoRemoveAdsNorBanner() throws Exception {
		BillingService.setPaid(true);
		Host host = Host.start();
		try {
			List<String> events = buy(host, openShop(host));
			assertTrue(events.toString(), events.contains("pref reviewInfo/purchased = true"));

			// Relaunch clears the process's static state but keeps preferences, so the new menu
			// can learn of the purchase only from what was stored.
			host.relaunch();
			assertTrue(host.waitForScreen(MainMenuScreen.class, 5000));
			host.waitMs(300);
			assertNull(field(host.screen(), "removeAdButton"));
			assertNull(field(host.screen(), "bannerView"));
		} finally {
			host.close();
		}
	}

	@Test
	public void ownedProductFoundByTheInventoryQuerySetsPurchased() throws Exception {
		BillingService.setPaid(true);
		// the account bought the product before: the store's purchase screen, paid
		Bundle buy = new BillingService(RuntimeEnvironment.getApplication()).getBuyIntent(3, "com.obralin.daredrive", "abc786", "inapp", "");
		Robolectric.buildActivity(BillingService.PurchaseScreen.class, shadowOf((PendingIntent) buy.getParcelable("BUY_INTENT")).getSavedIntent()).setup();
		Host host = Host.start();
		try {
			InAppActivity shop = openShop(host);
			List<String> events = buy(host, shop);
			assertTrue(events.toString(), events.contains("pref reviewInfo/purchased = true"));
			assertEquals(View.INVISIBLE, shop.findViewById(R.id.buy_button).getVisibility());
		} finally {
			host.close();
		}
	}

	private static InAppActivity openShop(Host host) throws Exception {
		assertTrue(host.waitForScreen(MainMenuScreen.class, 5000));
		host.waitMs(300);
		RectF removeAds = ((SpriteImage) field(host.screen(), "removeAdButton")).bounds;
		// Without a launch counter this is a first launch, so the welcome dialog covers the menu
		// and is dismissed directly.
		host.dialog().dismiss(); // the first launch's welcome
		// the upper part of the button: the banner at the bottom covers its lower edge
		host.tap(removeAds.centerX(), removeAds.top + 10);
		// The tap's wait lets Host push the started shop onto its stack, so the top activity is
		// the shop.
		return (InAppActivity) host.top();
	}

	// Taps buy; the inventory query runs on its own thread, so real time is given for its answer.
	private static List<String> buy(Host host, InAppActivity shop) {
		shop.findViewById(R.id.buy_button).performClick();
		host.waitMs(300);
		return host.events();
	}

	private static Object field(Object owner, String name) throws Exception {
		// Looks only in the object's own class, not its superclasses; a missing field throws
		// NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
