// Stand-in for the in-app billing helper's Inventory: the purchases the stand-in store (IabHelper)
// holds that are not yet consumed, keyed by SKU.
package com.dk.obrilia.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

	Inventory() {
	}

	/** The unconsumed purchase of the SKU, or null when there is none. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	void erasePurchase(String sku) {
		purchases.remove(sku);
	}

	Inventory copy() {
		Inventory copy = new Inventory();
		copy.purchases.putAll(purchases);
		return copy;
	}
}
