/*
 * Shows a full-screen translucent purchase screen with a back button and a buy button, and drives
 * one in-app purchase through the billing helper inherited from BillingActivity. A tap on buy
 * starts an inventory query on a background thread and sets purchaseRequested. When
 * onQueryInventoryFinished receives the inventory, an already-owned sku is saved as purchased in
 * shared preferences and the buy button is hidden; otherwise a pending request launches the buy
 * intent. onIabPurchaseFinished writes the same "purchased" flag on success. The two screen
 * bitmaps are released 500 ms after pause or destroy, but only once back or quit has dismissed the
 * screen.
 */
package com.obralin.daredrive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obralin.inappbilling.BillingActivity;

import app.core.Assets;
import app.core.BillingHelper;
import app.core.BillingResult;
import app.core.ButtonFactory;
import app.core.GraphicsRenderer;
import app.core.ImageFormat;
import app.core.Inventory;
import app.core.InventoryQueryTask;
import app.core.PrefsHolder;
import app.core.SpriteImage;

public class InAppActivity extends BillingActivity
		implements View.OnClickListener, BillingHelper.OnIabPurchaseFinishedListener,
		BillingHelper.OnIabSetupFinishedListener {
	private RelativeLayout rootLayout;
	private ImageButton buyButton;
	private GraphicsRenderer bitmapLoader;
	private SpriteImage backgroundBitmap;
	private SpriteImage buyBitmap;
	/**
	 * finishing is set only by back or quit and decides whether onPause and onDestroy release the
	 * bitmaps; purchaseRequested tells the next inventory result whether to go on to a purchase or
	 * only refresh the owned state.
	 */
	private boolean finishing, purchaseRequested;
	/**
	 * Product id used both to look up owned purchases and to request the buy intent.
	 */
	private String sku = "abc786";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		bitmapLoader = new GraphicsRenderer(this);
		// Both fields are null in a new instance, so each image is loaded here; loadBitmap returns
		// the field unchanged only when both of its bitmaps are unrecycled.
		backgroundBitmap = loadBitmap(backgroundBitmap, "in_napp_purchase.jpg", R.drawable.in_napp_purchase);
		buyBitmap = loadBitmap(buyBitmap, "home_buy_pro_non_focus.png", R.drawable.home_buy_pro_non_focus);
		rootLayout = new RelativeLayout(this);
		setContentView(rootLayout);
		rootLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap.flippedBitmap));
		ImageButton backButton = ButtonFactory.createButton(this, R.id.quit_button, 50, 50, Assets.backButton, this);
		// The position arguments work out to 720 - 320 = 400 and 1280 - 680 = 600.
		buyButton = ButtonFactory.createButton(this, R.id.buy_button, 720 - 320, 1280 - 680, buyBitmap, this);
		rootLayout.addView(backButton);
		rootLayout.addView(buyButton);
	}

	// Reuses the image while its bitmaps are alive, otherwise loads it from assets, falling back to the resource.
	private SpriteImage loadBitmap(SpriteImage image, String assetName, int id) {
		if (image != null && !image.flippedBitmap.isRecycled() && !image.normalBitmap.isRecycled()) {
			return image;
		}
		image = bitmapLoader.loadAssetImage(assetName, ImageFormat.RGB565);
		// A null from the asset load falls back to the drawable resource with the given id; a null
		// from that is returned as is.
		if (image == null) {
			image = bitmapLoader.loadResourceImage(id, ImageFormat.RGB565);
		} 
		return image;
	}

	@Override
	public void onBackPressed() {
		// finishing must be set before finish() so the pause that follows schedules the bitmap
		// release.
		finishing = true;
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (finishing) {
			final InAppActivity activity = this;
			// The release runs 500 ms later and nulls both fields, so when onDestroy schedules the
			// same task later, that run finds the fields null and recycles nothing twice.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (activity.backgroundBitmap != null) {
						activity.backgroundBitmap.recycle();
					}
					if (activity.buyBitmap != null) {
						activity.buyBitmap.recycle();
					}
					activity.backgroundBitmap = null;
					activity.buyBitmap = null;
				}
			}, 500);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (finishing) {
			final InAppActivity activity = this;
			// Same delayed release as in onPause; whichever task runs second sees null fields and
			// does nothing.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (activity.backgroundBitmap != null) {
						activity.backgroundBitmap.recycle();
					}
					if (activity.buyBitmap != null) {
						activity.buyBitmap.recycle();
					}
					activity.backgroundBitmap = null;
					activity.buyBitmap = null;
				}
			}, 500);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.quit_button:
				finishing = true;
				finish();
				break;
	
			case R.id.buy_button:
				
			if (!serviceConnected) {
				Toast.makeText(this, "Service not connected", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Refresh the inventory on a background thread; the result arrives in onQueryInventoryFinished
					BillingHelper helper = billingHelper;
					Handler handler = new Handler();
					// Any IllegalArgumentException raised while preparing or starting the query
					// becomes a retry toast instead of a crash.
					helper.checkSetupDone("queryInventory");
					helper.flagStartAsync("refresh inventory");
					new Thread(new InventoryQueryTask(helper, true, null, handler, this)).start();
				} catch (IllegalArgumentException e) {
					Toast.makeText(this, "Please try after some time", Toast.LENGTH_LONG).show();
				}
			}
				// Set even when the service is not connected or the query failed to start, so the
				// next inventory result that arrives will still try a purchase.
				purchaseRequested = true; 
				break;
		}
	}

	@Override
	public final void onIabSetupFinished(BillingResult result) {
		super.onIabSetupFinished(result);
	}

	@Override
	public final void onIabPurchaseFinished(BillingResult result) {
		// Response 0 means success; any other code, including the negative codes built in
		// onQueryInventoryFinished, only shows a failure toast.
		if (result.response == 0) {
			// The shared PrefsHolder is created and initialised here if no other code has done so
			// yet.
			if (PrefsHolder.instance == null) {
				PrefsHolder.instance = new PrefsHolder();
				PrefsHolder.instance.init(this);
			}
			SharedPreferences.Editor editor = PrefsHolder.instance.reviewPrefs.edit();
			editor.putBoolean("purchased", true);
			editor.commit();
		}
		else {
			Toast.makeText(this, "Purchase unsuccessful", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onQueryInventoryFinished(Inventory inventory) {

		// An owned sku takes priority over a pending request: the flag is stored and the buy
		// button hidden without launching a purchase.
		if (inventory.purchases.containsKey(sku)) {
			if (PrefsHolder.instance == null) {
				PrefsHolder.instance = new PrefsHolder();
				PrefsHolder.instance.init(this);
			}
			SharedPreferences.Editor editor = PrefsHolder.instance.reviewPrefs.edit();
			editor.putBoolean("purchased", true);
			editor.commit();
			buyButton.setVisibility(ImageButton.INVISIBLE);
		} else if (purchaseRequested){
			
			String purchaseSku = sku;
			
			if (!serviceConnected) {
				Toast.makeText(this, "Service not connected", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Request a buy intent for the SKU and launch the purchase dialog
					BillingHelper helper = billingHelper;
					helper.checkSetupDone("launchPurchaseFlow");
					helper.flagStartAsync("launchPurchaseFlow");
					try {
						// Play billing API version 3 call for an "inapp" item with this package
						// name, the sku and an empty developer payload.
						Bundle buyIntentBundle = helper.service.getBuyIntent(3, helper.context.getPackageName(), purchaseSku, "inapp", "");
						int response = helper.getResponseCode(buyIntentBundle);
						// A nonzero response clears the async flag and reports the failure
						// straight to onIabPurchaseFinished, without launching anything.
						if (response != 0) {
							String message = "Unable to buy item, Error response: " + BillingHelper.getResponseDescription(response);
							Log.e(helper.logTag, "In-app billing error: " + message);
							BillingResult result = new BillingResult(response, "Unable to buy item");
							helper.flagEndAsync();
							onIabPurchaseFinished(result);
						} else {
							PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
							// Request code 1 on the helper matches the code passed to
							// startIntentSenderForResult, and the helper keeps this activity as
							// the purchase listener.
							helper.requestCode = 1;
							helper.purchaseListener = this;
							startIntentSenderForResult(pendingIntent.getIntentSender(), 1, new Intent(), 0, 0, 0);
						}
					} catch (IntentSender.SendIntentException e) {
						String message = "SendIntentException while launching purchase flow for sku " + purchaseSku;
						Log.e(helper.logTag, "In-app billing error: " + message);
						e.printStackTrace();
						// Each failure path clears the async flag before reporting, so a later
						// query or purchase can start.
						BillingResult result = new BillingResult(-1004, "Failed to send intent.");
						helper.flagEndAsync();
						onIabPurchaseFinished(result);
					} catch (RemoteException e) {
						String message = "RemoteException while launching purchase flow for sku " + purchaseSku;
						Log.e(helper.logTag, "In-app billing error: " + message);
						e.printStackTrace();
						BillingResult result = new BillingResult(-1001, "Remote exception while starting purchase flow");
						helper.flagEndAsync();
						onIabPurchaseFinished(result);
					}
				} catch (IllegalArgumentException e) {
					Toast.makeText(this, "Please try after some time", Toast.LENGTH_LONG).show();
				}
			}
		}
		// Cleared after every inventory result, so a later refresh without a new tap never starts
		// a purchase.
		purchaseRequested = false;
	}
}
