/*
 * Checks the main screen as a fresh install shows it, and that recreating it after switching tabs
 * returns to the solo category grid alone.
 */
package com.dk.obrilia;

import static org.junit.Assert.assertEquals;

import android.widget.TableLayout;
import android.widget.TextView;

import com.dk.obrilia.activity.MainFragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void firstStartShows75CoinsAndTheShippedCategoriesWithLuckyDipLast() {
		MainFragmentActivity main = Robolectric.setupActivity(MainFragmentActivity.class);
		TestHost.idle();

		assertEquals("x 75", ((TextView) main.findViewById(R.id.coinsTextView)).getText().toString());
		TableLayout grid = (TableLayout) main.findViewById(R.id.mainTableLayout);
		// Lucky Dip must come after the shipped categories, in exactly this order.
		assertEquals(Arrays.asList("General Knowledge", "History", "Science & Technology", "Lucky Dip"), TestHost.texts(grid));
	}

	@Test
	public void aRecreatedMainScreenStartsAgainFromTheSoloGridAlone() {
		ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		controller.get().findViewById(R.id.moreButton).performClick();
		TestHost.advance(500);
		// Recreated after the More tab was opened, the window's texts must be just the coin label
		// and the four tiles, so no More content survives.
		MainFragmentActivity main = controller.recreate().get();
		TestHost.advance(500);

		assertEquals(Arrays.asList("x 75", "General Knowledge", "History", "Science & Technology", "Lucky Dip"),
				TestHost.texts(main.getWindow().getDecorView()));
	}
}
