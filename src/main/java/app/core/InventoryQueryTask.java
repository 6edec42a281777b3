package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.obralin.inappbilling.BillingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the owned products on the thread it runs on and delivers the inventory to the listener on
 * the handler, after ending the helper's async operation. No caller reads product details, so
 * querySkuDetails and moreSkus are not used.
 */
public class InventoryQueryTask implements Runnable {

	private BillingHelper helper;
	private Handler handler;
	private BillingActivity listener;

	public InventoryQueryTask(BillingHelper helper, boolean querySkuDetails, List<String> moreSkus, Handler handler, BillingActivity listener) {
		this.helper = helper;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void run() {
		final Inventory inventory = new Inventory();
		try {
			Bundle owned = helper.service.getPurchases(3, helper.context.getPackageName(), "inapp");
			int response = helper.getResponseCode(owned);
			if (response == 0) {
				ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				for (int i = 0; i < skus.size(); i++) {
					inventory.purchases.put(skus.get(i), data.get(i));
				}
			} else {
				Log.e(helper.logTag, "Purchases query failed: " + BillingHelper.getResponseDescription(response));
			}
		} catch (RemoteException e) {
			Log.e(helper.logTag, "RemoteException while querying purchases", e);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				helper.flagEndAsync();
				listener.onQueryInventoryFinished(inventory);
			}
		});
	}
}
