/*
 * Runs one level through three entry points that talk mainly through fields. The contact callback
 * records events as flags. render counts a crash delay and plays a frame-based crash animation.
 * update consumes those flags, flips the vertical motion of bounce and moving nodes at their
 * limits, steers the truck by tilt and handles the end of a stage or level. A level covers the
 * stages from getLevelBase(levelId) up to the stage before getLevelBase(levelId + 1). Finishing
 * the last of them saves progress and the best time, pauses rendering and shows a result dialog.
 * Lives decide whether a finished crash rebuilds the stage or ends the game.
 */
package app.core;

import android.content.SharedPreferences;
import android.support.v4.widget.SlidingPaneLayout;

import com.obralin.gameframework.impl.GameActivity;
import org.jbox2d.common.Vec2;

/**
 * Per-level play logic. update moves nodes and consumes the requests raised in onContact; render
 * plays the crash animation.
 */
public final class LevelScreen extends BaseContactListener 
{    		
    GameActivity activity;

	/**
	 * firstStage seeds two fields. stage picks the LevelScene to build, and stageNumber is what
	 * update compares with getLevelBase. levelNumber selects the "highscore" key. level_physics
	 * goes into LevelScene before it is reassigned from level.world.
	 */
	public LevelScreen(GameActivity activity, GameEngine engine, int firstStage, int levelNumber, PlayScreen scene)
    {  		
    	this.scene = scene;
    	this.activity = activity;
    	levelId = levelNumber;
    	stage = firstStage;
    	level = null;    
    	level = new LevelScene(activity, level_physics, stage, level_container, SlidingPaneLayout.iF.screenWidth, SlidingPaneLayout.iF.screenHeight);        
        level_physics = level.world;
        // render subtracts these half-sizes from the projected truck position, so each frame is
        // centred on the truck. For example, a 64x48 sprite gives offsets 32 and 24.
        halfTruckHeight = Assets.truck.height / 2.0f;
        halfTruckWidth = Assets.truck.width / 2.0f;
        stageNumber = firstStage;
    	lives = 1;
    	this.engine = engine;
    	
    	// The shared prefs are created if absent and initialised before the per-level best is
    	// read. A stored 0 is treated as no record.
    	if (PrefsHolder.instance == null)
    		PrefsHolder.instance = new PrefsHolder();
    	PrefsHolder.instance.init(activity);
    	if (PrefsHolder.instance == null)
    		PrefsHolder.instance = new PrefsHolder();
    	highScore = PrefsHolder.instance.gamePrefs.getInt("highscore" + levelId, 0);
    	input = GameActivity.getInput(); 
    }
    
