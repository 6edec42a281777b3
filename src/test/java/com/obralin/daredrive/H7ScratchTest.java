package com.obralin.daredrive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SlidingPaneLayout;

import com.android.vending.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.core.Assets;
import app.core.GraphicsRenderer;
import app.core.ImageFormat;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H7ScratchTest {
	@Test
	public void paidThenOwned() throws Exception {
		BillingService.setPaid(true);
		SlidingPaneLayout.iF.Ą = 1; SlidingPaneLayout.iF.ą = 1; SlidingPaneLayout.iF.Ȋ = 1;
		Assets.sprite02 = new GraphicsRenderer(RuntimeEnvironment.getApplication()).loadResourceImage(R.drawable.back_non_focus, ImageFormat.RGB565);
		InAppActivity a = Robolectric.buildActivity(InAppActivity.class).setup().get();
		shadowOf(a).setThrowIntentSenderException(true);
		a.findViewById(R.id.buy_button).performClick();
		for (int i = 0; i < 30; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
		System.out.println("DBG P0 toast " + ShadowToast.getTextOfLatestToast());
		shadowOf(a).setThrowIntentSenderException(false);
		a.findViewById(R.id.buy_button).performClick();
		for (int i = 0; i < 30; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
		ShadowActivity.IntentForResult ifr = shadowOf(a).getNextStartedActivityForResult();
		Activity s = Robolectric.buildActivity(BillingService.PurchaseScreen.class, ifr.intent).setup().get();
		shadowOf(a).receiveResult(ifr.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("DBG P1 code " + shadowOf(s).getResultCode() + " purchased " + a.getSharedPreferences("reviewInfo", 0).getBoolean("purchased", false));
		a.getSharedPreferences("reviewInfo", 0).edit().putBoolean("purchased", false).commit();
		InAppActivity b = Robolectric.buildActivity(InAppActivity.class).setup().get();
		b.findViewById(R.id.buy_button).performClick();
		for (int i = 0; i < 30; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
		System.out.println("DBG P2 purchased " + a.getSharedPreferences("reviewInfo", 0).getBoolean("purchased", false) + " vis " + b.findViewById(R.id.buy_button).getVisibility() + " req " + shadowOf(b).getLastIntentSenderRequest());
		BillingService.setPaid(false);
	}

	@Test
	public void scratch() throws Exception {
		SlidingPaneLayout.iF.Ą = 1; SlidingPaneLayout.iF.ą = 1; SlidingPaneLayout.iF.Ȋ = 1;
		Assets.sprite02 = new GraphicsRenderer(RuntimeEnvironment.getApplication()).loadResourceImage(R.drawable.back_non_focus, ImageFormat.RGB565);
		InAppActivity a = Robolectric.buildActivity(InAppActivity.class).setup().get();
		a.findViewById(R.id.buy_button).performClick();
		for (int i = 0; i < 30; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
		ShadowActivity.IntentSenderRequest req = shadowOf(a).getLastIntentSenderRequest();
		System.out.println("DBG req " + req + " " + (req == null ? "" : req.requestCode));
		ShadowActivity.IntentForResult ifr = shadowOf(a).getNextStartedActivityForResult();
		System.out.println("DBG ifr " + (ifr == null ? null : ifr.intent + " code " + ifr.requestCode));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("DBG next " + next);
		Intent store = ifr != null ? ifr.intent : next;
		Activity s = Robolectric.buildActivity(BillingService.PurchaseScreen.class, store).setup().get();
		System.out.println("DBG store finishing " + s.isFinishing() + " code " + shadowOf(s).getResultCode() + " " + shadowOf(s).getResultIntent().getExtras());
		try { shadowOf(a).receiveResult(store, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent()); System.out.println("DBG receiveResult ok"); }
		catch (Throwable t) { System.out.println("DBG receiveResult failed " + t); 
		  shadowOf(a).internalCallDispatchActivityResult(null, req.requestCode, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent()); }
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast() + " purchased " + a.getSharedPreferences("reviewInfo", 0).getBoolean("purchased", false));
	}
}
