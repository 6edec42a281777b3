/*
 * Shows a set of overlay views as a DialogFragment: PauseView, BitmapView, BackgroundView, an HTML
 * score table, NextLevelView, ReviewDialogView, ExitScreenView or ScoreView, chosen by the integer
 * dialogType. dialogType must be assigned before the fragment is shown. onCreate picks a framed or
 * full-screen window style from it, and onCreateView builds the matching view, slides it in with
 * animateIn and registers this object as its touch listener. onTouch then hit-tests each press
 * against the shared Assets button bounds. A hit can play a click sound when the stored sound
 * preference allows, log an analytics event, dismiss, switch screens, or launch share, store and
 * purchase activities. The static pausedByDialog flag, GameActivity.resumeRendering and the
 * PlayScreen flags link these dialogs to the running game.
 */
package app.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.obralin.daredrive.InAppActivity;
import com.obralin.daredrive.R;
import com.obralin.gameframework.facebook.FacebookShare;
import com.obralin.gameframework.impl.GameActivity;

public final class GameDialog extends DialogFragment implements View.OnTouchListener {

    /**
     * Set only for types 1, 8 and 9; for every other type it stays null, and the sound-toggle
     * branch in onTouch then does nothing.
     */
    private View  content;
    /**
     * The TYPE_ values are instance fields, not constants.
     */
    public int    TYPE_PAUSE     = 1;
    public int    TYPE_WELCOME   = 2;
    public int    TYPE_SCORES    = 4;
    public int    TYPE_BUY_PRO   = 5;

    public int    TYPE_REVIEW    = 8;