    @Override
    protected final void update()
    {    	    	
    	// currentX and prevX both take the projected truck x, so they are equal after every
    	// update.
    	level_container.project(LevelScene.truckNode.position.x, truckPos);    	
    	currentX = truckPos.x;
    	prevX = currentX;
    	
    	// A bounce node gets the velocity (0, reversedSpeed) when its projected y is above level.screenHeight or below
    	// 690 times iF.scaleY.
    	if(level.hasBounce)
    	{
	    	for (int i = 0; i < level.bounceNodes.size(); i++)
	        {
	        	// reversedSpeed is the negated current vertical speed, so hitting either limit
	        	// flips the node's direction and sets its horizontal velocity to 0.
	        	float reversedSpeed = -level.bounceNodes.get(i).motion.verticalSpeed;        
	        	level.host.project(level.bounceNodes.get(i).position.x, level.tempVec);
	        	
	            if (level.tempVec.y > level.screenHeight)                                   
	            {
	            	level.bounceNodes.get(i).setVelocity(new Vec2(0.0f, reversedSpeed));
	            }
	            else if (level.tempVec.y < (SlidingPaneLayout.iF.scaleY * 690.0f)) 
	            {
	            	level.bounceNodes.get(i).setVelocity(new Vec2(0.0f, reversedSpeed));
	            }        
	        }
    	}
    	
    	for (int i = 0; i < level.movingNodes.size(); i++)
        {

        	float reversedSpeed = -level.movingNodes.get(i).motion.verticalSpeed;        
        	level.host.project(level.movingNodes.get(i).position.x, level.tempVec);
        	
            // Offset nodes use a lower limit: screenHeight minus a sixth, so 600 gives 500.
            if (level.tempVec.y > level.screenHeight -  (level.screenHeight/6))                                   
            {
            	level.movingNodes.get(i).setVelocity(new Vec2(0.0f, reversedSpeed));
            }
            else if (level.tempVec.y + level.areaHeight < level.areaWidth) 
            {
            	level.movingNodes.get(i).setVelocity(new Vec2(0.0f, reversedSpeed));
            }        
        }        
    	    	
    	if (levelComplete)
    	{
    		    		
            levelComplete = false;
            
            if (LevelProgress.instance == null)
            	LevelProgress.instance = new LevelProgress(activity);
            // This is the first stage of the next level. With levelId 2, getLevelBase(3) is 7, so
            // stageNumber 4 and 5 advance and 6 ends the level.
            int baseStage = LevelProgress.getLevelBase(levelId + 1);                         
            
            if(stageNumber < baseStage - 1)
            {
            	stageNumber++;
            	advanceStage(true);
            }        	
        	else            	            		
        	{
        		// stageNumber is still incremented on the final stage, so it equals baseStage
        		// afterwards.
        		stageNumber++;        		
        		if (LevelProgress.instance == null)
        			LevelProgress.instance = new LevelProgress(activity);
        		LevelProgress progress = LevelProgress.instance;
        		// "levelcompleted" is written only while the stored value is below currentLevel.
        		if (progress.prefs.gamePrefs.getInt("levelcompleted", 0) < progress.currentLevel)
        		{
        			SharedPreferences.Editor editor = progress.prefs.gamePrefs.edit();
        			editor.putInt("levelcompleted", progress.completedLevel);
        			editor.commit();
        		}
        		
        		// A lower value counts as better because score is elapsed seconds. A stored 0
        		// means no record, so the first finish always saves.
        		if(highScore > score || highScore == 0)
        		{
        			highScore = score;
        			if (PrefsHolder.instance == null)
        				PrefsHolder.instance = new PrefsHolder();
        			SharedPreferences.Editor editor = PrefsHolder.instance.gamePrefs.edit();
        			editor.putInt("highscore" + levelId, highScore);
        			editor.commit();
                }
        		
        		GameActivity.pauseRendering();
        		
        		GameDialog.pausedByDialog = true;
        		if (Assets.playBackgroundMusic.player.isPlaying())
        			Assets.playBackgroundMusic.player.pause();
                GameDialog dialog = new GameDialog();
                dialog.dialogType = 10;     
                dialog.score = score;
                dialog.highScore = highScore;
                dialog.show(activity.getSupportFragmentManager(), "");
                                                       
                // An interstitial is requested only after even-numbered levels, when the device is
                // online and "purchased" is false. The ad call is posted to the UI thread with
                // runOnUiThread.
                if (levelId % 2 == 0)
                {
                	if(AdConfig.isOnline(activity))
                	{                        		
	                	if (PrefsHolder.instance == null)
	                		PrefsHolder.instance = new PrefsHolder();
	                    boolean isPurchased = PrefsHolder.instance.reviewPrefs.getBoolean("purchased", false);
	                    
	                    if (!isPurchased)
	                    {
	                        activity.runOnUiThread(new Runnable () 
	                        {
	                            public void run () 
	                            {    
	                            	if (AdManager.instance == null)
	                            		AdManager.instance = new AdManager(activity);
	                            	AdManager.instance.showInterstitial(activity, null);
	                            }
	                        });
	                          
	                    }
                	}
                }
            }
        }
    	 
        // render sets resetReq after the crash delay. Here the truck is re-added and the top and
        // right nodes get random rotations, with motors at 1.5.
        if (resetReq)
        {
            resetReq = false;        
            level.world.addChild(truck);
            // The cast applies to -Math.random(), so the top impulse is in 0..360 and the right
            // impulse is in -360..0, which spins the two nodes in opposite directions.
            level.topNode.applyAngularImpulse((float) -Math.random() * -360.0f);
            level.rightNode.applyAngularImpulse((float) Math.random() * -360.0f);
            level.rightNode.motor.speed = 1.5f;
            level.topNode.motor.speed = 1.5f;
        }
        
        // score is the scene's elapsed seconds and is overwritten on every update.
        score = scene.getElapsedSeconds();
        
        // onContact only records the punctured fixture; it is removed here, once, in update.
        if (removeFixtureReq)
        {
            removeFixtureReq = false;
            puncturedFixture.body.destroyFixture(puncturedFixture);
        }    
        
        // Tilt steering runs only while AdConfig.enabled is false. A tilt outside -8..8
        // rotates nothing, and 5 rotates by 0.3.
        if(!AdConfig.enabled)
        {
        	// tilt is the negated accelerometer x scaled by scaleY and sizeScale. With both scales
        	// at 1, an x of -5 gives tilt 5.
        	tilt = -(input.accelerometer.x * SlidingPaneLayout.iF.scaleY) * SlidingPaneLayout.iF.sizeScale;
        	
        	if (tilt <= 8.0f && tilt >= -8.0f)
        	{
        		LevelScene.truckNode.applyAngularImpulse(tilt * 0.06f);                                
        	}    
        }
    }
    
