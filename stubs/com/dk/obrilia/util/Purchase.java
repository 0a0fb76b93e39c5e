// Stand-in for the in-app billing helper's Purchase: a purchase recorded by the stand-in store
// (IabHelper), holding the SKU bought and an order id. Only this package makes them, so main code
// cannot make up a purchase.
package com.dk.obrilia.util;

public class Purchase {
	private final String sku;
	private final String orderId;

	Purchase(String sku, String orderId) {
		this.sku = sku;
		this.orderId = orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku + " (order " + orderId + ")";
	}
}
