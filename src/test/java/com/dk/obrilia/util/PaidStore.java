package com.dk.obrilia.util;

/**
 * Test-only switch of the billing stand-in: makes its purchases go through as paid.
 */
public final class PaidStore {

	private PaidStore() {
	}

	public static void pays(boolean paid) {
		IabHelper.paysPurchases = paid;
	}
}
