/*
 * Runs one Facebook action inside a full-screen progress activity: posting a photo, feed entry,
 * status, score or page post, reading scores, inviting friends, checking a page like or fetching
 * the user. The action comes from the "action" extra or from saved state. onCreate picks a session
 * path: reuse the active session, rebuild one from a token saved in private storage, or open a new
 * publish session. The session callback call() saves the token and dispatches through
 * performAction. A posting action that lacks its permission requests it and parks itself in the
 * static pendingAction for the next callback. Most runs end in showResult, which shows a dialog or
 * reports straight to the static resultListener, then finishes the activity.
 */
package com.obralin.gameframework.facebook;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.obralin.daredrive.R;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.core.AccessTokenData;
import app.core.ActionCallback;
import app.core.AdConfig;
import app.core.AppNode;
import app.core.ConfirmUserDialog;
import app.core.LikeDialog;
import app.core.ResultListener;
import app.core.ScoreNode;
import app.core.UserNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtil;

/**
 * Implements Session.StatusCallback so that call() receives the state changes of each session this
 * activity registers on, through openSession or openActiveSessionWithAccessToken.
 */
public final class FacebookShare extends FragmentActivity implements Session.StatusCallback {
    /**
     * NONE means nothing is waiting. performAction resets the field to NONE before dispatching, so
     * a later session callback with nothing parked runs no case.
     */
    public enum PendingAction {
        NONE, POST_PHOTO, POST_FEED, POST_STATUS, POST_SCORE, POST_ON_PAGE, READ_SCORE, READ_ALL_SCORE, INVITE_FRIENDS, LIKE_PAGE, FETCH_USER_INFO, LIKE_APP
    }

    /**
     * Receives the final text from showResult or from the page-like check. setResultListener also
     * clears resultCallback when it stores a listener.
     */
    public static ResultListener resultListener;
    /**
     * Static so the action outlives one activity instance. onCreate reads it from saved state or
     * from the "action" extra, and onSaveInstanceState stores its name.
     */
    public static PendingAction pendingAction = PendingAction.NONE;

    /**
     * Requested when a new session opens; checkPermissions asks again later for any permission the
     * session still lacks.
     */
    private static final List<String> publishPermissions = Arrays.asList("publish_actions", "publish_stream");
    /**
     * Run by inviteFriends when the request dialog completes, whether or not the dialog reports an
     * error.
     */
    private static ActionCallback resultCallback;
    /**
     * The launching intent, kept static so callbacks and helpers can read its extras after
     * onCreate, such as message, page_name, app_id and show_Notifications.
     */
    private static Intent intent;
    /**
     * Set by openSession so that the next open state in call() writes the session token to the
     * "facebook_access_token" file once; it is cleared after that write.
     */
    private boolean saveTokenPending;
    /**
     * Shared by both retry loops in fetchUserAndTargetIds and reset to 0 before each loop.
     */
    private int retryCount = 0;
    /**
     * Cleared when onCreate finds no connection; while it is false, showResult finishes without
     * calling resultListener.
     */
    private boolean networkAvailable = true;
    /**
     * Graph ids of the user and of the page or app to be liked. An id that is already set skips
     * its request in the retry loops.
     */
    String userId;
    String targetId;
    /**
     * The latest activity, set in onCreate and onResume. Callbacks show dialogs and finish through
     * it rather than through the object that created them.
     */
    static FacebookShare instance;
    public boolean userChanged;
    /**
     * The user from the latest me request; loadUser passes it to ConfirmUserDialog.
     */
    static GraphUser currentUser;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(getRequestedOrientation());

        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set, and setContentView follows
        // further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Full screen and keep-screen-on stay in effect while the progress layout waits for
        // network replies.
        windowParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(windowParams);

        intent = getIntent();

        if (savedInstanceState != null) {
            // After a restart the saved enum name is parsed. On a first start the "action" extra
            // is cast directly, so callers must put the PendingAction value itself.
            pendingAction = PendingAction.valueOf(savedInstanceState.getString("action"));
        } else {
            pendingAction = (PendingAction) intent.getExtras().get("action");
        }