    /**
     * Read in both onCreate and onCreateView, so it must hold its final value before the fragment
     * is created; a value with no branch in onCreateView yields no view.
     */
    public int    dialogType;
    /**
     * Set while a dialog holds the rendering paused; shared by every dialog instance. Each home,
     * resume, retry, next and level-select touch clears it.
     */
    public static boolean pausedByDialog = false;
    /**
     * highScore and score are handed to ScoreView for type 10 when the view is built, so both must
     * be set before the dialog is shown.
     */
    public int    highScore;
    public int    score;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Types 1, 2, 5, 7, 8 and 9 get a frameless Theme_Dialog window; 3, 4, 10 and any other
        // value get a frameless full-screen black theme. The style is applied before
        // super.onCreate runs.
        if (dialogType == TYPE_PAUSE || dialogType == TYPE_WELCOME || dialogType == TYPE_BUY_PRO ||
            (dialogType >= 7 && dialogType <= 9))
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
        else setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootVw;
        // Every branch clears the window background to transparent so only the custom view shows,
        // wraps that view in a new RelativeLayout and returns the layout. A type matching no
        // branch falls through to return null.
        if (dialogType == TYPE_PAUSE) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout layout = new RelativeLayout(getActivity());
            content = rootVw = new PauseView(getActivity());
            animateIn(rootVw);
            rootVw.setOnTouchListener(this);
            // Back does not close this dialog; only a button handled in onTouch, such as back,
            // home, resume or retry, dismisses it.
            setCancelable(false);
            layout.addView(rootVw);
            return layout;
        }
        else if (dialogType == TYPE_WELCOME)
        {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout layout = new RelativeLayout(getActivity());
            BitmapView   w   = new BitmapView(getActivity());
            w.setOnTouchListener(this);
            animateIn(w);
            setCancelable(false);
            layout.addView(w);
            return layout;
        }
        else if(dialogType == 3)
        {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout layout = new RelativeLayout(getActivity());
            BackgroundView   w   = new BackgroundView(getActivity());
            animateIn(w);
            w.setOnTouchListener(this);
            layout.addView(w);
            return layout;
        }
        else if(dialogType == TYPE_SCORES)
        {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout layout = new RelativeLayout(getActivity());
            // The animation is set on the whole layout, so the background, the WebView and the
            // button slide in together.
            animateIn(layout);

            // Assets.scoreScreen must already be loaded before a score-board dialog is shown.
            layout.setBackgroundDrawable(new BitmapDrawable(Assets.scoreScreen.normalBitmap));

            // Margins are scaled by SlidingPaneLayout.iF.sizeScale. For example, a factor of 0.5 gives a
            // left margin of 175 px and a bottom margin of 50 px.
            int leftMargin = (int)(350*SlidingPaneLayout.iF.sizeScale);
            int topMargin = (int)(250*SlidingPaneLayout.iF.sizeScale);
            int rightMargin = (int)(350*SlidingPaneLayout.iF.sizeScale);
            int bottomMargin = (int)(100*SlidingPaneLayout.iF.sizeScale);
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lParams.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);


             // The ScoreReport singleton supplies the activity the WebView is built on, plus the
             // HTML header and rows.
             ScoreReport scoreReport = ScoreReport.getInstance(getActivity());
            WebView wv = new WebView(scoreReport.activity);
            wv.setBackgroundColor(Color.TRANSPARENT);

            // The page is the header, then one full-width table wrapping the rows from
            // buildScoreTable, then the closing body and html tags.
            StringBuffer sb = new StringBuffer().append(ScoreReport.htmlHeader);
            sb.append("<table width='100%'>")
                    .append(ScoreReport.buildScoreTable())
                    .append("</table>")
                    .append("</body></html>");

            // Loaded as UTF-8 text/html with empty base and history URLs.
            wv.loadDataWithBaseURL("", new String(sb),"text/html", "UTF-8", "");

            // The WebView is added with the scaled margins, so it sits inside the score-screen
            // background rather than covering it.
            layout.addView(wv, lParams);

            ImageButton devPageBtn = new ImageButton(getActivity());
            devPageBtn.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.top_free)));
            RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The horizontal offset scales with scaleX and the vertical offset with scaleY, so the two axes
            // can scale differently.
            lParams2.leftMargin = (int)(900*SlidingPaneLayout.iF.scaleX);
            lParams2.topMargin = (int)(670*SlidingPaneLayout.iF.scaleY);
            layout.addView(devPageBtn, lParams2);
            // The click goes through openDeveloperPage, so it only opens the store listing when
            // that method's online and pro checks allow.
            devPageBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openDeveloperPage(getActivity());
                }
            });

            return layout;
        }
        else if (dialogType == TYPE_BUY_PRO) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout layout = new RelativeLayout(getActivity());
            rootVw = new NextLevelView(getActivity());
            animateIn(rootVw);
            rootVw.setOnTouchListener(this);
            layout.addView(rootVw);
            return layout;
        }
        else if (dialogType == TYPE_REVIEW) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout layout = new RelativeLayout(getActivity());
            content = new ReviewDialogView(getActivity());
            animateIn(content);
            content.setOnTouchListener(this);
            layout.addView(content);
            return layout;
        }
        else if (dialogType == 9) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout layout = new RelativeLayout(getActivity());
            content = new ExitScreenView(getActivity());
            animateIn(content);
            // Back leaves the end screen up; its home button is the way on.
            setCancelable(false);
            content.setOnTouchListener(this);
            layout.addView(content);
            return layout;
        }
        else if (dialogType == 10) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout layout = new RelativeLayout(getActivity());
            // The ints are copied into ScoreView at build time; changing highScore or score
            // afterwards does not reach the built view.
            ScoreView w   = new ScoreView(inflater.getContext(), highScore, score);
            animateIn(w);
            setCancelable(false);
            w.setOnTouchListener(this);

            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lParams.topMargin = (int)(260*SlidingPaneLayout.iF.scaleY);

            RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lParams2.topMargin = (int)(450*SlidingPaneLayout.iF.scaleY);

            layout.addView(w);
            return layout;
        }
        return null;
    }

    /**
     * Slides the view down from -screenHeight to its laid-out position over 1.5 s. Tension 1 makes it
     * overshoot slightly and settle. setAnimation starts it when the view is first drawn.
     */
    private static void animateIn(View view) {

        TranslateAnimation animation = new TranslateAnimation(0.f,0.f,-SlidingPaneLayout.iF.screenHeight,0.f);
        animation.setInterpolator(new OvershootInterpolator(1));
        animation.setDuration(1500);
        view.setAnimation(animation);
    }

    @Override
	public final boolean onTouch(View v, MotionEvent e) {

    	// Only ACTION_DOWN does anything. Branches are tested in order and the first one whose
    	// bounds contain the press wins, so where button bounds overlap, the earlier branch takes
    	// priority.
    	switch (e.getAction()) {

    	case MotionEvent.ACTION_DOWN:
    		// Back is checked first and closes any dialog type.
    		if (Assets.backButton.bounds.contains(e.getX(), e.getY())) {
               System.out.println("GameDialogs.back");
               // PrefsHolder.instance is created lazily before every preference read or write, so
               // any branch may be the first to use it.
               if(PrefsHolder.instance == null)
            	   PrefsHolder.instance = new PrefsHolder();
               // The sound preference counts as on when it has never been stored, because
               // getBoolean defaults to true.
               if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
               Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                dismiss();
			} else if (Assets.homeButton.bounds.contains(e.getX(), e.getY()) && (dialogType == TYPE_PAUSE || dialogType == 9)) {
				// Home only works on types 1 and 9. Background music is paused, the dialog is
				// dismissed and the screen is replaced with a LevelSelectScreen; then the pause
				// flag is cleared and rendering resumed.
				System.out.println("GameDialogs.back home_btn");
				if (Assets.playBackgroundMusic.player.isPlaying())
					Assets.playBackgroundMusic.player.pause();
				if(PrefsHolder.instance == null)
					PrefsHolder.instance = new PrefsHolder();
				if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
				Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
				dismiss();
				((GameActivity) getActivity())
						.setScreen(new LevelSelectScreen(
								((GameActivity) getActivity())));
				pausedByDialog = false;
				GameActivity.resumeRendering();
			} else if (Assets.resumeButton.bounds.contains(e.getX(),
                    e.getY()) && (dialogType == TYPE_PAUSE)) {
            	// Resume only works on type 1. Background music restarts only when sound is on,
            	// and the click sound is gated separately on the same preference.
            	if(PrefsHolder.instance == null)
             	   PrefsHolder.instance = new PrefsHolder();
                if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                Assets.playBackgroundMusic.play();
            	System.out.println("resume_btnGameDialogs.onTouch()");
                FlurryAgent.logEvent("SELECT RESUME IN PAUSE-DIALOG");
                if(PrefsHolder.instance == null)
             	   PrefsHolder.instance = new PrefsHolder();
                if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                dismiss();
                pausedByDialog = false;
                GameActivity.resumeRendering();
            } else if (Assets.retryButton.bounds.contains(e.getX(),
                    e.getY())) {
            	// Retry works on any dialog type. It clears the pause flag, sets
            	// PlayScreen.retryRequested and resumes rendering before the retry counter is
            	// updated.
            	System.out.println("retry_btn GameDialogs.onTouch()");
            	if(PrefsHolder.instance == null)
              	   PrefsHolder.instance = new PrefsHolder();
                 if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                 Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                FlurryAgent.logEvent("SELECT RETRY IN PAUSE-DIALOG");
            	pausedByDialog = false;
                PlayScreen.retryRequested = true;
                GameActivity.resumeRendering();
                if(PrefsHolder.instance == null)
                	PrefsHolder.instance = new PrefsHolder();
                // Trace of the retry counter in reviewPrefs: stored 0 gives 1, and 1 gives 2. At 2
                // the ad task runs, and the counter is written as 0 and then overwritten with 1,
                // so after the first ad an ad comes on every second retry.
                int count = PrefsHolder.instance.reviewPrefs.getInt("retries",0);
                boolean showAds = false;
                if(count>=2)
                {
                	// ShowAdTask is posted to the UI thread with this dialog. When it is posted,
                	// showAds keeps the dialog from being dismissed here.
                	getActivity().runOnUiThread(new ShowAdTask(this));
                	count = 0;
                	showAds = true;
                	if(PrefsHolder.instance == null)
                		PrefsHolder.instance = new PrefsHolder();
                	SharedPreferences.Editor editPrefs = PrefsHolder.instance.reviewPrefs.edit();
    					editPrefs.putInt("retries", count); // reset the counter
    					editPrefs.commit();
                }

                if(PrefsHolder.instance == null)
                	PrefsHolder.instance = new PrefsHolder();
                SharedPreferences.Editor editPrefs = PrefsHolder.instance.reviewPrefs.edit();
						// count+1 is written on every retry, including right after the reset,
						// which is why the stored value restarts at 1 and not 0.
						editPrefs.putInt("retries", count+1);
						editPrefs.commit();
                if(!showAds)
                	dismiss();

            } else if (Assets.nextLevelButton.bounds.contains(e.getX(), e.getY())) {
            	// Next level works on any type. It clears the pause flag, resumes rendering, sets
            	// PlayScreen.levelCleared, restarts music when sound is on, and only then
            	// dismisses.
            	FlurryAgent.logEvent("GO FOR NEXT SELECT");
            	 if(PrefsHolder.instance == null)
              	   PrefsHolder.instance = new PrefsHolder();
                 if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                 Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
            	System.out.println("next_level_btn GameDialogs.onTouch()");
            	pausedByDialog = false;
                GameActivity.resumeRendering();
                PlayScreen.levelCleared = true;
                if(PrefsHolder.instance == null)
                	PrefsHolder.instance = new PrefsHolder();
                if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                Assets.playBackgroundMusic.play();
                dismiss();
            } else if (Assets.levelSelectButton.bounds.contains(e.getX(),
                    e.getY()) && dialogType == 10) {
            	// Level select only works on type 10. The screen switch happens before rendering
            	// resumes and before the dialog is dismissed.
            	FlurryAgent.logEvent("GO FOR LEVEL SELECT");
            	 if(PrefsHolder.instance == null)
              	   PrefsHolder.instance = new PrefsHolder();
                 if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                 Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
            	System.out.println("select_level_btn GameDialogs.onTouch()");
                pausedByDialog = false;
                ((GameActivity) getActivity())
                        .setScreen(new LevelSelectScreen(
                                ((GameActivity) getActivity())));
                GameActivity.resumeRendering();
                dismiss();
            } else if (Assets.firstTimeYesButton.bounds.contains(e.getX(),
                    e.getY())) {
            	// The dialog is dismissed first. The connectivity check then decides between the
            	// Facebook feed share and a short offline toast.
            	dismiss();
            	System.out.println("yes GameDialogs.onTouch()");
            	if(AdConfig.isOnline(getActivity()))
            	{
            		FragmentActivity activity = this.getActivity();
            		// ShareCallback is built from this dialog and registered as the result
            		// listener for the feed post started below.
            		ResultListener listener = new ShareCallback(this);
            		if(AdConfig.isOnline(activity)) {
            			// share a link via Facebook
            			System.out.println("Facebook.postFeed()");
            	        FacebookShare.setResultListener(listener);
            			Bundle params = new Bundle();
            			String name = "Dare drive";
            			String picture = "https://fbcdn-photos-c-a.akamaihd.net/hphotos-ak-prn1/t39.2081-0/p128x128/851572_280787635421798_1713330454_n.png";
            			String link = "http://facebook.getempower.com/share.php?pid=YOUR_EMPOWER_PID";
            			String caption = "Download";
            			String description = "Must Download";
            			params.putString("name", name);
            			params.putString("picture", picture);
            			params.putString("link", link);
            			params.putString("caption", caption);
            			params.putString("description", description);
            			// The share activity receives the feed fields as extras, POST_FEED as its
            			// action and notifications switched off. NEW_TASK lets it start from this
            			// context, and CLEAR_TOP removes any activities above an existing instance
            			// of it.
            			Intent intent = AdConfig.createIntent(activity,FacebookShare.class);
            			intent.putExtras(params);
            			intent.putExtra("action", FacebookShare.PendingAction.POST_FEED);
            			intent.putExtra("show_Notifications", false);
            			intent.addFlags(
            					Intent.FLAG_ACTIVITY_NEW_TASK |
            					Intent.FLAG_ACTIVITY_CLEAR_TOP);
            			activity.startActivity(intent);
            		}
            	}else
				Toast.makeText(getActivity(), "Not connected with internet", Toast.LENGTH_SHORT).show();
            } else if (Assets.firstTimeNoButton.bounds.contains(e.getX(),
                    e.getY())) {
            	// The no button only closes the dialog, with no click sound and no stored choice.
            	dismiss();
            	System.out.println("GameDialogs.onTouch() no");
            }
            else if (Assets.topFreeButton.bounds.contains(e.getX(),
                    e.getY())) {
            	// Top free works on any type. The dialog is dismissed before the click sound and
            	// the developer-page intent.
            	FlurryAgent.logEvent("top Free");
                System.out.println("GameDialogs.onTouch() top free");
                dismiss();
                if(PrefsHolder.instance == null)
             	   PrefsHolder.instance = new PrefsHolder();
                if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                openDeveloperPage(getActivity());
            }
            else if (Assets.buyProButton.bounds.contains(e.getX(),
                    e.getY()) && dialogType == TYPE_BUY_PRO) {
            	// Buy pro only works on type 5; the dialog is dismissed and then InAppActivity is
            	// started from the same activity.
            	FlurryAgent.logEvent("GO FOR buy pro");
                System.out.println("GameDialogs.buypro");
                if(PrefsHolder.instance == null)
               	   PrefsHolder.instance = new PrefsHolder();
                  if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                  Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                  dismiss();
            	Intent intent = new Intent(getActivity(), InAppActivity.class);
            	getActivity().startActivity(intent);
            }

            else if (Assets.soundOn.bounds.contains(e.getX(),
                    e.getY())) {
            	// The sound toggle only acts on dialogs that set content (types 1, 8 and 9). On other
            	// dialogs the touch does nothing.
            	if(content != null)
    		    {
    		    	// Both redraw requests are queued. They run after this handler returns, when
    		    	// the preference written below is already committed.
    		    	content.invalidate();
    				content.postInvalidate();

                // The toggle uses the stored sound preference as the current state and writes its
                // opposite.
                if(PrefsHolder.instance == null)
                   PrefsHolder.instance = new PrefsHolder();
                   // This toggle drives Assets.backgroundMusic, while resume and next level start
                   // Assets.playBackgroundMusic, and home pauses it.
                   if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                {
                   // Turning sound off pauses backgroundMusic and stores false. Turning it on plays
                   // backgroundMusic and stores true.
                   if (Assets.backgroundMusic.player.isPlaying())
                       Assets.backgroundMusic.player.pause();

                   	// commit writes the new value before the handler returns, so the next read in
                   	// any branch sees it.
                   	if (PrefsHolder.instance == null)
                   		PrefsHolder.instance = new PrefsHolder();
                       SharedPreferences.Editor editPrefs = PrefsHolder.instance.mediaPrefs.edit();
                       editPrefs.putBoolean("sound", false);
                       editPrefs.commit();
                }else
                {
                    // Turning sound on starts the music at once, even though the dialog stays
                    // open.
                    Assets.backgroundMusic.play();
                  
                    if (PrefsHolder.instance == null)
                  		 PrefsHolder.instance = new PrefsHolder();
                        SharedPreferences.Editor editPrefs = PrefsHolder.instance.mediaPrefs
                                .edit();
                        editPrefs.putBoolean("sound", true);
                        editPrefs.commit();

                    }
    		    
    			}
            }
            else if (Assets.rateNowButton.bounds.contains(e.getX(),
                    e.getY())) {
            	// Rate works on any type. It opens the store page, stores review = true in
            	// reviewPrefs and then dismisses.
            	FlurryAgent.logEvent("rate us button");
            	 System.out.println("GameDialogs.onTouch() rrate");
            	 if(PrefsHolder.instance == null)
               	   PrefsHolder.instance = new PrefsHolder();
                if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                AdConfig.openStorePage(getActivity(), "com.obralin.daredrive");

                if(PrefsHolder.instance == null)
                	PrefsHolder.instance = new PrefsHolder();
               // The review flag shares reviewPrefs with the retry counter but uses its own key.
               SharedPreferences.Editor editPrefs = PrefsHolder.instance.reviewPrefs.edit();
						editPrefs.putBoolean("review", true);
						editPrefs.commit();
				dismiss();
            }
            else if (Assets.laterButton.bounds.contains(e.getX(),
                    e.getY())) {
            	 // Later only plays the click sound and dismisses; nothing is stored.
            	 if(PrefsHolder.instance == null)
               	   PrefsHolder.instance = new PrefsHolder();
                if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
            	System.out.println("GameDialogs.onTouch() later");
            	dismiss();
            }
            else if (Assets.facebookButton.bounds.contains(e.getX(),
                    e.getY())) {
            	 // The Facebook photo share works on any type and shares an image of the touched
            	 // view, not of the whole screen.
            	 if(PrefsHolder.instance == null)
               	   PrefsHolder.instance = new PrefsHolder();
                if( PrefsHolder.instance.mediaPrefs.getBoolean("sound", true))
                Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
            	System.out.println("GameDialogs.onTouch() brage");
            	  // The share image comes from this view's drawing cache. It is redrawn into a
            	  // rect of screenWidth by screenHeight, then sent as bytes.
            	  v.setDrawingCacheEnabled(true);
  			    // getDrawingCache needs the cache enabled just above; the bitmap is read from the
  			    // touched view v.
  			    Bitmap bitmap = v.getDrawingCache();
  			    Canvas canvas = new Canvas(bitmap);
  			    Rect rect = new Rect(0,0,SlidingPaneLayout.iF.screenWidth, SlidingPaneLayout.iF.screenHeight);
  			    canvas.drawBitmap(bitmap,null,rect,null);
  			    // share an image via Facebook
  			    String shareText = this.getActivity().getResources().getString(R.string.share_via_msg);
  			    // The share runs only when online; offline nothing is posted, but the drawing
  			    // cache is still switched off at the end.
  			    FragmentActivity activity = this.getActivity();
  			    if(AdConfig.isOnline(activity)) {
  			    	// The listener is set to null, so no callback runs for the photo post.
  			    	FacebookShare.setResultListener(null);
  			    	Bundle params = new Bundle();
  			    	// The bitmap travels as a byte array made by AdConfig.toBytes, together with
  			    	// the share text; this action shows notifications.
  			    	params.putByteArray("picture", AdConfig.toBytes(bitmap));
  			    	params.putString("message", shareText);
  			    	Intent intent = AdConfig.createIntent(activity,FacebookShare.class);
  			    	intent.putExtras(params);
  			    	intent.putExtra("action", FacebookShare.PendingAction.POST_PHOTO);
  			    	intent.putExtra("show_Notifications", true);
  			    	intent.addFlags(
  			    			Intent.FLAG_ACTIVITY_NEW_TASK |
  			    			Intent.FLAG_ACTIVITY_CLEAR_TOP);
  			    	activity.startActivity(intent);
  			    }
  			    // Disabling the cache after the intent is built lets the view drop the cached
  			    // bitmap whether or not the share ran.
  			    v.setDrawingCacheEnabled(false);
            }
			break;
		}
		// Returning false leaves the touch unconsumed for every branch, including presses that hit
		// no button.
		return false;

	}
    /**
     * Starts a view intent for the developer's store listing only when AdConfig.isOnline(activity,
     * true) holds and AdConfig.isPro() is false; otherwise it does nothing.
     */
    private static void openDeveloperPage(FragmentActivity activity) {
        if(AdConfig.isOnline(activity, true) && !AdConfig.isPro()) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Future+Prints"));
            activity.startActivity(marketIntent);
        }

    }
}
