/*
 * Checks the coin shop: opening it from the header, the three packs it lists, and what a purchase
 * does when the store side pays or does not, as set through PaidStore.pays.
 */
package com.dk.obrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.dk.obrilia.activity.MainFragmentActivity;
import com.dk.obrilia.activity.ShopActivity;
import com.dk.obrilia.controller.PurchaseController;
import com.dk.obrilia.model.Product;
import com.dk.obrilia.util.PaidStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@After
	public void storeUnpaidAgain() {
		// Every test after a paid one must start unpaid again, so the setting is restored here.
		PaidStore.pays(false);
	}

	@Test
	public void theHeaderCoinsOpenTheShopWithThreePacksCheapestFirst() {
		MainFragmentActivity main = Robolectric.setupActivity(MainFragmentActivity.class);
		main.findViewById(R.id.coinLayout).performClick();
		ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ShopActivity shop = controller.get();
		TestHost.idle();
		// The progress bar is gone once the packs have loaded.
		assertEquals(View.GONE, shop.findViewById(R.id.progressBar).getVisibility());
		List<String> packs = new ArrayList<String>();
		ListView list = (ListView) shop.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Product product = (Product) list.getAdapter().getItem(i);
			packs.add(product.getName() + " " + product.getPrice());
		}
		assertEquals(Arrays.asList("500 coins $0.99", "1200 coins $1.99", "2000 coins $2.99"), packs);

		// The back key leaves the shop cleanly once the billing service lets go.
		shop.onBackPressed();
		assertTrue(shop.isFinishing());
		// Driving the rest of the lifecycle after Back finishes the shop checks that destroying it
		// raises nothing.
		controller.pause().stop().destroy();
		TestHost.idle();
	}

	@Test
	public void anUnpaidPurchaseKeepsTheCoinsAndSaysSo() {
		assertEquals("Error connecting to Play Store.", buy(0));
		// An unpaid purchase leaves the 75 coins that a first start has.
		assertEquals(75, new PurchaseController(RuntimeEnvironment.getApplication()).getCoins());
	}

	@Test
	public void aPaidPurchaseAddsThePacksCoins() {
		PaidStore.pays(true);
		// Position 1 is the 1200 coin pack, so 75 + 1200 = 1275.
		assertEquals("You have purchased the coin pack, your credit is now 1275 coins.", buy(1));
	}

	/** Taps a pack in a new shop and returns the message shown. */
	private static String buy(int position) {
		ShopActivity shop = Robolectric.setupActivity(ShopActivity.class);
		TestHost.idle();
		// The message is read from the latest dialog, so each buy opens its own shop and reads
		// only what that tap showed.
		shadowOf((ListView) shop.findViewById(android.R.id.list)).performItemClick(position);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
