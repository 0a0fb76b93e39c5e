/*
 * Checks the online leaderboard against a local LeaderboardServer that each test starts on port 0
 * and uses as the HTTP proxy, so the app's requests reach it. Tests go through the result screen's
 * submit panel, the main screen's scores tab and LeaderBoardController directly, while a
 * LeaderBoardSession reports the session id and the index of accepted posts. After each test the
 * server stops and the http.proxyHost and http.proxyPort properties are cleared.
 */
package com.dk.obrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dk.obrilia.activity.MainFragmentActivity;
import com.dk.obrilia.activity.ObriLiaApplication;
import com.dk.obrilia.activity.SoloPlayQuizResultActivity;
import com.dk.obrilia.controller.LeaderBoardController;
import com.dk.obrilia.dao.Quiz;
import com.dk.obrilia.fragment.LeaderboardCategoryFragment;
import com.dk.obrilia.fragment.LeaderboardListFragment;
import com.dk.obrilia.fragment.SubmitScoreFragment;
import com.dk.obrilia.model.CategoryLeaderBoard;
import com.dk.obrilia.model.LeaderBoardSession;
import com.dk.obrilia.model.Score;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import quizservice.LeaderboardServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	private LeaderboardServer server;
	private ObriLiaApplication app;
	private LeaderBoardSession session;

	@Before
	public void startServer() {
		server = LeaderboardServer.start(0);
		server.useAsProxy();
		app = (ObriLiaApplication) RuntimeEnvironment.getApplication();
		// The session is read through an object on the same application, so the asserts see the id
		// and index that the controller's posts leave behind.
		session = new LeaderBoardSession(app);
	}

	@After
	public void stopServer() {
		// Stopping first and then clearing the proxy properties keeps a later test from sending
		// requests to a server that is gone.
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void aScoreSubmittedUnderATypedNameShowsOnItsCategoryBoardAndOnOverall() {
		// hi_e1 is a quiz whose score lands on the History board, as the checks below show, and on
		// Overall.
		app.setSoloQuizId("hi_e1");
		Intent played = new Intent(app, SoloPlayQuizResultActivity.class).putExtra("points", 2500).putExtra("correct", 15);
		ActivityController<SoloPlayQuizResultActivity> shown = Robolectric.buildActivity(SoloPlayQuizResultActivity.class, played).setup();
		TestHost.advance(10000);
		// A recreated result screen shows a single submit panel.
		SoloPlayQuizResultActivity result = shown.recreate().get();
		TestHost.advance(10000);
		assertTrue(TestHost.fragmentIn(result, R.id.reviewContainerLayout) instanceof SubmitScoreFragment);
		// Submit does nothing while the name is empty.
		tap(result.findViewById(R.id.submitButton));
		// tap sends real touch events, so a submit button that is disabled for the empty name
		// leaves the panel in place; performClick would not test that.
		assertTrue(TestHost.fragmentIn(result, R.id.reviewContainerLayout) instanceof SubmitScoreFragment);
		((EditText) result.findViewById(R.id.submitEditTextView)).setText("Ann");
		tap(result.findViewById(R.id.submitButton));
		assertFalse(TestHost.fragmentIn(result, R.id.reviewContainerLayout) instanceof SubmitScoreFragment);
		// The first post is refused as expired; the retry with the new session is accepted.
		TestHost.waitUntil(() -> session.getSessionIndex() == 1);
		// The typed name is stored for later results, which is what lets a stored name post at
		// once in the next test.
		assertEquals("Ann", new LeaderBoardController(app).getName());

		MainFragmentActivity main = Robolectric.setupActivity(MainFragmentActivity.class);
		main.findViewById(R.id.scoresButton).performClick();
		LeaderboardCategoryFragment overall = shownBoard(main);
		assertEquals("Overall", headerOf(overall));
		// Each row is username and score; Ann's 2500 is the only row, so her rank is 1.
		assertEquals(List.of("Ann 2500"), rows(overall));
		assertEquals("1", text(overall, R.id.yourRankTextView));
		assertEquals("2500", text(overall, R.id.yourPointsTextView));

		// Back shows the list; History's board has the score too, Science & Technology's has not.
		main.findViewById(R.id.backButton).performClick();
		TestHost.advance(500);
		LeaderboardListFragment list = (LeaderboardListFragment) main.getSupportFragmentManager().findFragmentByTag("SCORELISTTAG");
		assertEquals("Overall", categoryAt(list, 0));
		// Four rows: Overall first, then the categories, with History at position 2 and Science &
		// Technology at 3, as the clicks below rely on.
		assertEquals(4, list.getListAdapter().getCount());
		shadowOf(list.getListView()).performItemClick(2);
		LeaderboardCategoryFragment history = shownBoard(main);
		assertEquals("History", headerOf(history));
		assertEquals(List.of("Ann 2500"), rows(history));
		main.findViewById(R.id.backButton).performClick();
		TestHost.advance(500);
		shadowOf(list.getListView()).performItemClick(3);
		LeaderboardCategoryFragment science = shownBoard(main);
		assertEquals(List.of(), rows(science));
		// With no score on this board, the player's rank shows as a dash instead of a number.
		assertEquals("-", text(science, R.id.yourRankTextView));
	}

	@Test
	public void aStoredNamePostsTheFirstAttemptAtOnceButNotARepeat() {
		// With a name already stored, the result screen posts at once instead of showing the
		// submit panel.
		new LeaderBoardController(app).setName("Bob");
		app.setSoloQuizId("st_e1");
		// Two plays of the same quiz, 1200 then 3000 points; only the first attempt is posted.
		for (int points : new int[] { 1200, 3000 }) {
			Intent played = new Intent(app, SoloPlayQuizResultActivity.class).putExtra("points", points).putExtra("correct", 10);
			SoloPlayQuizResultActivity result = Robolectric.buildActivity(SoloPlayQuizResultActivity.class, played).setup().get();
			TestHost.advance(10000);
			assertFalse(TestHost.fragmentIn(result, R.id.reviewContainerLayout) instanceof SubmitScoreFragment);
		}
		// One accepted post leaves the index at 1, and the board keeps 1200, not 3000, as its
		// single row.
		TestHost.waitUntil(() -> session.getSessionIndex() == 1);
		CategoryLeaderBoard board = new LeaderBoardController(app).getLeaderBoard("Bob", "Science & Technology");
		assertEquals("1200", board.getPoints());
		assertEquals(1, board.getScoreList().size());
	}

	@Test
	public void aBoardSaysSoWhenTheServerCannotBeReached() {
		// Stopping the server before the tab opens makes each request fail, so the board's empty
		// text must turn into an unreachable message.
		server.stop();
		MainFragmentActivity main = Robolectric.setupActivity(MainFragmentActivity.class);
		main.findViewById(R.id.scoresButton).performClick();
		TestHost.advance(500);
		LeaderboardCategoryFragment overall = (LeaderboardCategoryFragment) TestHost.fragmentIn(main, R.id.containerView);
		TestHost.waitUntil(() -> text(overall, android.R.id.empty).contains("cannot be reached"));
	}

	@Test
	public void theSessionIndexMovesOnlyOnAcceptedPostsAndRestartsAtZeroWithANewSession() {
		LeaderBoardController controller = new LeaderBoardController(app);
		// Each accepted post moves the index by one: 1 after the first and 2 after the second,
		// under the same session id.
		controller.postScore("Ann", "History", 100, 0);
		String first = session.getSession();
		assertEquals(1, session.getSessionIndex());
		controller.postScore("Ann", "History", 200, 0);
		assertEquals(2, session.getSessionIndex());
		assertEquals(first, session.getSession());

		// A session the server does not know is refused; the new one starts again at index 0.
		session.setSession("notmysession");
		// The refused post gets a new session, and the retry is the first post on it, so the index
		// is 1 again.
		controller.postScore("Ann", "History", 300, 0);
		assertEquals(1, session.getSessionIndex());
		assertNotEquals("notmysession", session.getSession());
		// The score still reaches its board through the retry.
		assertEquals("300", controller.getLeaderBoard("Ann", "History").getPoints());
	}

	@Test
	public void categoryNamesPostToTheirOwnBoardsAndOtherNamesToOverall() {
		LeaderBoardController controller = new LeaderBoardController(app);
		controller.postScore("Ann", "Science & Technology", 300, 0);
		// Lucky Dip is not a board of its own: its 900 goes to Overall, and asking for the Lucky
		// Dip board returns Overall's figures.
		controller.postScore("Ann", "Lucky Dip", 900, 0);
		assertEquals("300", controller.getLeaderBoard("Ann", "Science & Technology").getPoints());
		// A category with no post from this name reports 0 points.
		assertEquals("0", controller.getLeaderBoard("Ann", "History").getPoints());
		assertEquals("900", controller.getLeaderBoard("Ann", "Overall").getPoints());
		assertEquals("900", controller.getLeaderBoard("Ann", "Lucky Dip").getPoints());
	}

	/**
	 * Lets the fragment transaction run, then waits until the board's empty text has moved past
	 * Loading..., whatever it says now.
	 */
	private static LeaderboardCategoryFragment shownBoard(MainFragmentActivity main) {
		TestHost.advance(500);
		LeaderboardCategoryFragment board = (LeaderboardCategoryFragment) TestHost.fragmentIn(main, R.id.containerView);
		TestHost.waitUntil(() -> !text(board, android.R.id.empty).equals("Loading..."));
		return board;
	}

	private static String headerOf(LeaderboardCategoryFragment board) {
		return text(board, R.id.headerTextView);
	}

	private static List<String> rows(LeaderboardCategoryFragment board) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = board.getListAdapter();
		// A board whose adapter is still null counts as having no rows.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Score score = (Score) adapter.getItem(i);
			rows.add(score.getUsername() + " " + score.getScore());
		}
		return rows;
	}

	private static String categoryAt(LeaderboardListFragment list, int position) {
		return ((Quiz) list.getListAdapter().getItem(position)).getCategory();
	}

	private static String text(Fragment fragment, int id) {
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	/** A finger's tap, which a disabled view ignores. */
	private static void tap(View view) {
		// A down and an up at (1, 1) with zero times make one tap; dispatching them goes through
		// the view's enabled check, which performClick skips.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
		}
		TestHost.advance(500);
	}

}
