// Stand-in for the in-app billing helper (IabHelper): there is no Play Store here, so this is a
// plain stand-in store that takes no payment. Setup always succeeds, the inventory holds the
// purchases recorded and not yet consumed (one store for the whole process), consuming removes
// one, and every purchase is answered UNPAID: the listener gets a failure and no Purchase.
// Only test code in this package may set paysPurchases, which makes purchases go through; main
// code never does. The public key is kept but not checked, and nothing is signed or verified.
// Listeners are told synchronously, before the call returns.
package com.dk.obrilia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/** Test-only switch: when true, launchPurchaseFlow records the purchase as paid. */
	static boolean paysPurchases = false;

	/** The purchases made and not yet consumed, shared by every helper in the process. */
	private static final Inventory owned = new Inventory();
	private static int lastOrder = 0;

	private final Context context;
	private final String base64PublicKey;

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
		this.base64PublicKey = base64PublicKey;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful (stand-in store)"));
	}

	/** Hands over a copy of the purchases not yet consumed. */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inventory;
		synchronized (owned) {
			inventory = owned.copy();
		}
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refreshed"), inventory);
	}

	/** Removes the purchase from the inventory; one that is not held fails with response 8. */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		IabResult result;
		synchronized (owned) {
			if (purchase != null && owned.getPurchase(purchase.getSku()) == purchase) {
				owned.erasePurchase(purchase.getSku());
				result = new IabResult(0, "Consumed " + purchase.getSku());
			} else {
				result = new IabResult(8, "Item not owned: " + (purchase == null ? null : purchase.getSku()));
			}
		}
		if (listener != null) {
			listener.onConsumeFinished(purchase, result);
		}
	}

	/**
	 * Answers every purchase unpaid (response 1, no Purchase), unless a test has set
	 * paysPurchases. Then the purchase is recorded and reported, or fails with response 7 when the
	 * SKU is already held and not consumed.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		IabResult result;
		Purchase purchase = null;
		synchronized (owned) {
			if (!paysPurchases) {
				result = new IabResult(1, "Purchase not paid: this stand-in store takes no payment");
			} else if (owned.getPurchase(sku) != null) {
				result = new IabResult(7, "Item already owned: " + sku);
			} else {
				lastOrder++;
				purchase = new Purchase(sku, "stand-in." + lastOrder);
				owned.addPurchase(purchase);
				result = new IabResult(0, "Purchase successful");
			}
		}
		listener.onIabPurchaseFinished(result, purchase);
	}

	/** Purchases complete without an activity result here, so there is never one to handle. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