    /**
     * Ids 1 to 4 play stageClearSound, levelClearSound, collisionSound and playBackgroundMusic. Any other id, or the "sound" setting
     * off, plays nothing.
     */
    private static void playSound(int soundId)
    {
    	if (PrefsHolder.instance == null)
    		PrefsHolder.instance = new PrefsHolder();
        // The "sound" setting defaults to true when never stored. Each SoundPool.play call plays
        // once at full volume and normal rate with no loop.
        boolean soundFlag = PrefsHolder.instance.mediaPrefs.getBoolean("sound", true);                                                                           
        
        if(soundFlag)
        {
        	if(soundId == 1)
        	{
        		Assets.stageClearSound.soundPool.play(Assets.stageClearSound.soundId, 1, 1, 0, 0, 1);            	        	
        	}
        	else if(soundId == 2)
        	{
        		Assets.levelClearSound.soundPool.play(Assets.levelClearSound.soundId, 1, 1, 0, 0, 1);  
        	}	        	
        	else if(soundId == 3)
        	{
        		Assets.collisionSound.soundPool.play(Assets.collisionSound.soundId, 1, 1, 0, 0, 1);
        	}
        	else if(soundId == 4)
        	{
        		Assets.playBackgroundMusic.play();
        	}
        }
    }
        
    @Override
    public final void onContact(Contact contact)
    {
        // Body tags carry the object code that selects a branch, and fixture tags carry
        // per-fixture data.
        Fixture fixtureA = contact.fixtureA;
        Fixture fixtureB = contact.fixtureB;

        ErrorCode s1 = (ErrorCode) fixtureA.body.tag;
        ErrorCode s2 = (ErrorCode) fixtureB.body.tag;

        // Matches only when fixtureA's body has code 16 and fixtureB's body has code 1 or 2.
        // Whenever this holds, the ContactPoint branch is skipped for the contact, even if
        // data.code is not 2.
        if ((s1.code == 16 && s2.code == 1) || (s1.code == 16 && s2.code == 2))
        {
            // s2.code is 1 or 2 here, so fixtureB.tag is always the one read.
            ErrorCode data = (s2.code != 16) ? (ErrorCode) fixtureB.tag : (ErrorCode) fixtureA.tag;
            // Relabelling B's body to 21 stops this branch matching it again. Destruction of the
            // fixture is deferred to update through removeFixtureReq.
            if (data.code == 2)
            {                
                s2.code = 21;                
                puncturedFixture = fixtureB;
                removeFixtureReq = true;
            }
        }
        else if (contact instanceof ContactPoint)
        {
            Fixture fixture1 = contact.fixtureA;
            Fixture fixture2 = contact.fixtureB;

            ErrorCode s3 = (ErrorCode) fixture1.body.tag;
            ErrorCode s4 = (ErrorCode) fixture2.body.tag;

           // A truck contact with code 5 or 22 starts the 10-frame delay counted by crashed and crashDelay.
           if (((s3.code == 5 || s3.code == 22) && (s4.code == 4)) 
                    ||
                    ((s4.code == 5 || s4.code == 22) && (s3.code == 4)))
            {
                // truck is the code-4 body on whichever side of the contact it is. render projects
                // its position and update re-adds it to the world.
                if (s3.code == 4)
                {
                    truck = fixture1.body;
                    
                }
                else
                {
                    truck = fixture2.body;
                }
                
               crashed = true;
               crashDelay = 0;
            }
            
            // Touching a code-20 body sets levelComplete only while no crash is pending or
            // animating, so a crash on the same stage takes precedence.
            if (((s4.code == 20 && s3.code == 4) || (s3.code == 20 && s4.code == 4)) && !crashAnimating && !crashed)
            {
                levelComplete = true;
            }
        }
    }
    
    /**
     * stageNumber tracks progress within the level for the completion check, separately from
     * stage, which picks the scene to build. The constructor overwrites this initial 1.
     */
    private int stageNumber = 1;
    
    /**
     * Only forward does anything; false leaves the state untouched. The extra life matters because
     * render ends the game only when lives is 1, so after an advance a crash rebuilds the stage
     * instead.
     */
    public final void advanceStage(boolean forward)
    {
        if (forward)
        {
            playSound(1);
        	stage++;
        	lives++;
        	crashed = false;
            level = new LevelScene(activity, level_physics,stage, level_container, SlidingPaneLayout.iF.screenWidth, SlidingPaneLayout.iF.screenHeight); 
            scene.startNextStage();
        }        
    }
    
