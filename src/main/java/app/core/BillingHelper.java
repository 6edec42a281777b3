package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.BillingService;

/**
 * The game's in-app billing helper: sets up the store's billing service, lets one asynchronous
 * operation run at a time, and hands the purchase result that comes back through onActivityResult
 * to purchaseListener.
 */
public class BillingHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(BillingResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(BillingResult result);
	}

	public Context context;
	public BillingService service;
	public String logTag = "BillingHelper";
	public int requestCode;
	public OnIabPurchaseFinishedListener purchaseListener;

	private boolean setupDone;
	private boolean asyncInProgress;
	private String asyncOperation = "";

	public BillingHelper(Context context) {
		this.context = context;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		service = new BillingService(context);
		int response;
		try {
			response = service.isBillingSupported(3, context.getPackageName(), "inapp");
		} catch (RemoteException e) {
			response = -1001;
		}
		setupDone = response == 0;
		listener.onIabSetupFinished(new BillingResult(response, "Setup: " + getResponseDescription(response)));
	}

	public void checkSetupDone(String operation) {
		if (!setupDone) {
			throw new IllegalArgumentException("Billing helper is not set up. Can't perform operation: " + operation);
		}
	}

	public void flagStartAsync(String operation) {
		if (asyncInProgress) {
			throw new IllegalArgumentException("Can't start async operation (" + operation + ") because another async operation ("
					+ asyncOperation + ") is in progress.");
		}
		asyncOperation = operation;
		asyncInProgress = true;
	}

	public void flagEndAsync() {
		asyncOperation = "";
		asyncInProgress = false;
	}

	public int getResponseCode(Bundle bundle) {
		return bundle.getInt("RESPONSE_CODE");
	}

	public static String getResponseDescription(int response) {
		switch (response) {
			case 0: return "OK";
			case 1: return "User canceled";
			case 3: return "Billing unavailable";
			case 7: return "Item already owned";
			case -1001: return "Remote exception";
			case -1002: return "Bad response received";
			case -1004: return "Send intent failed";
			default: return "Unknown response " + response;
		}
	}

	/**
	 * The purchase result from onActivityResult: false when the request code is not the purchase's.
	 * A purchase succeeds only when the store answers RESULT_OK with RESPONSE_CODE 0.
	 */
	public boolean handleActivityResult(int code, int resultCode, Intent data) {
		if (code != requestCode) {
			return false;
		}
		flagEndAsync();
		int response = data == null || data.getExtras() == null ? -1002 : getResponseCode(data.getExtras());
		if (resultCode != Activity.RESULT_OK && (response == 0 || response == -1002)) {
			// left the purchase screen without an error code: cancelled
			response = 1;
		}
		purchaseListener.onIabPurchaseFinished(new BillingResult(response, getResponseDescription(response)));
		return true;
	}
}
