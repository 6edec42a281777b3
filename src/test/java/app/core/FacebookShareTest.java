/*
 * Robolectric tests of the FacebookShare activity, each started with an intent whose action extra
 * picks the flow: feed post, photo post, friend invite, app like, score post or score read.
 * Requests are checked through Request.received, dialogs through the shadow dialog helpers, and
 * follow-up activities through the application's started-activity queue. Each test begins with no
 * active session and no result listener, since both are static and would otherwise carry over
 * between tests.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.facebook.AccessTokenSource;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.obralin.daredrive.Host;
import com.obralin.daredrive.R;
import com.obralin.gameframework.facebook.FacebookShare;
import com.obralin.gameframework.impl.GameActivity;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookShareTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> results = new ArrayList<>();
	/**
	 * Records each result through String.valueOf, so a null result would show up as "null".
	 */
	private final ResultListener listener = new ResultListener() {
		public void onResult(String result) {
			results.add(String.valueOf(result));
		}
	};

	@Before
	public void freshProcess() {
		Session.setActiveSession(null);
		FacebookShare.setResultListener(null);
	}

	@Test
	public void feedPostReachesStandInAndShareCallbackStartsLikeFlow() {
		// The GameDialog is shown and then dismissed on a plain FragmentActivity, so the
		// ShareCallback is built around a dialog that is no longer on screen.
		FragmentActivity game = Robolectric.setupActivity(FragmentActivity.class);
		GameDialog welcome = new GameDialog();
		welcome.show(game.getSupportFragmentManager(), "");
		idle();
		welcome.dismiss(); // as its Yes does before it hands itself to the ShareCallback
		ResultListener shareCallback = new ShareCallback(welcome);
		idle();
		FacebookShare.setResultListener(shareCallback);
		Bundle params = new Bundle();
		params.putString("name", "Dare drive");
		params.putString("description", "Must Download");
		// With notifications off, posting finishes the activity straight away instead of showing a
		// success dialog.
		Intent intent = new Intent(game, FacebookShare.class).putExtras(params)
				.putExtra("action", FacebookShare.PendingAction.POST_FEED).putExtra("show_Notifications", false);

		FacebookShare share = start(intent);

		Request post = last();
		assertEquals("me/feed", post.getGraphPath());
		assertEquals("Dare drive", post.getParameters().getString("name"));
		assertEquals("Must Download", post.getParameters().getString("description"));
		assertTrue(share.isFinishing());
		// The share callback then starts the like flow for its page, which is read from the next
		// started activity.
		Intent like = shadowOf(app).getNextStartedActivity();
		assertEquals(FacebookShare.PendingAction.LIKE_APP, like.getSerializableExtra("action"));
		assertEquals("futureprintsgames", like.getStringExtra("app_url_to_like"));
	}

	@Test
	public void offlineShowsTheErrorAndPostsNothing() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the share stops at its connectivity check before any request is
		// made.
		shadowOf(cm).setActiveNetworkInfo(null);
		int received = Request.received.size();

		start(photoIntent());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(dialog).getTitle().toString());
		assertEquals("Not connected to Internet", shadowOf(dialog).getMessage().toString());
		// Request.received is static and keeps requests from earlier starts, so its size is
		// compared with the count taken before this start.
		assertEquals(received, Request.received.size());
	}

	@Test
	public void savedTokenIsReusedAndTheNextShareConfirmsTheAccount() throws Exception {
		// A saved token that is valid for an hour and grants publish_actions lets the share post
		// without logging in.
		try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("facebook_access_token", 0))) {
			out.writeObject(new AccessTokenData("saved-token", new Date(System.currentTimeMillis() + 3600000), new Date(),
					Arrays.asList("publish_actions"), AccessTokenSource.FACEBOOK_APPLICATION_NATIVE));
		}

		FacebookShare share = start(photoIntent());

		assertEquals("saved-token", Session.getActiveSession().getAccessToken());
		assertEquals("me/photos", last().getGraphPath());
		assertEquals("Level cleared!", last().getParameters().getString("message"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.success), shadowOf(dialog).getTitle().toString());
		// Confirming the success dialog is what finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(share.isFinishing());

		// The session is kept, so the next share asks whether to go on as the same user.
		int received = Request.received.size();
		start(photoIntent());
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().startsWith("Currently Logged in as "));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Continue
		idle();
		assertEquals("me/photos", last().getGraphPath());
		assertEquals(received + 2, Request.received.size()); // "me", then the photo
	}

	@Test
	public void inviteCallbackStartsTheLikeFlow() {
		Host host = Host.start();
		try {
			// The ResultCallback is built on the main menu screen of a started host, so its
			// reaction to the invite can start the like flow.
			FacebookShare.setResultCallback(new ResultCallback(new MainMenuScreen((GameActivity) host.top())));
			Intent intent = new Intent(app, FacebookShare.class).putExtra("action", FacebookShare.PendingAction.INVITE_FRIENDS)
					.putExtra("message", "I downloaded the awesome game Dare Drive");
			start(intent);

			WebDialog requests = null;
			for (android.app.Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof WebDialog)
					requests = (WebDialog) d;
			// The last WebDialog shown is the requests dialog, and the view at index 1 of its
			// first content child is tapped.
			ViewGroup content = requests.findViewById(android.R.id.content);
			((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick(); // Send
			idle();

			assertEquals("me/apprequests", last().getGraphPath());
			Intent like = shadowOf(app).getNextStartedActivity();
			assertEquals(FacebookShare.PendingAction.LIKE_APP, like.getSerializableExtra("action"));
			// The like flow after an invite uses a different page name from the one in the feed
			// test.
			assertEquals("examplestudiogames", like.getStringExtra("app_url_to_like"));
		} finally {
			host.close();
		}
	}

	@Test
	public void likeDialogIsShownToANonFanAndClosingReportsBack() throws Exception {
		FacebookShare.setResultListener(listener);
		Intent intent = new Intent(app, FacebookShare.class).putExtra("app_url_to_like", "futureprintsgames")
				.putExtra("action", FacebookShare.PendingAction.LIKE_APP);

		FacebookShare share = start(intent);
		LikeDialog like = null;
		// The like dialog does not appear within a single idle, so the test sleeps and idles up to
		// 300 times, about 3 s, until the like_on_facebook fragment is present.
		for (int i = 0; i < 300 && like == null; i++) {
			Thread.sleep(10);
			idle();
			like = (LikeDialog) share.getSupportFragmentManager().findFragmentByTag("like_on_facebook");
		}

		assertNotNull(like);
		assertTrue(like.getDialog().isShowing());
		// Slashes are dropped so the check holds whether the graph path is fql or /fql.
		assertEquals("fql", last().getGraphPath().replace("/", ""));
		like.getDialog().findViewById(R.id.bt_close_dialog_like_page).performClick();
		idle();
		// Closing reports exactly one result, an empty string.
		assertEquals(Arrays.asList(""), results);
		assertTrue(share.isFinishing());
	}

	@Test
	public void postedScoreIsReadBackToTheCaller() {
		// A score of 39 is posted without notifications, and then a second start reads the scores;
		// the last ScoreNode in the result intent must carry 39.
		start(new Intent(app, FacebookShare.class).putExtra("score", "39").putExtra("action", FacebookShare.PendingAction.POST_SCORE)
				.putExtra("show_Notifications", false));
		FacebookShare read = start(new Intent(app, FacebookShare.class).putExtra("action", FacebookShare.PendingAction.READ_SCORE));

		assertTrue(read.isFinishing());
		List<?> scores = (List<?>) shadowOf(read).getResultIntent().getSerializableExtra("scores");
		assertEquals("39", ((ScoreNode) scores.get(scores.size() - 1)).score);
	}

	/** The level-cleared share, as GameDialog builds it. */
	private static Intent photoIntent() {
		// A three-byte picture and a message, with notifications on so that the success dialog
		// appears.
		Bundle params = new Bundle();
		params.putByteArray("picture", new byte[] {1, 2, 3});
		params.putString("message", "Level cleared!");
		return new Intent(RuntimeEnvironment.getApplication(), FacebookShare.class).putExtras(params)
				.putExtra("action", FacebookShare.PendingAction.POST_PHOTO).putExtra("show_Notifications", true);
	}

	private static FacebookShare start(Intent intent) {
		// Runs the activity through create, start and resume, then drains the main looper so its
		// requests and dialogs are in place before the caller asserts.
		FacebookShare share = Robolectric.buildActivity(FacebookShare.class, intent).setup().get();
		idle();
		return share;
	}

	private static Request last() {
		return Request.received.get(Request.received.size() - 1);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
