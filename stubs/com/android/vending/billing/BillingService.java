// Stand-in for the store's in-app billing service (outside code, Google Play billing): the calls the
// game's BillingHelper makes. It answers UNPAID: the purchases query lists no product, and a purchase
// started from the buy intent comes back cancelled (RESULT_CANCELED, RESPONSE_CODE 1). Only a test's
// own call to setPaid(true) makes a purchase go through; the product is then owned until setPaid(false).
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingService {

	private static boolean paid;
	private static final Map<String, String> owned = new LinkedHashMap<String, String>();

	private Context context;

	public BillingService(Context context) {
		this.context = context;
	}

	// Test hook only: true lets the account pay for purchases; false (the default) cancels them and forgets what was bought.
	public static void setPaid(boolean value) {
		synchronized (owned) {
			paid = value;
			if (!value) {
				owned.clear();
			}
		}
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	// RESPONSE_CODE 7 when the product is already owned, else 0 with BUY_INTENT, a PendingIntent for the purchase screen below.
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException {
		Bundle bundle = new Bundle();
		synchronized (owned) {
			if (owned.containsKey(sku)) {
				bundle.putInt("RESPONSE_CODE", 7);
				return bundle;
			}
		}
		Intent intent = new Intent().setClassName(packageName, PurchaseScreen.class.getName());
		intent.putExtra("ITEM_ID", sku);
		intent.putExtra("DEVELOPER_PAYLOAD", payload);
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		return bundle;
	}

	// The owned products: INAPP_PURCHASE_ITEM_LIST (product ids) and INAPP_PURCHASE_DATA_LIST (purchase data, same order).
	public Bundle getPurchases(int apiVersion, String packageName, String type) throws RemoteException {
		Bundle bundle = new Bundle();
		synchronized (owned) {
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned.keySet()));
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
		}
		return bundle;
	}

	// The store's purchase screen the buy intent opens: it answers at once, cancelled unless the account pays.
	public static class PurchaseScreen extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			String sku = getIntent().getStringExtra("ITEM_ID");
			Intent answer = new Intent();
			synchronized (owned) {
				if (paid) {
					String data = "{\"packageName\":\"" + getPackageName() + "\",\"productId\":\"" + sku
							+ "\",\"purchaseState\":0,\"developerPayload\":\"" + getIntent().getStringExtra("DEVELOPER_PAYLOAD") + "\"}";
					owned.put(sku, data);
					answer.putExtra("RESPONSE_CODE", 0);
					answer.putExtra("INAPP_PURCHASE_DATA", data);
					setResult(RESULT_OK, answer);
				} else {
					answer.putExtra("RESPONSE_CODE", 1);
					setResult(RESULT_CANCELED, answer);
				}
			}
			finish();
		}
	}
}