    /**
     * The next stage starts at getLevelBase of the new levelId, with lives reset to 1 and
     * score reset to 0.
     */
    public final void startNextLevel()
    {
        levelId++;
        // If the previous level ended on its last stage, stage becomes the new level's base stage,
        // the same stage that is built below.
        stage++;
        lives = 1;
        score = 0;
        crashed = false;
        // PrefsHolder.instance is used without a null check, so the constructor, which creates it,
        // must have run first.
        highScore = PrefsHolder.instance.gamePrefs.getInt("highscore" + levelId, 0);
        
        playSound(2);
        
        if (LevelProgress.instance == null)
        	LevelProgress.instance = new LevelProgress(activity);
        int baseStage = LevelProgress.getLevelBase(levelId);
        
        level = new LevelScene(activity, level_physics,baseStage, level_container, SlidingPaneLayout.iF.screenWidth, SlidingPaneLayout.iF.screenHeight);
       
    }

    public final void render(GameEngine engine, GraphicsRenderer g)
    {
    	int frameX, frameY;
    	
        // Sixteen frames from Assets.frames, each held for 5 render calls, which makes 80 calls.
        // The truck is projected only when frameRepeat is 0.
        if(crashAnimating)     
        {
            if(frameRepeat == 0)
                {
            	// crashPos is projected once per frame step and reused by the four calls in
            	// between.
            	crashPos = engine.gameContext.project(truck.position.x); 
    			            	
            	frameX = (int) (crashPos.x - halfTruckWidth);
    			frameY = (int) (crashPos.y - halfTruckHeight);    			    			
    			g.drawImage(Assets.frames.get(frameIndex), frameX, frameY, g.paint);
    			
            	frameIndex++;
            	if((frameIndex) >= 16)
            	{
            		frameIndex = 0;
            		crashAnimating = false; 
            		
            		// When lives is 1 the game ends. Otherwise the current stage is
            		// rebuilt and its world is handed to engine.
            		if(lives == 1)
                    {
                        scene.gameOver();
                    }
            		else
            		{
            			// One life is spent. playSound(4) restarts the music paused when the crash
            			// began, subject to the "sound" setting.
            			lives--;
            			crashed = false;
            			
                    	level =     new LevelScene(activity, level_physics,stage, level_container, SlidingPaneLayout.iF.screenWidth, SlidingPaneLayout.iF.screenHeight);
                        level_physics = level.world;

                        this.engine.loadScene(level_physics);
                        
                        playSound(4);
            		}
            	}            		
                }
            else
            {
            	 // crashPos was set on an earlier call with frameRepeat 0, because the animation always
            	 // starts with frameRepeat reset to 0.
            	 frameX = (int) (crashPos.x - halfTruckWidth);
    			 frameY = (int) (crashPos.y - halfTruckHeight);
            	 g.drawImage(Assets.frames.get(frameIndex), frameX, frameY, g.paint);               	
            }
            
            frameRepeat++;            
            if(frameRepeat == 5)
            {
            	frameRepeat = 0;
            }
        }         
        
        // onContact resets crashDelay to 0, so the tenth render call after the contact reaches 10
        // and turns the crash into the animation.
        if(crashed)
        {        	
	        crashDelay++;
	        
	        if(crashDelay >= 10)
	        {
	        	crashed = false;
		        
	        	if (Assets.playBackgroundMusic.player.isPlaying())
	        		Assets.playBackgroundMusic.player.pause();	        	
	        	playSound(3);
	        	
	            crashAnimating = true;
	            // resetReq makes the next update re-add the truck body and spin the top and right
	            // nodes while the animation plays here.
	            resetReq = true;
	            frameRepeat = 0;
	            
	            scene.accelerating = false;
	        }	        	
        }
    }
        
    private GameEngine              engine;    
    private int                     frameRepeat;
    private int                     frameIndex = 0;
    private Vec2                    truckPos = new Vec2();
    private float                   currentX; 
    private Body          truck;
    private float                   prevX;
    
    public int                      lives;
    private Vec2                    crashPos;
    
    private int                     stage; 

    private boolean                 crashAnimating;    	
	public  LevelScene         level;     
	

    private boolean                 resetReq;
    private int                     crashDelay;
    private boolean                 crashed;

    private float                   halfTruckHeight;
    private float                   halfTruckWidth;
    
    /**
     * score is static, so every LevelScreen instance shares the same value.
     */
    public  static int score;    
    private boolean                 removeFixtureReq;
    private Fixture    puncturedFixture;        
    
    private PlayScreen        scene;
        
    private int  levelId;
    private int highScore;
    private float tilt;
    /**
     * update clears levelComplete as soon as it acts on it, so one contact triggers one completion
     * step.
     */
    public  boolean levelComplete;
    private GameSetup input;
    
}
