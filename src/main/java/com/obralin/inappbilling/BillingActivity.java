package com.obralin.inappbilling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.core.BillingHelper;
import app.core.BillingResult;
import app.core.Inventory;

/**
 * Base of the purchase screen: sets up the billing helper on create, keeps whether the service is
 * connected, and hands the purchase result that comes back to onActivityResult on to the helper.
 */
public abstract class BillingActivity extends Activity implements BillingHelper.OnIabSetupFinishedListener {

	protected BillingHelper billingHelper;
	protected boolean serviceConnected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billingHelper = new BillingHelper(this);
		billingHelper.startSetup(this);
	}

	@Override
	public void onIabSetupFinished(BillingResult result) {
		serviceConnected = result.response == 0;
		if (!serviceConnected) {
			Log.e(billingHelper.logTag, "Problem setting up in-app billing: " + result.message);
		}
	}

	public abstract void onQueryInventoryFinished(Inventory inventory);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