        // Without a connection no session is touched. networkAvailable stays false, so the error
        // dialog finishes without notifying the listener.
        if (AdConfig.isOnline(this) == false) {
            networkAvailable = false;
            showResult("Error", "Not connected to Internet", "Not connected to Internet");
            return;
        }

        // The progress layout supplies the progress_bar_text view that performAction updates.
        setContentView(R.layout.progress_bar_layout);
        try {
            Session currentSession = Session.getActiveSession();
            // A token that call() serialized after an earlier login; only the branch for the
            // checked brand, or for a device without the native app, reuses it.
            AccessTokenData previousToken = (AccessTokenData) AppUtil.readObjectFromFile(instance,
                    "facebook_access_token");
            // This branch covers the checked device brand, or any device without the native
            // Facebook package. Here a saved token may be reused and posting actions first show
            // the account.
            if (Build.BRAND.equalsIgnoreCase("Blackberry") || isFacebookAppInstalled() == false) {
                if (currentSession != null && currentSession.isOpened()) {
                    // With notifications on, the three timeline posting actions stop here and show
                    // the account through loadUser instead of starting at once.
                    if (intent.getBooleanExtra("show_Notifications", true) == true) {
                        boolean showCredential = pendingAction == PendingAction.POST_FEED
                                || pendingAction == PendingAction.POST_PHOTO
                                || pendingAction == PendingAction.POST_STATUS;
                        if (showCredential == true) {
                            loadUser();
                            return;
                        }
                    }
                    startPendingAction(pendingAction);
                } else if (previousToken != null && previousToken.expiresAt.after(Calendar.getInstance().getTime())) {
                    // The saved token is reused only while its expiry is later than now. The
                    // reopened session reports to call(), and saveTokenPending stays false, so the
                    // file is not rewritten.
                    AccessToken token = AccessToken.createFromExistingAccessToken(previousToken.token,
                            previousToken.expiresAt, previousToken.lastRefresh, previousToken.source,
                            previousToken.permissions);
                    Session.openActiveSessionWithAccessToken(instance, token, this);
                } else {
                    openSession();
                }
            } else {
                // With the native app, an open session runs the action at once; anything else goes
                // through a fresh login in openSession.
                if (currentSession != null && currentSession.isOpened()) {
                    startPendingAction(pendingAction);
                } else
                    openSession();
            }
        } catch (Exception ex) {
            // Any exception during setup ends the run, passing its message as both the dialog text
            // and the listener result.
            showResult("Error", ex.getMessage(), ex.getMessage());
        }
    }

    /**
     * Opens the active session for publishing, first building a fresh Session when none exists or
     * the last one is closed or failed login. This activity is registered as the callback so
     * call() continues the flow. saveTokenPending makes that callback persist the new token.
     */
    public final void openSession() {
        Session currentSession = Session.getActiveSession();
        saveTokenPending = true;
        if (currentSession == null || currentSession.getState() == SessionState.CLOSED_LOGIN_FAILED
                || currentSession.getState() == SessionState.CLOSED) {
            currentSession = new Session.Builder(instance).build();
            Session.setActiveSession(currentSession);
        }
        Session.OpenRequest request = new Session.OpenRequest(this);
        request.setDefaultAudience(SessionDefaultAudience.EVERYONE);
        // SSO_WITH_FALLBACK lets the SDK try single sign-on through the native app before it falls
        // back to a web login.
        request.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
        request.setPermissions(publishPermissions);

        currentSession.addCallback(this);
        currentSession.openForPublish(request);

        // If the session is in CREATED_TOKEN_LOADED after openForPublish, on the checked brand or
        // without the native app, the account is shown through loadUser straight away.
        if ((Build.BRAND.equalsIgnoreCase("Blackberry") || isFacebookAppInstalled() == false)
                && currentSession.getState() == SessionState.CREATED_TOKEN_LOADED) {
            loadUser();
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();

        // Refreshing the shared instance here means callbacks that arrive after a recreation act
        // on the visible activity.
        instance = this;
    }

    @Override
    public final void finish() {
        userChanged = false;
        super.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands login and permission-dialog results to the active session, which then reports
        // through call(); an active session must exist at this point.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // Back leaves the activity only for the two like actions; for every other action it is
        // ignored, so the run ends through showResult or a request callback.
        if (pendingAction == PendingAction.LIKE_APP || pendingAction == PendingAction.LIKE_PAGE) {
            super.onBackPressed();
        }
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {

        // Mirrors the check in onCreate: on the checked brand or without the native app, a
        // token-loaded session with a timeline posting action and notifications on shows the
        // account instead of acting.
        if ((Build.BRAND.equalsIgnoreCase("Blackberry") || isFacebookAppInstalled() == false)
                && session.getState() == SessionState.CREATED_TOKEN_LOADED) {
            boolean showCredential = pendingAction == PendingAction.POST_FEED
                    || pendingAction == PendingAction.POST_PHOTO || pendingAction == PendingAction.POST_STATUS;
            if (showCredential == true && intent.getBooleanExtra("show_Notifications", true) == true) {
                loadUser();
                return;
            }
        }

        if (session.isOpened()) {
            if (saveTokenPending == true) {
                // Token, expiry, save time, granted permissions and source are stored so onCreate
                // can rebuild the session. The source is always recorded as
                // FACEBOOK_APPLICATION_NATIVE.
                AccessTokenData accessTokenData = new AccessTokenData(session.getAccessToken(),
                        session.getExpirationDate(), Calendar.getInstance().getTime(), session.getPermissions(),
                        AccessTokenSource.FACEBOOK_APPLICATION_NATIVE);

                OutputStream fileOutputStream = null;
                ObjectOutputStream objectOutputStream = null;
                try {
                    // MODE_PRIVATE limits the file to this app and replaces any earlier content,
                    // so only the latest token is kept.
                    fileOutputStream = instance.openFileOutput("facebook_access_token", Context.MODE_PRIVATE);
                    objectOutputStream = new ObjectOutputStream(fileOutputStream);
                    objectOutputStream.writeObject(accessTokenData);
                } catch (Exception ex) {
                    ex.getMessage();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (objectOutputStream != null) {
                        try {
                            objectOutputStream.flush();
                            objectOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cleared even when the write failed, so no second write is tried while this
                // activity lives.
                saveTokenPending = false;
            }
            performAction();
        } else if (pendingAction != PendingAction.NONE && exception != null
                || state == SessionState.CLOSED_LOGIN_FAILED) {
            // The && binds before the ||. An exception while an action waits, or any failed login,
            // ends the run; other non-open states such as opening are ignored.
            showResult("Error", "Permission Not Granted", exception != null ? exception.getMessage() : "Permission Not Granted");
            // Reset so that a later callback does not retry the failed action.
            pendingAction = PendingAction.NONE;
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println("FacebookShare.onSaveInstanceState()");
        // Stored by name so that onCreate can restore it with valueOf.
        outState.putString("action", pendingAction.name());
    }

    /**
     * Runs the parked action once. The field is reset before the switch, and each posting method
     * sets it back to its own value when it must request a permission, so the next open-session
     * callback retries it. NONE matches no case and does nothing.
     */
    private void performAction() {
        // The view comes from the progress layout; only the read, invite and fetch cases change
        // its text.
        final TextView textView = findViewById(R.id.progress_bar_text);

        PendingAction previousAction = pendingAction;
        String actionName = previousAction.name() + " Started";
        pendingAction = PendingAction.NONE;

        switch (previousAction) {
        case POST_PHOTO:
            postPhoto();
            break;
        case POST_FEED:
            postFeed();
            break;
        case POST_STATUS:
            postStatus();
            break;
        case POST_SCORE:
            postScore();
            break;
        case POST_ON_PAGE:
            postOnPage();
            break;
        case READ_SCORE:
            textView.setText("Fetching Score");
            readScore();
            break;
        case READ_ALL_SCORE:
            textView.setText("Fetching Score");
            readAllScores();
            break;
        case INVITE_FRIENDS:
            textView.setText("Process Friend Selection Request");
            inviteFriends();
            break;
        case FETCH_USER_INFO:
            textView.setText("Fetching User Info");
            // Stores the result in currentUser and finishes. An error shows a short message, but
            // the activity still finishes with whatever user came back.
            Session activeSession = Session.getActiveSession();
            if (activeSession != null) {
                Request request = Request.newMeRequest(activeSession, new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        currentUser = user;
                        if (response.getError() != null) {
                            AdConfig.showMessage(instance, "cannot fetch user info");
                        }
                        instance.finish();
                    }
                });
                request.executeAsync();
            }
            break;
        case LIKE_APP:
            // The like check needs the address of the app or page from the "app_url_to_like"
            // extra.
            String appUrl = intent.getStringExtra("app_url_to_like");
            fetchUserAndTargetIds(appUrl);
            break;
        }
    }

    /**
     * Resolves the user id and the id of appUrl with blocking requests on a background thread. On
     * the UI thread it then runs an FQL query asking whether the user is a fan of that page. It
     * returns false at once; the outcome arrives later through resultListener, the like dialog or
     * showResult.
     */
    private boolean fetchUserAndTargetIds(String appUrl) {
        final Request meRequest = Request.newGraphPathRequest(Session.getActiveSession(), "me", null);
        final Request targetRequest = Request.newGraphPathRequest(Session.getActiveSession(), appUrl, null);
        final FacebookShare activity = this;

        // executeAndWait blocks until the reply arrives, so both lookups run off the main thread.
        new Thread(new Runnable() {
            public void run() {
                // A missing or empty id is retried at most five times.
                retryCount = 0;
                // The counter is tested as 0 through 4, which allows five requests, then 5, which
                // stops the loop.
                while ((userId == null || userId.equals("")) && retryCount++ < 5) {
                    Response meResponse = meRequest.executeAndWait();
                    userId = meResponse.getGraphObject() != null ? (String) meResponse.getGraphObject().getProperty("id") : null;
                }
                retryCount = 0;
                // Same limit of five attempts, now for the target id.
                while ((targetId == null || targetId.equals("")) && retryCount++ < 5) {
                    Response targetResponse = targetRequest.executeAndWait();
                    targetId = targetResponse.getGraphObject() != null ? (String) targetResponse.getGraphObject().getProperty("id")
                            : null;
                }
                // An id that is still missing or empty after its attempts ends the run with a
                // network error.
                if (userId == null || userId.equals("") || targetId == null || targetId.equals("")) {
                    activity.showResult("Error", "Error in Network Connection", "Error in Network Connection");
                    return;
                }
                // The FQL request and the fragment work return to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Shows the like dialog when the user is not yet a fan of the page.
                        final ActionCallback callback = new ActionCallback() {
                            @Override
                            public void perform() {
                                // A like dialog already tagged "like_on_facebook" is removed, and
                                // otherwise a new one is added, so a second perform hides what the
                                // first one showed.
                                FragmentManager fragmentManager = instance.getSupportFragmentManager();
                                LikeDialog likeDialog = (LikeDialog) fragmentManager.findFragmentByTag("like_on_facebook");
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                                if (likeDialog != null) {
                                    fragmentTransaction.remove(likeDialog);
                                } else {
                                    likeDialog = LikeDialog.getInstance();
                                    fragmentTransaction.add(likeDialog, "like_on_facebook");
                                }
                                fragmentTransaction.commit();
                            }
                        };

                        // The query yields a row only when the user is a fan of the target. For
                        // example, uid 10 and page 20 return one row with page_id 20 if the page
                        // is liked, and an empty data array if it is not.
                        String query = "SELECT page_id FROM page_fan WHERE uid=" + userId + " AND page_id=" + targetId;
                        Bundle params = new Bundle();
                        params.putString("q", query);
                        Session session = Session.getActiveSession();
                        Request request = new Request(session, "/fql", params, HttpMethod.GET, new Request.Callback() {
                            public void onCompleted(Response response) {
                                String appId = null;
                                GraphObject graphObject = response.getGraphObject();
                                if (graphObject != null) {
                                    JSONObject jsonObject = graphObject.getInnerJSONObject();
                                    JSONArray array;
                                    try {
                                        array = jsonObject.getJSONArray("data");
                                        // Only the first row is read; its page_id marks the page
                                        // as already liked.
                                        if (array.length() > 0) {
                                            JSONObject appObject = (JSONObject) array.get(0);
                                            appId = appObject.get("page_id").toString();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // No row, a parse error or no graph object all count as not liked
                                // and show the like dialog. A found row passes the response error
                                // message, or null, to resultListener and finishes.
                                if (appId == null || appId.equals("")) {
                                    callback.perform();
                                } else {
                                    if (resultListener != null) {
                                        String errorMessage = null;
                                        if (response != null && response.getError() != null) {
                                            errorMessage = response.getError().getErrorMessage();
                                        }
                                        resultListener.onResult(errorMessage);
                                    }
                                    instance.finish();
                                }
                            }
                        });
                        request.executeAsync();
                    }
                });
            }
        }).start();
        return false;
    }

    /**
     * Shows the requests web dialog and uses all intent extras as its parameters. On completion,
     * with or without an error, resultCallback runs and the activity finishes.
     */
    private void inviteFriends() {
        Bundle params = intent.getExtras();

        Session currentSession = Session.getActiveSession();

        WebDialog requestDialog = (new WebDialog.RequestsDialogBuilder(instance, currentSession, params)).build();
        requestDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public final void onComplete(Bundle values, FacebookException error) {
                if (resultCallback != null) {
                    resultCallback.perform();
                }
                instance.finish();
            }
        });
        requestDialog.show();
    }

    /**
     * Posts the "message" extra as a status when publish_actions is granted. If it is not granted,
     * checkPermissions has already requested it and the action is parked for the next session
     * callback.
     */
    private void postStatus() {
        if (checkPermissions("publish_actions")) {
            final String message = intent.getStringExtra("message");
            final FacebookShare activity = this;
            Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), message, new Request.Callback() {
                // Stays null on success, so the listener receives null for a successful post and
                // the error text otherwise.
                private String errorMessage = null;

                @Override
                public final void onCompleted(Response response) {
                    String result = null;
                    String resultMessage = null;
                    if (response.getError() == null) {
                        result = activity.getString(R.string.success);
                        resultMessage = "Status Successfully Changed";
                    } else {
                        result = activity.getString(R.string.error);
                        resultMessage = response.getError().getErrorMessage();
                        errorMessage = resultMessage;
                    }
                    activity.showResult(result, resultMessage, errorMessage);
                }
            });
            request.executeAsync();
        } else {
            pendingAction = PendingAction.POST_STATUS;
        }
    }

    /**
     * Sends every intent extra as a parameter of a POST to me/photos, so the photo fields must
     * travel in the launching intent.
     */
    private void postPhoto() {
        if (checkPermissions("publish_actions")) {
            Bundle params = intent.getExtras();
            final FacebookShare activity = this;
            Request request = new Request(Session.getActiveSession(), "me/photos", params, HttpMethod.POST,
                    new Request.Callback() {
                        private String errorMessage = null;

                        @Override
                        public final void onCompleted(Response response) {
                            String result = null;
                            String resultMessage = null;
                            if (response.getError() == null) {
                                result = activity.getString(R.string.success);
                                resultMessage = "Photo Successfully Posted To Timeline";
                            } else {
                                result = activity.getString(R.string.error);
                                resultMessage = response.getError().getErrorMessage();
                                errorMessage = resultMessage;
                            }
                            activity.showResult(result, resultMessage, errorMessage);
                        }
                    });
            request.executeAsync();
        } else {
            pendingAction = PendingAction.POST_PHOTO;
        }
    }

    /**
     * POSTs the intent extras to me/scores as a batch of one request; on success or error it
     * reports through showResult like the other posts.
     */
    private void postScore() {
        if (checkPermissions("publish_actions")) {
            Bundle params = intent.getExtras();
            final FacebookShare activity = this;
            Request request = new Request(Session.getActiveSession(), "me/scores", params, HttpMethod.POST,
                    new Request.Callback() {
                        private String errorMessage = null;

                        @Override
                        public final void onCompleted(Response response) {
                            String result = null;
                            String resultMessage = null;
                            if (response.getError() == null) {
                                result = activity.getString(R.string.success);
                                resultMessage = "Score Successfully Posted To Timeline";
                            } else {
                                result = activity.getString(R.string.error);
                                resultMessage = response.getError().getErrorMessage();
                                errorMessage = resultMessage;
                            }
                            activity.showResult(result, resultMessage, errorMessage);
                        }
                    });
            Request.executeBatchAsync(request);
        } else {
            pendingAction = PendingAction.POST_SCORE;
        }
    }

    /**
     * Needs both publish_actions and publish_stream; when either is missing, both are requested.
     * The path is the "page_name" extra followed by /feed/, so a page_name of mypage gives
     * mypage/feed/.
     */
    private void postOnPage() {
        if (checkPermissions("publish_actions", "publish_stream")) {
            String pageName = intent.getStringExtra("page_name");
            intent.getExtras().putString("access_token", Session.getActiveSession().getAccessToken());
            final FacebookShare activity = this;
            Request request = new Request(Session.getActiveSession(), pageName + "/feed/", intent.getExtras(),
                    HttpMethod.POST, new Request.Callback() {
                        private String errorMessage = null;

                        @Override
                        public final void onCompleted(Response response) {
                            String result = null;
                            String resultMessage = null;
                            if (response.getError() == null) {
                                result = activity.getString(R.string.success);
                                resultMessage = "Successfully Posted To Timeline";
                            } else {
                                result = activity.getString(R.string.error);
                                resultMessage = response.getError().getErrorMessage();
                                errorMessage = resultMessage;
                            }
                            activity.showResult(result, resultMessage, errorMessage);
                        }
                    });
            request.executeAsync();
        } else {
            pendingAction = PendingAction.POST_ON_PAGE;
        }
    }

    /**
     * Same shape as postPhoto, but the target is me/feed; the dialog title comes from the success
     * or error string resource.
     */
    private void postFeed() {
        if (checkPermissions("publish_actions")) {
            final FacebookShare activity = this;
            Bundle params = intent.getExtras();
            Request request = new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST,
                    new Request.Callback() {
                        private String errorMessage = null;

                        @Override
                        public final void onCompleted(Response response) {
                            String result = null;
                            String resultMessage = null;
                            if (response.getError() == null) {
                                result = activity.getString(R.string.success);
                                resultMessage = "Feed Successfully Posted To Timeline";
                            } else {
                                result = activity.getString(R.string.error);
                                resultMessage = response.getError().getErrorMessage();
                                errorMessage = resultMessage;
                            }

                            activity.showResult(result, resultMessage, errorMessage);
                        }
                    });
            request.executeAsync();
        } else {
            pendingAction = PendingAction.POST_FEED;
        }
    }

    private void readScore() {
        // user_games_activity is checked only when "for_all_apps" is set, and when it is missing
        // the read waits in pendingAction. Otherwise the request is a GET of me/scores.
        if (intent.getBooleanExtra("for_all_apps", false) && !checkPermissions("user_games_activity")) {
            pendingAction = PendingAction.READ_SCORE;
            return;
        }

        final FacebookShare activity = this;
        Request request = new Request(Session.getActiveSession(), "me/scores", null, HttpMethod.GET, new Request.Callback() {
            @Override
            public final void onCompleted(Response response) {
                FacebookRequestError error = response.getError();
                if (error != null) {
                    activity.showResult("Error", error.getErrorMessage(), error.getErrorMessage());
                } else {
                    JSONObject graphObject = response.getGraphObject().getInnerJSONObject();
                    ArrayList scoreList = parseScores(graphObject);
                    // Scores return through the activity result under "scores" with RESULT_OK.
                    // resultListener is called only for errors, through showResult.
                    activity.setResult(RESULT_OK, new Intent().putExtra("scores", scoreList));
                    instance.finish();
                }
            }
        });

        Request.executeBatchAsync(request);
    }

    /**
     * Reads every score of the app named by the "app_id" extra from its scores path, with no
     * permission check before the request.
     */
    private void readAllScores() {
        String appId = intent.getStringExtra("app_id");
        final FacebookShare activity = this;
        Request request = new Request(Session.getActiveSession(), appId + "/scores", null, HttpMethod.GET,
                new Request.Callback() {
                    @Override
                    public final void onCompleted(Response response) {
                        FacebookRequestError error = response.getError();
                        if (error != null) {
                            activity.showResult("Error", error.getErrorMessage(), error.getErrorMessage());
                        } else {
                            JSONObject graphObject = response.getGraphObject().getInnerJSONObject();
                            ArrayList scoreList = parseScores(graphObject);
                            activity.setResult(RESULT_OK, new Intent().putExtra("scores", scoreList));
                            instance.finish();
                        }
                    }
                });

        Request.executeBatchAsync(request);
    }

    /**
     * Maps each entry of the "data" array to a ScoreNode holding the score text, plus a UserNode
     * and an AppNode with name and id when those entries are objects; otherwise they stay null.
     * For example {"data":[{"score":"120","user":{"name":"A","id":"1"}}]} gives one node with
     * score "120", a user and no app. A missing "data" array returns null.
     */
    private static ArrayList parseScores(JSONObject scores) {
        try {
            ArrayList<ScoreNode> scoreList = new ArrayList<ScoreNode>();
            JSONArray array = scores.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ScoreNode scoreNode = new ScoreNode();

                JSONObject user = object.optJSONObject("user");
                UserNode userNode = null;
                if (user instanceof JSONObject) {
                    userNode = new UserNode();
                    userNode.name = user.optString("name");
                    userNode.id = user.optString("id");
                }
                scoreNode.userNode = userNode;
                // Kept as text; optString gives an empty string when the key is absent.
                scoreNode.score = object.optString("score");

                JSONObject application = object.optJSONObject("application");
                AppNode appNode = null;
                if (application instanceof JSONObject) {
                    appNode = new AppNode();
                    appNode.name = application.optString("name");
                    appNode.id = application.optString("id");
                }
                scoreNode.appNode = appNode;
                scoreList.add(scoreNode);
            }
            return scoreList;
        } catch (JSONException e) {
            Log.d("Json", "Exception occured " + e);
        }
        return null;
    }

    /**
     * Counts how many of the given permissions the active session already holds and returns true
     * only when the count reaches the number asked for. A call with no arguments gives 0 against 0
     * and returns true. Otherwise it requests all of them as publish permissions and returns
     * false; the grant comes back through call().
     */
    private boolean checkPermissions(String... permissions) {
        Session currentSession = Session.getActiveSession();
        List<String> currentPermissions = currentSession.getPermissions();
        int permissionCount = 0;

        for (String permission : permissions) {
            if (currentPermissions.contains(permission))
                permissionCount++;
        }

        if (permissionCount >= permissions.length)
            return true;
        else {
            currentSession = Session.getActiveSession();
            Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(this, Arrays.asList(permissions));
            currentSession.requestNewPublishPermissions(request);
            return false;
        }
    }

    /**
     * Without an active session nothing happens. Otherwise the given action is stored and runs at
     * once if publish_actions is held; if it is not, a publish request is sent and call() runs the
     * stored action after the grant.
     */
    public final void startPendingAction(PendingAction pendingAction) {
        if (Session.getActiveSession() == null) {
        } else {
            FacebookShare.pendingAction = pendingAction;
            if (checkPermissions("publish_actions")) {
                performAction();
            } else {
                Session currentSession = Session.getActiveSession();
                Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(this,
                        Arrays.asList(new String[] { "publish_actions" }));
                currentSession.requestNewPublishPermissions(request);
            }
        }
    }

    /**
     * Fetches the current user and shows ConfirmUserDialog with it as a non-cancelable dialog
     * tagged "session_info". A failed fetch shows a short message, and the dialog still appears
     * with whatever user came back.
     */
    private void loadUser() {
        Session session = Session.getActiveSession();
        if (session == null) {
            return;
        }

        Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                currentUser = user;
                if (response.getError() != null) {
                    AdConfig.showMessage(instance, "cannot fetch user info");
                }
                DialogFragment fragment = ConfirmUserDialog.newInstance(currentUser);
                FragmentManager fragmentManager = FacebookShare.this.getSupportFragmentManager();

                fragment.setCancelable(false);
                fragment.setShowsDialog(true);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(fragment, "session_info");
                // Allows the commit even after the activity state has been saved, since the reply
                // can arrive while the activity is stopped.
                transaction.commitAllowingStateLoss();
            }
        });
        Request.executeBatchAsync(request);
    }

    /**
     * Ends the run. Here title is the title, message is the text shown, and text is what the
     * listener receives.
     */
    private void showResult(String title, String message, final String text) {

        // With the native app and off the checked brand, the session and its cached token are
        // cleared at the end of every run, so the next run logs in again. The token file written
        // by call() is left untouched.
        if (!Build.BRAND.equalsIgnoreCase("Blackberry") && isFacebookAppInstalled() == true) {
            Session currentSession = Session.getActiveSession();
            if (currentSession != null) {
                currentSession.closeAndClearTokenInformation();
            }
            Session.setActiveSession(null);
        }

        // With notifications on, an OK dialog shows the title and message, and the listener is
        // called only when OK is pressed. With them off, the listener is called and the activity
        // finishes at once.
        if (intent.getBooleanExtra("show_Notifications", true) == true) {
            // Local dialog that captures title, message and text, and keeps the activity so the OK
            // click can check networkAvailable.
            class ResultDialog extends DialogFragment {
                private FacebookShare share;

                ResultDialog(FacebookShare share) {
                    this.share = share;
                }

                @Override
                public Dialog onCreateDialog(Bundle savedInstanceState) {
                    return new AlertDialog.Builder(instance).setTitle(title).setMessage(message)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    if (resultListener != null && share.networkAvailable) {
                                        resultListener.onResult(text);
                                    }
                                    instance.finish();
                                }
                            }).create();
                }
            }
            FragmentTransaction fragmentTransaction = FacebookShare.instance.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(new ResultDialog(this), "Result_Dialog");
            fragmentTransaction.commit();
        } else {
            if (resultListener != null && networkAvailable) {
                resultListener.onResult(text);
            }
            instance.finish();
        }
    }

    /**
     * Clears both static receivers before storing the listener, so a callback left by an earlier
     * caller is dropped.
     */
    public static void setResultListener(ResultListener resultListener) {
        FacebookShare.resultCallback = null;
        FacebookShare.resultListener = null;
        FacebookShare.resultListener = resultListener;
    }

    /**
     * Clears both static receivers before storing the callback, so a listener left by an earlier
     * caller is dropped.
     */
    public static void setResultCallback(ActionCallback resultCallback) {
        FacebookShare.resultCallback = null;
        FacebookShare.resultListener = null;
        FacebookShare.resultCallback = resultCallback;
    }

    /**
     * Detects the native Facebook app by looking up the com.facebook.katana package; a
     * NameNotFoundException means it is absent.
     */
    private boolean isFacebookAppInstalled() {
        boolean installed = false;
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getApplicationInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
