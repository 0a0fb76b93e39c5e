/*
 * Exercises the More tab, which setUp opens by clicking its button and then finds as a list
 * fragment by its tag. Rows are tapped by position: 0 is sound, 1 how to play, 2 the leaderboard
 * name, 3 about. Each tap is followed by a 500 ms advance so fragment changes take effect before
 * the checks.
 */
package com.dk.obrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dk.obrilia.activity.AboutActivity;
import com.dk.obrilia.activity.MainFragmentActivity;
import com.dk.obrilia.controller.LeaderBoardController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.fragment.AboutBodyFragment;
import com.dk.obrilia.fragment.HowToPlayContainerFragment;
import com.dk.obrilia.fragment.MoreListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private MainFragmentActivity main;
	private MoreListFragment list;

	@Before
	public void openMoreTab() {
		main = Robolectric.setupActivity(MainFragmentActivity.class);
		main.findViewById(R.id.moreButton).performClick();
		TestHost.advance(500);
		list = (MoreListFragment) main.getSupportFragmentManager().findFragmentByTag("MORELISTTAG");
	}

	@Test
	public void soundOffStaysOffAndSilencesPlayback() {
		// The sound pool is a private field of the SoundController singleton, read by reflection
		// so its shadow can record which sounds played.
		ShadowSoundPool soundPool = shadowOf((SoundPool) ReflectionHelpers.getField(SoundController.INSTANCE, "soundPool"));
		SoundController.INSTANCE.playGenericClick();
		assertTrue(soundPool.wasResourcePlayed(R.raw.genericclick));
		// Sound starts switched on, so the box starts checked and the click is heard.
		assertTrue(((CheckBox) main.findViewById(R.id.soundCheckBox)).isChecked());

		tapRow(0);
		assertFalse(((CheckBox) main.findViewById(R.id.soundCheckBox)).isChecked());
		// Cleared so the next check sees only plays made after sound was turned off.
		soundPool.clearPlayed();
		SoundController.INSTANCE.playGenericClick();
		assertFalse(soundPool.wasResourcePlayed(R.raw.genericclick));

		// As the application sets it up at the next start.
		SoundController.INSTANCE.initialize(RuntimeEnvironment.getApplication());
		// Running initialize again, as the application does at start, must read back the stored
		// off setting and not reset it to on.
		assertFalse(SoundController.INSTANCE.hasSoundSwitchOn());
	}

	@Test
	public void howToPlayOpensOverTheTabPagesOnAndCloses() {
		// The second time it is closed on the first page, after the pager had let that page go.
		for (int time = 0; time < 3; time++) {
			// Three rounds: rounds 0 and 2 page through with Next to the ready button, and round 1
			// closes on the first page, so the third opening follows a close.
			tapRow(1);
			assertTrue(TestHost.fragmentIn(main, R.id.howToPlayContainerView1) instanceof HowToPlayContainerFragment);
			ViewPager pager = (ViewPager) main.findViewById(R.id.howToPlayViewPager);
			// Each round must start again on page 0 with its Next button showing.
			assertTrue(page(0).getView().findViewById(R.id.nextButton).isShown());
			if (time == 1) {
				page(0).getView().findViewById(R.id.closeButton).performClick();
			} else {
				page(0).getView().findViewById(R.id.nextButton).performClick();
				assertEquals(1, pager.getCurrentItem());
				page(1).getView().findViewById(R.id.nextButton).performClick();
				assertEquals(2, pager.getCurrentItem());
				page(2).getView().findViewById(R.id.readyToPlayButton).performClick();
			}
			TestHost.advance(500);
			// Either way out must remove the container fragment.
			assertNull(TestHost.fragmentIn(main, R.id.howToPlayContainerView1));
		}
	}

	@Test
	public void leaderboardSettingsStoreTheTypedNameOnOkOnly() {
		LeaderBoardController leaderBoardController = new LeaderBoardController(main);
		// The stored name prefills the dialog's field.
		leaderBoardController.setName("Ann");
		tapRow(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = nameField(dialog);
		assertEquals("Ann", name.getText().toString());
		name.setText("Annie");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.idle();
		assertEquals("Annie", leaderBoardController.getName());

		tapRow(2);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		nameField(dialog).setText("Bob");
		// Cancel must keep the stored Annie even though the field was changed to Bob.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestHost.idle();
		assertEquals("Annie", leaderBoardController.getName());
	}

	@Test
	public void aboutListsItsSectionsOpensOneAndGoesBack() {
		tapRow(3);
		// The About screen is checked by building it from the intent the row started.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		assertEquals("About", SoloPlayTest.text(about, R.id.headerTextView));
		// On the section list Close shows and Back is hidden; inside a section the two swap.
		assertEquals(View.VISIBLE, about.findViewById(R.id.closeButton).getVisibility());
		assertEquals(View.INVISIBLE, about.findViewById(R.id.backButton).getVisibility());

		((ViewGroup) about.findViewById(R.id.whoAreWeView)).getChildAt(0).performClick();
		TestHost.advance(500);
		assertTrue(TestHost.fragmentIn(about, R.id.containerView) instanceof AboutBodyFragment);
		assertEquals("Who are we", SoloPlayTest.text(about, R.id.headerTextView));
		assertEquals(about.getString(R.string.who_are_we_body), SoloPlayTest.text(about, R.id.aboutTextView));
		assertEquals(View.VISIBLE, about.findViewById(R.id.backButton).getVisibility());
		assertEquals(View.INVISIBLE, about.findViewById(R.id.closeButton).getVisibility());

		about.findViewById(R.id.backButton).performClick();
		TestHost.advance(500);
		assertEquals("About", SoloPlayTest.text(about, R.id.headerTextView));
		// Back inside About returns to the section list without finishing; only Close finishes it.
		assertFalse(about.isFinishing());
		about.findViewById(R.id.closeButton).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void supportOpensTheMailChooser() {
		main.findViewById(R.id.supportButton).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The support button starts a chooser wrapping a send intent, so the mail intent is read
		// from the chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@quizapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("DK Quiz Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	private static EditText nameField(AlertDialog dialog) {
		// The name field must be the first child of the dialog's custom view.
		return (EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
	}

	private void tapRow(int position) {
		shadowOf(list.getListView()).performItemClick(position);
		TestHost.advance(500);
	}

	private Fragment page(int position) {
		// Pager pages are found by the android:switcher tag, made of the pager id and the page
		// position.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.howToPlayViewPager + ":" + position);
	}
}
