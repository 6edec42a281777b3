/*
 * Prepares the game's shared assets and launch bookkeeping, then passes control to the main menu.
 * Its present method bumps a persisted launch counter and fills the static Assets holder with
 * single images, focus/non-focus image pairs, frame and background lists, sounds and music. It
 * then shows a welcome dialog, a review dialog or an interstitial ad, and sets MainMenuScreen.
 * Images load only while their Assets field is null or their list is empty, so images kept from an
 * earlier pass are reused. The counters "launchcounter", "rc" and "chances" and the flags "review"
 * and "purchased" live in the lazily created PrefsHolder.instance's reviewPrefs.
 */
package app.core;

import android.content.SharedPreferences;

import com.obralin.daredrive.R;
import com.obralin.gameframework.impl.GameActivity;

/**
 * Screen with no drawing of its own: all work happens in present, which ends by replacing itself
 * with a MainMenuScreen.
 */
public final class LaunchScreen extends Screen
{
  /**
   * Static and public, so other classes can read the launch number; present sets it to the stored
   * count plus one, so the first launch gives 1.
   */
  public static int launchCount = 0;
  /**
   * Points at the shared PrefsHolder.instance once present has run; null before that.
   */
  private PrefsHolder settings;
  /**
   * Only hands the activity to Screen; nothing is loaded until present.
   */
  public LaunchScreen(GameActivity game)
  {
    super(game);
  }
  @Override
  public final void onShow()
  {
    super.onShow();
  }
  /**
   * Deliberately empty; preparation is done inside present instead.
   */
  protected final void onPrepare()
  {
  }
  /**
   * Does the whole launch sequence in one call: counter update, asset loading, dialog or ad
   * choice, rc update, screen switch.
   */
  @Override
  public final void present()
  {
    final GraphicsRenderer renderer = GameActivity.getGraphics();
    // The singleton is created on demand here and checked again at the ad and rc steps, so each
    // step works even if it is still unset.
    if (PrefsHolder.instance == null)
       PrefsHolder.instance = new PrefsHolder();

    this.settings = PrefsHolder.instance;
    // init gets the game before any read of reviewPrefs in this method.
    this.settings.init(super.game);
    // getInt returns 0 when the key is absent, so a fresh install starts from 0.
    launchCount = this.settings.reviewPrefs.getInt("launchcounter", 0);
    
    // Worked example: stored 4 gives launchCount 5 and writes 5 back; stored 0 gives 1, which
    // later selects the welcome dialog.
    int previousCount = launchCount;
    launchCount = previousCount + 1;
    SharedPreferences.Editor editor = this.settings.reviewPrefs.edit();
    editor.putInt("launchcounter", previousCount + 1);
    // commit writes synchronously, so the getInt of "launchcounter" further down already sees the
    // incremented value.
    editor.commit();
    
    // Each single image is first tried as a file asset; only if that returns null is the bundled
    // drawable resource loaded. The null guard skips fields already filled.
    if(Assets.inAppPurchase == null) 
    	if((Assets.inAppPurchase = renderer.loadAssetImage("in_napp_purchase.png", ImageFormat.RGB565)) == null)
    	   Assets.inAppPurchase = renderer.loadResourceImage(R.drawable.in_napp_purchase, ImageFormat.RGB565);
    	
    if(Assets.popUpBackground == null) 
       if((Assets.popUpBackground = renderer.loadAssetImage("pop_up_bg.png", ImageFormat.RGB565)) == null)
    	   Assets.popUpBackground = renderer.loadResourceImage(R.drawable.pop_up_bg, ImageFormat.RGB565);
    	
    if(Assets.firstTimePopUp == null)
       if((Assets.firstTimePopUp = renderer.loadAssetImage("first_time_pop_up.png", ImageFormat.RGB565)) == null)
    	   Assets.firstTimePopUp = renderer.loadResourceImage(R.drawable.first_time_pop_up, ImageFormat.RGB565);

    // The asset pair is passed focus image first, but the resource fallback passes the non-focus
    // drawable first; later pair loads keep the same order, so keep it when adding buttons.
    if(Assets.firstTimeYesButton == null)
        if((Assets.firstTimeYesButton = renderer.loadAssetPair("first_time_yes.png", "first_time_yes_nf.png", ImageFormat.RGB565)) == null)	
        Assets.firstTimeYesButton = renderer.loadResourcePair(R.drawable.first_time_yes_nf, R.drawable.first_time_yes, ImageFormat.RGB565);
        
    if(Assets.buyProButton == null)
    	if((Assets.buyProButton = renderer.loadAssetPair("home_buy_pro_focus.png", "home_buy_pro_non_focus.png", ImageFormat.RGB565)) == null)
    	Assets.buyProButton = renderer.loadResourcePair(R.drawable.home_buy_pro_non_focus, R.drawable.home_buy_pro_focus, ImageFormat.RGB565);
    	
    if(Assets.firstTimeNoButton == null) 
    	if((Assets.firstTimeNoButton = renderer.loadAssetPair("fist_time_no.png", "first_time_no_nf.png", ImageFormat.RGB565)) == null)
    	 Assets.firstTimeNoButton = renderer.loadResourcePair(R.drawable.first_time_no_nf, R.drawable.fist_time_no, ImageFormat.RGB565);

    // Full-screen backgrounds use the RGB565-specific loaders instead of passing an ImageFormat.
    if(Assets.pauseBackground == null)
        if((Assets.pauseBackground = renderer.loadAssetImageRgb565("pause_bg.png")) == null)
        	 Assets.pauseBackground = renderer.loadResourceImageRgb565(R.drawable.pause_bg);

    if(Assets.helpBackground == null)
       if((Assets.helpBackground = renderer.loadAssetImageRgb565("help_bcg.png")) == null)
    	   Assets.helpBackground = renderer.loadResourceImageRgb565(R.drawable.help_bcg);
     	
    if(Assets.levelCleared == null)
        if((Assets.levelCleared = renderer.loadAssetImageRgb565("level_cleared.jpg")) == null)
        	Assets.levelCleared = renderer.loadResourceImageRgb565(R.drawable.level_cleared);			

    if(Assets.backButton == null)
         if((Assets.backButton = renderer.loadAssetPair("back_focus.png", "back_non_focus.png", ImageFormat.RGB565)) == null)
         	Assets.backButton = renderer.loadResourcePair(R.drawable.back_non_focus, R.drawable.back_focus, ImageFormat.RGB565);
 
    if(Assets.pauseButton == null)
        if((Assets.pauseButton = renderer.loadAssetPair("pause_focus.png", "pause_non_focus.png", ImageFormat.RGB565)) == null)
        Assets.pauseButton = renderer.loadResourcePair(R.drawable.pause_non_focus, R.drawable.pause_focus, ImageFormat.RGB565);

    if(Assets.resumeButton == null)
        if((Assets.resumeButton = renderer.loadAssetPair("resume_focus.png", "resume_non_focus.png", ImageFormat.RGB565)) == null)
        Assets.resumeButton = renderer.loadResourcePair(R.drawable.resume_non_focus, R.drawable.resume_focus, ImageFormat.RGB565);

    if(Assets.retryButton == null)
        if((Assets.retryButton = renderer.loadAssetPair("retry_focus.png", "retry_non_focus.png", ImageFormat.RGB565)) == null)
        Assets.retryButton = renderer.loadResourcePair(R.drawable.retry_non_focus, R.drawable.retry_focus, ImageFormat.RGB565);

    if(Assets.homeButton == null)
        if((Assets.homeButton = renderer.loadAssetPair("home_focus.png", "home_non_focus.png", ImageFormat.RGB565)) == null)
        	Assets.homeButton = renderer.loadResourcePair(R.drawable.home_non_focus, R.drawable.home_focus, ImageFormat.RGB565);
 
    if(Assets.levelSelectButton == null)
        if((Assets.levelSelectButton = renderer.loadAssetPair("level_select_focus.png", "level_select_non_focus.png", ImageFormat.RGB565)) == null)
        	Assets.levelSelectButton = renderer.loadResourcePair(R.drawable.level_select_non_focus, R.drawable.level_select_focus, ImageFormat.RGB565);

    if(Assets.nextLevelButton == null)
        if((Assets.nextLevelButton = renderer.loadAssetPair("next_level_focus.png", "next_level_non_focus.png", ImageFormat.RGB565)) == null)
        	Assets.nextLevelButton = renderer.loadResourcePair(R.drawable.next_level_non_focus, R.drawable.next_level_focus, ImageFormat.RGB565);
                 					
    // Loaded as one image, not a pair, using only the focus artwork.
    if(Assets.facebookButton == null)
        if((Assets.facebookButton = renderer.loadAssetImage("fb_focus.png", ImageFormat.RGB565)) == null)
        	Assets.facebookButton = renderer.loadResourceImage(R.drawable.fb_focus, ImageFormat.RGB565);
       
    if(Assets.acceleratorButton == null)
        if((Assets.acceleratorButton = renderer.loadAssetPair("acc_f.png", "acc.png", ImageFormat.RGB565)) == null)
        	Assets.acceleratorButton = renderer.loadResourcePair(R.drawable.acc, R.drawable.acc_f, ImageFormat.RGB565);

    if(Assets.brakeButton == null)
        if((Assets.brakeButton = renderer.loadAssetPair("breaks_f.png", "breaks.png", ImageFormat.RGB565)) == null)
        	Assets.brakeButton = renderer.loadResourcePair(R.drawable.breaks, R.drawable.break_f, ImageFormat.RGB565);
  
    if(Assets.scoreScreen == null)
       if((Assets.scoreScreen = renderer.loadAssetImageRgb565("score_screen.jpg")) == null)
    	   Assets.scoreScreen = renderer.loadResourceImageRgb565(R.drawable.score_screen);
       
    // soundOn uses the non-focus artwork and soundOff the focus artwork, each as a single image.
    if(Assets.soundOn == null)
        if((Assets.soundOn = renderer.loadAssetImage("sound_on_non_focus.png", ImageFormat.RGB565)) == null)
          Assets.soundOn = renderer.loadResourceImage(R.drawable.sound_on_non_focus, ImageFormat.RGB565);
 
    if(Assets.soundOff == null)
        if((Assets.soundOff = renderer.loadAssetImage("sound_off_focus.png", ImageFormat.RGB565)) == null)
           Assets.soundOff = renderer.loadResourceImage(R.drawable.sound_off_focus, ImageFormat.RGB565);

    if(Assets.topFreeButton == null)
        if((Assets.topFreeButton = renderer.loadAssetPair("top_free_f.png", "top_free.png", ImageFormat.RGB565)) == null)
        	Assets.topFreeButton = renderer.loadResourcePair(R.drawable.top_free, R.drawable.top_free_f, ImageFormat.RGB565);
                
    // Frames come only from drawable resources, with no asset attempt, in the order one to
    // sixteen, so index 0 is one and index 15 is sixteen. The list is filled only when completely
    // empty.
    if (Assets.frames.isEmpty()){
         Assets.frames.add(renderer.loadResourceImage(R.drawable.one, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.two, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.three, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.four, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.five, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.six, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.seven, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.eight, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.nine, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.ten, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.eleven, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.twelve, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.thirteen, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.fourteen, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.fifteen, ImageFormat.RGB565));
         Assets.frames.add(renderer.loadResourceImage(R.drawable.sixteen, ImageFormat.RGB565));
}   
                
    // Only the first five entries load images: index k (0 to 4) holds bg(k+1). Every later add
    // reuses one of those five objects by index, so the five loads must come first and no extra
    // memory is used per entry.
    if (Assets.backgrounds.isEmpty())
    {
       Assets.backgrounds.add(renderer.loadResourceImageRgb565(R.drawable.bg1));
       Assets.backgrounds.add(renderer.loadResourceImageRgb565(R.drawable.bg2));
       Assets.backgrounds.add(renderer.loadResourceImageRgb565(R.drawable.bg3));
       Assets.backgrounds.add(renderer.loadResourceImageRgb565(R.drawable.bg4));					 
       Assets.backgrounds.add(renderer.loadResourceImageRgb565(R.drawable.bg5));
       // Index 5 is bg5; from here each line adds one more entry, ending at index 60, a list of 61
       // backgrounds.
       Assets.backgrounds.add(Assets.backgrounds.get(4));	
       Assets.backgrounds.add(Assets.backgrounds.get(3));	
       Assets.backgrounds.add(Assets.backgrounds.get(4));	
       Assets.backgrounds.add(Assets.backgrounds.get(3));	
       Assets.backgrounds.add(Assets.backgrounds.get(2));	
       Assets.backgrounds.add(Assets.backgrounds.get(2));					
       Assets.backgrounds.add(Assets.backgrounds.get(1));
       Assets.backgrounds.add(Assets.backgrounds.get(3));					
       Assets.backgrounds.add(Assets.backgrounds.get(1));					
       Assets.backgrounds.add(Assets.backgrounds.get(1));					
       Assets.backgrounds.add(Assets.backgrounds.get(1));					
       Assets.backgrounds.add(Assets.backgrounds.get(3));					
       Assets.backgrounds.add(Assets.backgrounds.get(3));					
       Assets.backgrounds.add(Assets.backgrounds.get(2));					
       Assets.backgrounds.add(Assets.backgrounds.get(2));					
       Assets.backgrounds.add(Assets.backgrounds.get(4));									
       Assets.backgrounds.add(Assets.backgrounds.get(1));				
       Assets.backgrounds.add(Assets.backgrounds.get(2));				
       Assets.backgrounds.add(Assets.backgrounds.get(3));				
       Assets.backgrounds.add(Assets.backgrounds.get(3));			
       Assets.backgrounds.add(Assets.backgrounds.get(3));					
       Assets.backgrounds.add(Assets.backgrounds.get(3));					
       Assets.backgrounds.add(Assets.backgrounds.get(2));					
       // Index 28 reuses bg1, one of only two later entries that do so; the other is index 44.
       Assets.backgrounds.add(Assets.backgrounds.get(0));
       Assets.backgrounds.add(Assets.backgrounds.get(1));					
       Assets.backgrounds.add(Assets.backgrounds.get(1));					
       Assets.backgrounds.add(Assets.backgrounds.get(1));					
       Assets.backgrounds.add(Assets.backgrounds.get(2));					
       Assets.backgrounds.add(Assets.backgrounds.get(2));				
       Assets.backgrounds.add(Assets.backgrounds.get(2));					
       Assets.backgrounds.add(Assets.backgrounds.get(3));					
       Assets.backgrounds.add(Assets.backgrounds.get(3));					
       Assets.backgrounds.add(Assets.backgrounds.get(3));					
       Assets.backgrounds.add(Assets.backgrounds.get(4));								
       Assets.backgrounds.add(Assets.backgrounds.get(4));					
       Assets.backgrounds.add(Assets.backgrounds.get(4));					
       Assets.backgrounds.add(Assets.backgrounds.get(1));					
       Assets.backgrounds.add(Assets.backgrounds.get(1));					
       Assets.backgrounds.add(Assets.backgrounds.get(1));					
       Assets.backgrounds.add(Assets.backgrounds.get(0));					
       Assets.backgrounds.add(Assets.backgrounds.get(2));				
       Assets.backgrounds.add(Assets.backgrounds.get(2));					   
       Assets.backgrounds.add(Assets.backgrounds.get(2));					
       Assets.backgrounds.add(Assets.backgrounds.get(2));					
       Assets.backgrounds.add(Assets.backgrounds.get(2));				
       Assets.backgrounds.add(Assets.backgrounds.get(2));				
       Assets.backgrounds.add(Assets.backgrounds.get(2));					
       Assets.backgrounds.add(Assets.backgrounds.get(2));					 
       Assets.backgrounds.add(Assets.backgrounds.get(2));					 
       Assets.backgrounds.add(Assets.backgrounds.get(2));					 
       Assets.backgrounds.add(Assets.backgrounds.get(2));					 
       Assets.backgrounds.add(Assets.backgrounds.get(2));					 
       Assets.backgrounds.add(Assets.backgrounds.get(2));					
       Assets.backgrounds.add(Assets.backgrounds.get(2));											
       Assets.backgrounds.add(Assets.backgrounds.get(2));															
       // Index 60, the last entry; every entry from index 45 to here is bg3.
       Assets.backgrounds.add(Assets.backgrounds.get(2));															
 }

 
   // Remaining sprites and buttons follow the same asset-then-resource, null-guarded pattern as
   // the images above.
   if(Assets.truck == null)
	      if((Assets.truck = renderer.loadAssetImage("truckkkkk.png", ImageFormat.RGB565)) == null)
	       Assets.truck = renderer.loadResourceImage(R.drawable.truckkkkk, ImageFormat.RGB565);
	   
       if(Assets.icon == null)
	      if((Assets.icon = renderer.loadAssetImage("icon.png", ImageFormat.RGB565)) == null)
	       Assets.icon = renderer.loadResourceImage(R.drawable.icon, ImageFormat.RGB565);

	   if(Assets.finalTyre == null)
	      if((Assets.finalTyre = renderer.loadAssetImage("finaltyre.png", ImageFormat.RGB565)) == null)
	       Assets.finalTyre = renderer.loadResourceImage(R.drawable.finaltyre, ImageFormat.RGB565);
	   
	   if(Assets.lockedLevelImage == null)
	      if((Assets.lockedLevelImage = renderer.loadAssetImage("locked_level.png", ImageFormat.RGB565)) == null)
	       Assets.lockedLevelImage = renderer.loadResourceImage(R.drawable.locked_level, ImageFormat.RGB565);

	   if(Assets.unlockedLevelImage == null)
	      if((Assets.unlockedLevelImage = renderer.loadAssetImage("unlocked_level.png", ImageFormat.RGB565)) == null)
	       Assets.unlockedLevelImage = renderer.loadResourceImage(R.drawable.unlocked_level, ImageFormat.RGB565);

	   if(Assets.levelAndStagePanel == null)
	      if((Assets.levelAndStagePanel = renderer.loadAssetImage("level_and_stage_panel.png", ImageFormat.RGB565)) == null)
	       Assets.levelAndStagePanel = renderer.loadResourceImage(R.drawable.level_and_stage_panel, ImageFormat.RGB565);

	   if(Assets.scoreImage == null)
	      if((Assets.scoreImage = renderer.loadAssetImage("score.png", ImageFormat.RGB565)) == null)
	       Assets.scoreImage = renderer.loadResourceImage(R.drawable.score, ImageFormat.RGB565);

	   if(Assets.train == null)
	      if((Assets.train = renderer.loadAssetImage("train.png", ImageFormat.RGB565)) == null)
	       Assets.train = renderer.loadResourceImage(R.drawable.train, ImageFormat.RGB565);
	       
	   if(Assets.horror == null)
	      if((Assets.horror = renderer.loadAssetImage("horror.png", ImageFormat.RGB565)) == null)
	       Assets.horror = renderer.loadResourceImage(R.drawable.horror, ImageFormat.RGB565);
	       
       if(Assets.spike == null)
   	      if((Assets.spike = renderer.loadAssetImage("spike.png", ImageFormat.RGB565)) == null)
   	       Assets.spike = renderer.loadResourceImage(R.drawable.spike, ImageFormat.RGB565);
       
       if(Assets.rateNowButton == null)
   	      if((Assets.rateNowButton = renderer.loadAssetImage("ratenow.png", ImageFormat.RGB565)) == null)
   	       Assets.rateNowButton = renderer.loadResourceImage(R.drawable.ratenow, ImageFormat.RGB565);
       
       if(Assets.laterButton == null)
    	      if((Assets.laterButton = renderer.loadAssetImage("later.png", ImageFormat.RGB565)) == null)
    	       Assets.laterButton = renderer.loadResourceImage(R.drawable.later, ImageFormat.RGB565);
    	 	       
	   //Loading sounds.
	     Assets.clickSound = game.getSoundLoader().loadSound("btn_click.ogg");
	     // Sounds and music are reassigned on every call with no null check, unlike the images, so
	     // each present reloads them through the activity's sound loader.
	     Assets.levelClearSound = game.getSoundLoader().loadSound("level_clear.wav");
	     Assets.stageClearSound = game.getSoundLoader().loadSound("stage_clear.ogg");
	     Assets.collisionSound = game.getSoundLoader().loadSound("collision.ogg");
	     // Background tracks go through loadMusic rather than loadSound.
	     Assets.playBackgroundMusic = game.getSoundLoader().loadMusic("play_bg.ogg");
	     Assets.backgroundMusic = game.getSoundLoader().loadMusic("bg.ogg");
	    
        
        // rc counts launches since the last review prompt; it is read before the branches, which
        // may reset it.
        int rc = this.settings.reviewPrefs.getInt("rc", 0);
        
        // True only when the stored count was 0 before this launch, because the incremented value
        // was committed above.
        if (this.settings.reviewPrefs.getInt("launchcounter", 0) == 1) {
        	SharedPreferences.Editor chancesEditor = this.settings.reviewPrefs.edit();
        	// A first launch grants 15 "chances" before the welcome dialog appears.
        	chancesEditor.putInt("chances", 15);
        	chancesEditor.commit();
        	GameDialog gameDialog = new GameDialog();
        	gameDialog.dialogType = gameDialog.TYPE_WELCOME;
        	// Not cancelable, so the dialog cannot be dismissed by back or an outside tap; it is
        	// shown with an empty fragment tag.
        	gameDialog.setCancelable(false);
        	gameDialog.show(game.getSupportFragmentManager(), "");
        } else if(rc == 3 && ! this.settings.reviewPrefs.getBoolean("review", false)) {
        	rc = 0;
        	GameDialog gameDialog = new GameDialog();
        	gameDialog.dialogType = gameDialog.TYPE_REVIEW;
        	gameDialog.setCancelable(false);
        	gameDialog.show(game.getSupportFragmentManager(), "");
        } else {
        // Ads are considered only when neither dialog was shown on this launch.
        if (AdConfig.shouldShowAds(game)) {

        	if(PrefsHolder.instance == null)
           	   PrefsHolder.instance = new PrefsHolder();
           	
           	// An ad is shown only while "purchased" is not true; a missing key counts as not
           	// purchased.
           	if(!PrefsHolder.instance.reviewPrefs.getBoolean("purchased", false)) {   		
       		// The interstitial is posted to the UI thread, so it runs after this method has
       		// returned and the main menu has been set.
       		game.runOnUiThread(new Runnable()
    	    {    		    	    	  
    		 @Override
    	     public final void run()
    		 {
    	    	// The AdManager singleton is created on first use, on the UI thread.
    	    	if(AdManager.instance == null) 
    	    	 AdManager.instance = new AdManager(activity);
    	    	
    	    	AdManager.instance.showInterstitial(activity, null);
    	     } 
  		     });
           	}     	  		     
       	 }
        }
        
        // Runs after every branch, so each launch advances rc by one from its read or reset value.
        rc++;
        
        if(PrefsHolder.instance == null)
         	 PrefsHolder.instance = new PrefsHolder();
        
        SharedPreferences.Editor rcEditor = PrefsHolder.instance.reviewPrefs.edit();
        rcEditor.putInt("rc", rc);
        // Committed before the screen changes so the next launch reads the updated count.
        rcEditor.commit();
        
        // Switches to the main menu at once; a dialog or queued ad appears over it rather than
        // delaying the switch.
        game.setScreen(new MainMenuScreen(game));   	 
  }
}
