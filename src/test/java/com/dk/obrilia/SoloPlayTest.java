/*
 * Drives the solo game end to end under Robolectric: each test starts from a set-up main screen,
 * opens categories through the grid, plays quizzes by tapping whichever answer button shows a
 * given text, and checks the coins, statistics and screens that result. Balances start from the 75
 * coins of a first start, and PurchaseController.updateCoins is given a difference from the
 * current balance to set an exact amount. finishQuiz builds a result screen straight from points
 * and correct extras, so statistics, bonuses and prompts can be checked without playing.
 */
package com.dk.obrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.obrilia.activity.MainFragmentActivity;
import com.dk.obrilia.activity.ObriLiaApplication;
import com.dk.obrilia.activity.ShopActivity;
import com.dk.obrilia.activity.SoloPlayCountDownActivity;
import com.dk.obrilia.activity.SoloPlayQuizActivity;
import com.dk.obrilia.activity.SoloPlayQuizResultActivity;
import com.dk.obrilia.controller.LeaderBoardController;
import com.dk.obrilia.controller.PurchaseController;
import com.dk.obrilia.controller.QuizStatisticsController;
import com.dk.obrilia.controller.ReviewController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.dao.QuizItem;
import com.dk.obrilia.fragment.HowToPlayContainerFragment;
import com.dk.obrilia.fragment.ReviewAppFragment;
import com.dk.obrilia.fragment.SoloPlayListFragment;
import com.dk.obrilia.fragment.SoloPlayQuizPreviousResultFragment;
import com.dk.obrilia.fragment.SubmitScoreFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SoloPlayTest {

	/**
	 * Kept so the like test can pause and resume this same main screen.
	 */
	private ActivityController<MainFragmentActivity> mainController;
	private MainFragmentActivity main;
	private ObriLiaApplication app;

	@Before
	public void start() {
		mainController = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		main = mainController.get();
		TestHost.idle();
		app = (ObriLiaApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void playingAQuizStoresTheFirstAttemptThePersonalBestAndTheCoinBonus() {
		// Position 0 is a playable quiz and position 1 is locked; the unlock tests tap that locked
		// one.
		SoloPlayListFragment list = openCategory("General Knowledge");
		assertEquals("Everyday Facts", quizAt(list, 0).getTitle());
		assertTrue(quizAt(list, 1).getIsLocked());
		shadowOf(list.getListView()).performItemClick(0);
		// The countdown is built from the intent the tap started, so it runs as the tap would have
		// opened it.
		ActivityController<SoloPlayCountDownActivity> countDownController = Robolectric
				.buildActivity(SoloPlayCountDownActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		SoloPlayCountDownActivity countDown = countDownController.get();

		// The very first play shows how to play first; closing it starts the count. Leaving the
		// screen and coming back, before and during the count, keeps one count going.
		assertTrue(TestHost.fragmentIn(countDown, R.id.howToPlayContainerView1) instanceof HowToPlayContainerFragment);
		countDownController.pause().resume();
		countDown.findViewById(R.id.closeButton).performClick();
		countDownController.pause().resume();
		// Waits until the countdown has queued the quiz screen.
		TestHost.waitUntil(() -> shadowOf(countDown).peekNextStartedActivity() != null);
		// Real time passes before the looper runs again; after that the display reads 1.
		sleep(1200);
		TestHost.idle();
		assertEquals("1", text(countDown, R.id.countDownTextView));
		SoloPlayQuizActivity quiz = TestHost.startNext(countDown, SoloPlayQuizActivity.class);

		// Answering in list order relies on the quiz screen asking the items in this same order.
		List<QuizItem> items = app.getSoloQuiz().getQuizItems();
		for (QuizItem item : items) {
			answer(quiz, correctAnswer(item));
			TestHost.advance(500);
		}
		SoloPlayQuizResultActivity result = TestHost.startNext(quiz, SoloPlayQuizResultActivity.class);
		TestHost.advance(10000);
		assertEquals("(20/20)", text(result, R.id.correctAnswersTextView));
		assertEquals("5 pts", text(result, R.id.coinAmountTextView));
		// 75 coins at the start plus a 5-coin bonus gives 80.
		assertEquals(80, new PurchaseController(app).getCoins());
		// No name is stored yet, so the submit panel fills the review container.
		assertTrue(TestHost.fragmentIn(result, R.id.reviewContainerLayout) instanceof SubmitScoreFragment);
		QuizStatisticsController statistics = new QuizStatisticsController(app);
		assertEquals(Integer.valueOf(20), statistics.getFirstAttempt("gk_e1").get("correct"));
		// A first play is both the first attempt and the personal best.
		assertEquals(statistics.getFirstAttempt("gk_e1"), statistics.getPersonalBest("gk_e1"));

		// Skip the name, then Next goes back to the main screen, which gets the countdown's result.
		result.findViewById(R.id.skipButton).performClick();
		TestHost.advance(500);
		result.findViewById(R.id.nextButton).performClick();
		Intent back = shadowOf(result).getNextStartedActivity();
		assertEquals(MainFragmentActivity.class.getName(), back.getComponent().getClassName());
		// Next returns with CLEAR_TOP, so the existing main screen is brought back instead of a
		// second one being stacked.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The countdown was started for a result, so its cancelled result is fed to the main
		// screen by hand; that is what makes it show the previous result.
		shadowOf(main).receiveResult(countDown.getIntent(), Activity.RESULT_CANCELED, null);
		TestHost.advance(1000);
		assertTrue(TestHost.fragmentIn(main, R.id.containerView) instanceof SoloPlayQuizPreviousResultFragment);
		assertEquals("(20/20)", text(main, R.id.personalBestCorrectAnswersTextView));
		assertEquals("(20/20)", text(main, R.id.firstAttemptCorrectAnswersTextView));
	}

	@Test
	public void aCategoryListsItsQuizzesByDifficultyAndBackReturnsToTheGrid() {
		SoloPlayListFragment list = openCategory("History");
		assertEquals("History", text(main, R.id.headerTextView));
		assertEquals("Ancient Worlds", quizAt(list, 0).getTitle());
		main.findViewById(R.id.hardButton).performClick();
		// The list is refilled after the click, so the test waits until its first title changes.
		TestHost.waitUntil(() -> "History Masters".equals(quizAt(list, 0).getTitle()));
		assertTrue(main.findViewById(R.id.hardButton).isSelected());
		assertFalse(main.findViewById(R.id.easyButton).isSelected());
		// History has a single hard quiz.
		assertEquals(1, list.getListAdapter().getCount());

		main.findViewById(R.id.backButton).performClick();
		TestHost.advance(500);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("SOLOPLAYLISTTAG"));
		// Back on the grid, the back button is gone.
		assertEquals(View.GONE, main.findViewById(R.id.backButton).getVisibility());
	}

	@Test
	public void luckyDipPlaysTwentyStoredRandomQuestionsFromTheWholeDatabase() {
		openCategory("Lucky Dip");
		// Lucky Dip has no quiz list: the tile starts the countdown for a result at once.
		assertEquals(SoloPlayCountDownActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals("luckydip999", app.getSoloQuiz().getQuizId());
		// The drawn items are read back by the application's lucky dip id, so they are the stored
		// draw.
		List<QuizItem> drawn = app.getDaoController().getLuckyDipQuizItem(app.getLuckyDipQuizId());
		Set<Long> quizzes = new HashSet<Long>();
		Set<String> questions = new HashSet<String>();
		for (QuizItem item : drawn) {
			quizzes.add(item.getQuizPkId());
			questions.add(item.getQuestion());
		}
		assertEquals(20, questions.size());
		// Twenty distinct questions from more than one quiz show that the draw spans the database.
		assertTrue(quizzes.size() > 1);

		// The quiz screen, as the countdown opens it, asks exactly the drawn questions.
		SoloPlayQuizActivity quiz = Robolectric.buildActivity(SoloPlayQuizActivity.class).setup().windowFocusChanged(true).get();
		Set<String> asked = new HashSet<String>();
		// Tapping answer 1 every time is enough; only the question texts are collected.
		for (int i = 0; i < 20; i++) {
			asked.add(text(quiz, R.id.questionTextView));
			quiz.findViewById(R.id.answer1Button).performClick();
			TestHost.advance(500);
		}
		assertEquals(questions, asked);
		// Reaching the result screen shows that the twentieth answer ended the quiz.
		TestHost.startNext(quiz, SoloPlayQuizResultActivity.class);
	}

	@Test
	public void coinsEqualToThePriceUnlockALockedQuizAndStartIt() {
		PurchaseController purchaseController = tapTheLockedQuizWith(25);
		assertEquals("x 25", text(main, R.id.costTextView));
		main.findViewById(R.id.unlockButton).performClick();
		TestHost.advance(500);

		// Holding exactly the price, the unlock spends it all: 25 - 25 = 0.
		assertEquals(0, purchaseController.getCoins());
		assertTrue(purchaseController.hasPurchasedQuiz("gk_e2"));
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SoloPlayCountDownActivity.class.getName(), started.intent.getComponent().getClassName());
		// The quiz starts through the countdown, for a result under SHOW_PREVIOUS_RESULT, and no
		// how-to-play overlay appears over the main screen.
		assertEquals(MainFragmentActivity.SHOW_PREVIOUS_RESULT, started.requestCode);
		assertNull(TestHost.fragmentIn(main, R.id.howToPlayContainerView1));
	}

	@Test
	public void tooFewCoinsGiveTheNotEnoughCreditsOverlayThatLeadsToTheShop() {
		PurchaseController purchaseController = tapTheLockedQuizWith(24);
		// One coin short, the overlay has no unlock button, only the way to the shop.
		assertNull(main.findViewById(R.id.unlockButton));
		main.findViewById(R.id.buyMoreButton).performClick();
		TestHost.advance(500);

		assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Going to the shop spends nothing and unlocks nothing.
		assertEquals(24, purchaseController.getCoins());
		assertFalse(purchaseController.hasPurchasedQuiz("gk_e2"));
	}

	@Test
	public void lifeSaversCostFiveCoinsEachAndAreRefusedWhereTheyCannotHelp() {
		app.setSoloQuizId("gk_e1");
		List<QuizItem> items = app.getSoloQuiz().getQuizItems();
		PurchaseController purchaseController = new PurchaseController(app);
		// The quiz screen opens on gk_e1 through the id set on the application, not through an
		// intent.
		SoloPlayQuizActivity quiz = Robolectric.buildActivity(SoloPlayQuizActivity.class).setup().windowFocusChanged(true).get();

		// Freeze stops the points; a second tap costs nothing.
		quiz.findViewById(R.id.freezeTimeButton).performClick();
		// The second freeze tap must not charge again: 75 - 5 = 70.
		quiz.findViewById(R.id.freezeTimeButton).performClick();
		String frozen = text(quiz, R.id.pointsTextView);
		// After 300 ms of real time the points still show the frozen value.
		sleep(300);
		TestHost.idle();
		assertEquals(frozen, text(quiz, R.id.pointsTextView));
		assertEquals(70, purchaseController.getCoins());
		// Go Halves leaves the right answer and one wrong one.
		quiz.findViewById(R.id.goHalvesButton).performClick();
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.answer3Button).getVisibility());
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.answer4Button).getVisibility());
		assertTrue(Arrays.asList(text(quiz, R.id.answer1TextView), text(quiz, R.id.answer2TextView)).contains(items.get(0).getCorrectanswer()));
		// Two life savers so far: 75 - 5 - 5 = 65.
		assertEquals(65, purchaseController.getCoins());
		answer(quiz, items.get(0).getCorrectanswer());
		TestHost.advance(500);

		// Used life savers stay off for the rest of the quiz.
		assertFalse(quiz.findViewById(R.id.freezeTimeButton).isEnabled());
		assertFalse(quiz.findViewById(R.id.goHalvesButton).isEnabled());
		// Auto answer is still unused, so it stays enabled.
		assertTrue(quiz.findViewById(R.id.autoAnswerButton).isEnabled());

		// Below 5 coins a life saver is refused and costs nothing.
		purchaseController.updateCoins(4 - purchaseController.getCoins());
		quiz.findViewById(R.id.autoAnswerButton).performClick();
		assertEquals("Sorry, you do not have enough coins to purchase this Life line.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(4, purchaseController.getCoins());
		// The refusal leaves the question open: answer 1 still takes taps.
		assertTrue(quiz.findViewById(R.id.answer1Button).isEnabled());

		// Auto answer counts the question once; a tap during its confirmation adds nothing.
		purchaseController.updateCoins(1);
		quiz.findViewById(R.id.autoAnswerButton).performClick();
		assertEquals(0, purchaseController.getCoins());
		answer(quiz, correctAnswer(items.get(1)));
		TestHost.advance(500);
		// Each later item gets a wrong tap: answer 2 if answer 1 shows the right text, otherwise
		// answer 1.
		for (int i = 2; i < items.size(); i++) {
			boolean firstIsRight = text(quiz, R.id.answer1TextView).trim().equals(correctAnswer(items.get(i)));
			quiz.findViewById(firstIsRight ? R.id.answer2Button : R.id.answer1Button).performClick();
			TestHost.advance(500);
		}
		// Item 0 answered right plus item 1 auto answered gives exactly 2 correct.
		assertEquals(2, TestHost.startNext(quiz, SoloPlayQuizResultActivity.class).getIntent().getIntExtra("correct", 0));
	}

	@Test
	public void goHalvesIsRefusedOnATrueOrFalseQuestion() {
		app.setSoloQuizId("gk_e1");
		List<QuizItem> items = app.getSoloQuiz().getQuizItems();
		SoloPlayQuizActivity quiz = Robolectric.buildActivity(SoloPlayQuizActivity.class).setup().windowFocusChanged(true).get();
		int i = 0;
		// Answers items rightly until the first one with a binary value, a true-or-false question,
		// which then stays on screen.
		for (; items.get(i).getBinary() == null; i++) {
			answer(quiz, items.get(i).getCorrectanswer());
			TestHost.advance(500);
		}
		quiz.findViewById(R.id.goHalvesButton).performClick();
		assertEquals("Sorry, you cannot use Go Halves for this question.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refusal costs nothing and leaves both True and False showing.
		assertEquals(75, new PurchaseController(app).getCoins());
		assertEquals("True", text(quiz, R.id.answer1TextView));
		assertEquals("False", text(quiz, R.id.answer2TextView));
	}

	@Test
	public void starsAndCoinBonusesFollowTheCorrectAnswers() {
		QuizStatisticsController statistics = new QuizStatisticsController(app);
		// Pairs of correct answers and stars: 0 to 4 give 0, 5 to 9 give 1, 10 to 14 give 2, 15
		// and up give 3.
		int[][] stars = { { 4, 0 }, { 5, 1 }, { 9, 1 }, { 10, 2 }, { 14, 2 }, { 15, 3 }, { 20, 3 } };
		for (int[] row : stars) {
			assertEquals("stars for " + row[0], row[1], statistics.calculateStars(row[0]));
		}
		PurchaseController purchaseController = new PurchaseController(app);
		// Rows of difficulty letter, correct answers and coin bonus.
		Object[][] bonuses = { { "E", 9, 0 }, { "E", 10, 1 }, { "E", 15, 2 }, { "E", 20, 5 }, { "M", 10, 2 }, { "M", 15, 5 }, { "M", 20, 10 },
				{ "H", 10, 5 }, { "H", 15, 10 }, { "H", 19, 10 }, { "H", 20, 15 } };
		int total = 0;
		for (Object[] row : bonuses) {
			assertEquals(row[0] + " with " + row[1], row[2], purchaseController.calculateCoinBonus((String) row[0], (Integer) row[1]));
			total += (Integer) row[2];
		}
		// Each calculateCoinBonus call also credits its bonus: 0+1+2+5+2+5+10+5+10+10+15 = 65, so
		// the balance is 75 + 65 = 140.
		assertEquals(75 + total, purchaseController.getCoins());
	}

	@Test
	public void onlyTheFirstAttemptEarnsItsBonusAndStaysWhileThePersonalBestRises() {
		app.setSoloQuizId("hi_e1");
		finishQuiz(1000, 12);
		finishQuiz(2000, 16);
		// The third, lower attempt changes neither record.
		finishQuiz(500, 5);

		QuizStatisticsController statistics = new QuizStatisticsController(app);
		assertEquals(Integer.valueOf(12), statistics.getFirstAttempt("hi_e1").get("correct"));
		assertEquals(Integer.valueOf(1000), statistics.getFirstAttempt("hi_e1").get("points"));
		assertEquals(Integer.valueOf(16), statistics.getPersonalBest("hi_e1").get("correct"));
		assertEquals(Integer.valueOf(2000), statistics.getPersonalBest("hi_e1").get("points"));
		// 76 is 75 plus the 1-coin bonus of the first attempt alone; the later attempts add none.
		assertEquals(76, new PurchaseController(app).getCoins());
	}

	@Test
	public void theReviewPromptComesEveryThirdResultUntilRated() {
		// A stored name makes results post at once, so the submit panel does not take the review
		// container.
		new LeaderBoardController(app).setName("Ann");
		app.setSoloQuizId("hi_e1");
		List<Boolean> prompted = new ArrayList<Boolean>();
		SoloPlayQuizResultActivity result = null;
		for (int i = 0; i < 3; i++) {
			result = finishQuiz(100, 1);
			prompted.add(TestHost.fragmentIn(result, R.id.reviewContainerLayout) instanceof ReviewAppFragment);
		}
		assertEquals(Arrays.asList(false, false, true), prompted);
		result.findViewById(R.id.dontAskAgainButton).performClick();
		// Don't ask again starts no activity and keeps the prompt away for the next three results.
		assertNull(shadowOf(app).getNextStartedActivity());
		for (int i = 0; i < 3; i++) {
			result = finishQuiz(100, 1);
			assertNull(TestHost.fragmentIn(result, R.id.reviewContainerLayout));
		}

		// As on a new install: rating it opens the store page and ends the prompt too.
		new ReviewController(app).setReviewApp(false);
		// After the rated flag is cleared, three more results bring the prompt back on the third.
		for (int i = 0; i < 3; i++) {
			result = finishQuiz(100, 1);
		}
		result.findViewById(R.id.yesRateItButton).performClick();
		// Rating opens a market link for the app's package.
		assertEquals("market://details?id=com.dk.obrilia", shadowOf(app).getNextStartedActivity().getData().toString());
		for (int i = 0; i < 3; i++) {
			result = finishQuiz(100, 1);
			assertNull(TestHost.fragmentIn(result, R.id.reviewContainerLayout));
		}
	}

	@Test
	public void theSoloScreenLinksOutAndTheLikeButtonGrants25CoinsOnce() {
		main.findViewById(R.id.twitterButton).performClick();
		// Each link button opens its own numbered client link on the host, 1 and 3 here.
		assertEquals("http://trivia-host.example/data.php?action=goto_client_link_1", shadowOf(main).getNextStartedActivity().getData().toString());
		main.findViewById(R.id.moreFromDKButton).performClick();
		assertEquals("http://trivia-host.example/data.php?action=goto_client_link_3", shadowOf(main).getNextStartedActivity().getData().toString());

		View like = main.findViewById(R.id.facebookLikeButton);
		like.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		// The like grants 25 at once, 75 + 25 = 100, and its button hides.
		assertEquals(100, new PurchaseController(app).getCoins());
		assertEquals(View.INVISIBLE, like.getVisibility());
		// Back from the page it opened, the award is shown.
		mainController.pause().resume();
		TestHost.idle();
		assertEquals("You have been awarded 25 free coins!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		MainFragmentActivity restarted = Robolectric.setupActivity(MainFragmentActivity.class);
		// A new main screen keeps the button hidden, so the award cannot be taken twice.
		assertEquals(View.INVISIBLE, restarted.findViewById(R.id.facebookLikeButton).getVisibility());
	}

	@Test
	public void thePreviousResultSharesOnFacebookThroughTheStandInAndOnTwitter() {
		app.setSoloQuizId("hi_e1");
		// Both records are set to 10 correct and 1234 points, the figures the share texts must
		// carry.
		new QuizStatisticsController(app).setFirstAttempt("hi_e1", 10, 1234);
		new QuizStatisticsController(app).setPersonalBest("hi_e1", 10, 1234);
		// Leaving before the stars show is safe.
		main.addFragment(new SoloPlayQuizPreviousResultFragment(), true, true);
		TestHost.idle();
		// Back right after adding removes the fragment before its stars animate; the test passes
		// if nothing throws.
		main.onBackPressed();
		TestHost.advance(1000);
		SoloPlayQuizPreviousResultFragment previous = new SoloPlayQuizPreviousResultFragment();
		main.addFragment(previous, true, true);
		TestHost.advance(1000);

		previous.getView().findViewById(R.id.facebookButton).performClick();
		// The first share shows its link in a dialog, carrying the points, the quiz title and an
		// icon name.
		assertEquals("http://quizshare.example/og/sharer.php?p=1234&c=Ancient+Worlds&i=quizicon_1005",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		previous.getView().findViewById(R.id.twitterButton).performClick();
		String tweet = shadowOf(main).getNextStartedActivity().getData().toString();
		// The second share opens a link whose text starts with the points and the quoted,
		// URL-encoded quiz title.
		assertTrue(tweet, tweet.startsWith("https://twitter.com/intent/tweet?text=I+have+just+scored+1234pts+playing+%27Ancient+Worlds%27"));
	}

	/** Taps General Knowledge's locked quiz (price 25) holding that many coins. */
	private PurchaseController tapTheLockedQuizWith(int coins) {
		PurchaseController purchaseController = new PurchaseController(app);
		// Coins are set before the category opens, so the locked quiz's overlay sees this balance.
		purchaseController.updateCoins(coins - purchaseController.getCoins());
		SoloPlayListFragment list = openCategory("General Knowledge");
		// Position 1 is General Knowledge's locked quiz.
		shadowOf(list.getListView()).performItemClick(1);
		TestHost.advance(500);
		return purchaseController;
	}

	/** The result screen of a played quiz, after its animations. */
	private SoloPlayQuizResultActivity finishQuiz(int points, int correct) {
		// Points and correct answers go in as extras, so the result screen records them without a
		// quiz being played.
		Intent intent = new Intent(app, SoloPlayQuizResultActivity.class).putExtra("points", points).putExtra("correct", correct);
		SoloPlayQuizResultActivity result = Robolectric.buildActivity(SoloPlayQuizResultActivity.class, intent).setup().get();
		TestHost.advance(10000);
		return result;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of being swallowed.
			throw new AssertionError(e);
		}
	}

	private SoloPlayListFragment openCategory(String category) {
		View grid = main.findViewById(R.id.mainTableLayout);
		// Clicks each tile image whose own parent holds a category label with this text.
		for (View tile : grid.getTouchables()) {
			if (tile.getId() == R.id.buttonImageView
					&& category.equals(((TextView) ((View) tile.getParent()).findViewById(R.id.categoryTextView)).getText().toString())) {
				tile.performClick();
			}
		}
		TestHost.advance(500);
		if (category.equals("Lucky Dip")) {
			// Lucky Dip opens no list fragment, so there is nothing to return.
			return null;
		}
		SoloPlayListFragment list = (SoloPlayListFragment) main.getSupportFragmentManager().findFragmentByTag("SOLOPLAYLISTTAG");
		// Waits until the list adapter exists and holds at least one quiz.
		TestHost.waitUntil(() -> list.getListAdapter() != null && list.getListAdapter().getCount() > 0);
		return list;
	}

	private static Quiz quizAt(SoloPlayListFragment list, int position) {
		return (Quiz) list.getListAdapter().getItem(position);
	}

	/** Taps the answer button whose text view shows the answer. */
	private static void answer(SoloPlayQuizActivity quiz, String answer) {
		int[] textViews = { R.id.answer1TextView, R.id.answer2TextView, R.id.answer3TextView, R.id.answer4TextView };
		int[] buttons = { R.id.answer1Button, R.id.answer2Button, R.id.answer3Button, R.id.answer4Button };
		for (int i = 0; i < 4; i++) {
			// Buttons hidden by Go Halves are skipped even if their text view still shows the
			// answer; with no match the test fails.
			if (text(quiz, textViews[i]).trim().equals(answer) && quiz.findViewById(buttons[i]).getVisibility() == View.VISIBLE) {
				quiz.findViewById(buttons[i]).performClick();
				return;
			}
		}
		throw new AssertionError("no answer button shows " + answer);
	}

	private static String correctAnswer(QuizItem item) {
		// A true-or-false item's button shows its binary text, so that text is what a right tap
		// must match.
		return item.getBinary() != null ? item.getBinary() : item.getCorrectanswer();
	}

	/**
	 * Package-visible so MoreTest reads views through it too.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
