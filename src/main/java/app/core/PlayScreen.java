/*
 * Runs one play session of a train level. The constructor reads the sound, chance and purchase
 * settings, builds a LevelScreen on the shared GameEngine, and lays out the HUD and the two
 * control rectangles. draw paints either a rotating 3-2-1-GO countdown or, once countdownDone is
 * set, the stepped engine with the HUD, lives and stage-specific sprites. onTouchEvent only sets
 * the accelerating, reversing, braking and pauseRequested flags, and present turns them into rear
 * motor positions. present also consumes the static retryRequested and levelCleared flags, while
 * gameOver and startNextStage are the other ways a session ends or moves on.
 */
package app.core;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.widget.SlidingPaneLayout;

import com.flurry.android.FlurryAgent;
import com.obralin.gameframework.impl.GameActivity;

import java.util.HashMap;
import org.jbox2d.common.Vec2;

public final class PlayScreen extends Screen {
	private LevelScreen levelScreen;
	private GameEngine gameEngine;
	private SpriteRenderer spriteRenderer;
	/**
	 * Set by a press on the right half after the countdown. It is cleared by a release there, by a
	 * left-half press and whenever a new stage or level begins.
	 */
	public boolean accelerating;
	private boolean reversing;
	/**
	 * Gates the clock, engine stepping and the touch controls. It is set when the countdown ends
	 * or is skipped, and cleared again by startNextStage and by a level clear.
	 */
	private boolean countdownDone;
	private float speedStep;
	/**
	 * Static, so every PlayScreen shares it. A level clear in present increments it in place.
	 */
	public static int levelNumber;
	private int screenWidth, screenHeight;
	private SpriteImage background;
	private GraphicsRenderer drawer = GameActivity.getGraphics();
	/**
	 * Starts at 0, so the first getElapsedSeconds call after the countdown counts a second at
	 * once, because the current time minus 0 is far over 1000.
	 */
	private  long lastTickMillis;
	private int elapsedSeconds;
	private int stageNumber;
	private float panelX;
	private float marginY;
	private Paint textPaint;
	/**
	 * Runs 3, 2, 1, 0. The 0 phase shows "GO!", and dropping below 0 ends the countdown and puts
	 * it back to 3.
	 */
	private int countdown = 3;
	private float maxSpeed;
	/**
	 * Drives the horror sprite in draw. It counts only on stages 2, 12 and 14.
	 */
	private int frameCounter;
	private int horrorX;
	private int horrorY;
	private boolean braking;
	private RectF acceleratorRect;
	private RectF brakeRect;
	private Vec2 trainPosition;
	private int halfTrainWidth;
	private float halfTrainHeight;
	private float centerX;
	/**
	 * Static copy of the clock that present refreshes on every call, so startNextStage can carry
	 * the time into the next stage.
	 */
	private static int savedSeconds;
	/**
	 * Counts draw calls within one countdown phase. It grows the text size, the rotation angle and
	 * the text offset, and the phase advances when it passes 25.
	 */
	private int countdownTick;
	public static boolean levelCleared;
	/**
	 * Read once from the "chances" preference and only reported in analytics. gameOver lowers the
	 * stored value, not this field.
	 */
	private static int retries;
	private boolean soundOn;
	/**
	 * Static request flag set from outside this class. present clears it before rebuilding the
	 * screen, so one request restarts once.
	 */
	public static boolean retryRequested;
	private boolean purchased;
	private Canvas canvas;	
	private boolean pauseRequested;
	
	/**
	 * stage is 1-based, because it is used as stage - 1 to index Assets.backgrounds.
	 */
	public PlayScreen(GameActivity game, int stage, int level, int screenWidth, int screenHeight) {
		super(game);
		if (PrefsHolder.instance == null) {
			PrefsHolder.instance = new PrefsHolder();
		}
		        // Sound defaults to on when the preference has never been written.
		        soundOn = PrefsHolder.instance.mediaPrefs.getBoolean("sound", true);
		        if (PrefsHolder.instance == null) {
					PrefsHolder.instance = new PrefsHolder();
				}
		          retries = PrefsHolder.instance.reviewPrefs.getInt("chances", 0);
		          if (PrefsHolder.instance == null) {
						PrefsHolder.instance = new PrefsHolder();
					}
		          purchased = PrefsHolder.instance.reviewPrefs.getBoolean("purchased", false);
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	    levelNumber = level;
	    if (LevelProgress.instance == null) {
	    	LevelProgress.instance = new LevelProgress(game);
	    }
	    // The level and stage entered here are the ones saved as completed when they are cleared.
	    LevelProgress.instance.completedLevel = level;
	    LevelProgress.instance.completedStage = stage;
	    // A whole, even step, so the half-step drift after release lands on x 0 on any screen width.
	    speedStep = 2 * (int) (25 * SlidingPaneLayout.iF.scaleX);
	    // maxSpeed is a fixed 300 and is not scaled like speedStep.
	    maxSpeed = 300;
	        spriteRenderer = new SpriteRenderer(GameActivity.getGraphics());
	        if (GameEngine.instance == null) {
	        	GameEngine.instance = new GameEngine(game, spriteRenderer);
	        }
	        gameEngine = GameEngine.instance;
	        gameEngine.renderFlags = 2;
	        GameEngine.frameRate = 40;
	        levelScreen = new LevelScreen(host, gameEngine, stage, level, this);
	        // The level is advanced before setWorld hands the LevelScreen to the engine.
	        levelScreen.advanceStage(false);
	        gameEngine.setWorld(levelScreen);
	        stageNumber = stage;
	        background = Assets.backgrounds.get(stage - 1);
			textPaint = new Paint();
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTypeface(Typeface.createFromAsset(game.getAssets(), "font/font_s.ttf"));
			// Right-aligns the level and stage panel to the screen edge.
			panelX = screenWidth - Assets.levelAndStagePanel.width;
			marginY = 5 * SlidingPaneLayout.iF.sizeScale;
			centerX = screenWidth / 2;
			halfTrainWidth = (int) Assets.train.width / 2;
			halfTrainHeight = Assets.train.height / 2.0f;
			// The horror sprite's first cycle starts at the horizontal centre, one third of the
			// way down.
			horrorX = screenWidth / 2;
			horrorY = screenHeight / 3;
			// acceleratorRect sits against the right screen edge and brakeRect against the left. Both
			// start 550 scaled units down.
			acceleratorRect = new RectF(screenWidth - Assets.acceleratorButton.width, 550 * SlidingPaneLayout.iF.sizeScale, screenWidth, 550 * SlidingPaneLayout.iF.sizeScale + Assets.acceleratorButton.height);
			brakeRect = new RectF(0, 550 * SlidingPaneLayout.iF.sizeScale, Assets.acceleratorButton.width, 550 * SlidingPaneLayout.iF.sizeScale + Assets.acceleratorButton.height);
			// These bounds cover the screen halves, unlike the drawn rectangles above. The brake
			// half starts below the pause button's height.
			Assets.acceleratorButton.bounds = new RectF(screenWidth / 2, 0, screenWidth, screenHeight);
			 Assets.brakeButton.bounds = new RectF(0, Assets.pauseButton.height, screenWidth / 2, screenHeight);
			drawer = GameActivity.getGraphics();
	}
	
	@Override
	public final void onShow() {
		// Each button is added to images only when its flipped and normal bitmaps are different
		// objects.
		if (Assets.pauseButton.flippedBitmap != Assets.pauseButton.normalBitmap) {
				images.add(Assets.pauseButton);
		}
		if (Assets.acceleratorButton.flippedBitmap != Assets.acceleratorButton.normalBitmap) {
				images.add(Assets.acceleratorButton);
		}
		if (Assets.brakeButton.flippedBitmap != Assets.brakeButton.normalBitmap) {
				images.add(Assets.brakeButton);
		}
		 if (PrefsHolder.instance == null) {
				PrefsHolder.instance = new PrefsHolder();
		 }
		 int launchCount = PrefsHolder.instance.reviewPrefs.getInt("launchcounter", 0);
		 // The dialog of type 3 appears only when the counter is exactly 1. Writing 2 back keeps
		 // it from showing again.
		 if(launchCount == 1){
			 if (PrefsHolder.instance == null) {
					PrefsHolder.instance = new PrefsHolder();
				}
			 SharedPreferences.Editor editor = PrefsHolder.instance.reviewPrefs.edit();
				editor.putInt("launchcounter", launchCount + 1);
				editor.commit();
				GameDialog dialog = new GameDialog();
				dialog.dialogType = 3;
				dialog.show(game.getSupportFragmentManager(), "");
		 }
	// The looping clip started here is paused again in onHide.
	if (soundOn) {
						Assets.playBackgroundMusic.play();
						Assets.playBackgroundMusic.player.setLooping(true);
					}
		super.onShow();
		// If a dialog had paused the game, rendering is paused again after super.onShow.
		if(GameDialog.pausedByDialog){
			GameActivity.pauseRendering();
		}
	}
	@Override
	public final void onDispose() {
		// This drops the shared engine reference, so the next PlayScreen creates a fresh
		// GameEngine.
		GameEngine.instance = null;
		super.onDispose();
	}

	@Override
	public final void draw() {
		// The layer order is background, pause button, level panel and score image, then the
		// scene, so later draws cover earlier ones.
		drawer.clearScreen();
		drawer.drawImageInRect(background, background.bounds, drawer.paint);
		drawer.drawImageInRect(Assets.pauseButton, Assets.pauseButton.bounds, drawer.paint);
		drawer.drawImage(Assets.levelAndStagePanel, (int) panelX, (int) marginY, drawer.paint);
		drawer.drawImage(Assets.scoreImage, (int) centerX, 0, drawer.paint);
		if (countdownDone) {
			gameEngine.step(drawer);
			// Advances the clock once per stepped frame, even though the HUD below also reads it.
			getElapsedSeconds();
		} else {
			// Before the countdown ends the engine is not stepped, and only the first physics node
			// is drawn.
			spriteRenderer.draw(levelScreen.level_physics.firstNode);
		}
		if (countdownDone) {
			if (stageNumber == 1 || stageNumber == 29) {
				// On stages 1 and 29, the train node's x is sent back to -10 once it passes 10, and
				// the train image is drawn centred on it.
				trainPosition = new Vec2(levelScreen.level.trainNode.motion.position);
				if (trainPosition.x > 10.f) {
					trainPosition.x = -10.0f;
					levelScreen.level.trainNode.setPosition(trainPosition);
				}
				levelScreen.gameContext.transform(trainPosition, trainPosition);
				drawer.drawImage(Assets.train, (int) trainPosition.x - halfTrainWidth, (int) (trainPosition.y - halfTrainHeight), drawer.paint);
			}
			levelScreen.render(gameEngine, drawer);
			drawer.drawImageInRect (Assets.acceleratorButton, acceleratorRect, drawer.paint);
			drawer.drawImageInRect(Assets.brakeButton, brakeRect, drawer.paint);
			// Each HUD line is drawn twice at the same spot: first as white fill, then with a red
			// stroke one scaled unit wide as an outline.
			textPaint.setColor(Color.WHITE);
			textPaint.setStyle(Paint.Style.FILL);
			drawer.drawText("level- " + levelNumber, panelX + 130 * SlidingPaneLayout.iF.scaleX, 65 * SlidingPaneLayout.iF.scaleY, textPaint);
			drawer.drawText("stage- " + stageNumber, panelX + 130 * SlidingPaneLayout.iF.scaleX, 110 * SlidingPaneLayout.iF.scaleY, textPaint);
			drawer.drawText("time : " + getElapsedSeconds(), screenWidth / 2 + 135 * SlidingPaneLayout.iF.scaleX, 65 * SlidingPaneLayout.iF.scaleY, textPaint);
			textPaint.setColor(Color.RED);
			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setStrokeWidth(1 * SlidingPaneLayout.iF.scaleY);
			drawer.drawText("level- " + levelNumber, panelX + 130 * SlidingPaneLayout.iF.scaleX, 65 * SlidingPaneLayout.iF.scaleY, textPaint);
			drawer.drawText("stage- " + stageNumber, panelX + 130 * SlidingPaneLayout.iF.scaleX, 110 * SlidingPaneLayout.iF.scaleY, textPaint);
			drawer.drawText("time : " + getElapsedSeconds(), screenWidth / 2 + 135 * SlidingPaneLayout.iF.scaleX, 65 * SlidingPaneLayout.iF.scaleY, textPaint);
		
			// One icon is drawn per remaining life, left to right along the bottom edge.
			for (int i = 0; i < levelScreen.lives; i++) {
				
				drawer.drawImage(Assets.icon, (int) (i * Assets.icon.width), (int) (SlidingPaneLayout.iF.screenHeight - Assets.icon.height), drawer.paint);
			} 
			// On stages 2, 12 and 14, the horror sprite waits 50 frames and then moves 3 px right and 3 px
			// up per frame. It restarts at frame 200, so it travels 150 * 3 = 450 px. Later cycles
			// start at one eighth of the height instead of one third.
			if (stageNumber == 2 || stageNumber == 12 || stageNumber == 14) {			
				
					frameCounter += 1;
					if (frameCounter > 50) {
						 horrorX += 3;
						 horrorY -= 3;
						drawer.drawImage(Assets.horror, horrorX, horrorY, drawer.paint);
						
						if (frameCounter == 200) {
							frameCounter = 0;
							horrorX = screenWidth / 2;  
							horrorY = screenHeight / 8;
						} 
					}
			}
	}else {
		
			textPaint.setColor(Color.RED);
			textPaint.setStyle(Paint.Style.FILL);
			// Text grows 5 units per tick from 80, scaled by sizeScale over the display density.
			// With density 2 and sizeScale 1, tick 1 gives (5 + 80) / 2 = 42 and tick 26 gives 210
			// / 2 = 105.
			int textSize = (int) ((countdownTick * 5 + 80) / SlidingPaneLayout.iF.displayMetrics.density * SlidingPaneLayout.iF.sizeScale);
			textPaint.setTextSize(textSize);
			// The tick is checked before it is incremented, so each phase is drawn with ticks 1
			// through 26 and then reset.
			if (countdownTick > 25) {
				countdown -= 1;
				countdownTick = 0;
				if (countdown < 0) {
					countdown = 3;
					countdownDone = true;
					textPaint.setTextSize(28 * SlidingPaneLayout.iF.sizeScale);
					
				} 
			
				
			} countdownTick += 1;
			if (countdown == 0) {
			rotateCountdown();
			// As the tick grows, the text slides left and down by one scaled unit per tick from
			// the screen centre.
			drawer.drawText("GO!", SlidingPaneLayout.iF.screenWidth / 2 - countdownTick * SlidingPaneLayout.iF.sizeScale, SlidingPaneLayout.iF.screenHeight / 2 + countdownTick * SlidingPaneLayout.iF.sizeScale, textPaint);
			textPaint.setColor(Color.WHITE);
			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setStrokeWidth(3 * SlidingPaneLayout.iF.sizeScale);
			drawer.drawText("GO!", SlidingPaneLayout.iF.screenWidth / 2 - countdownTick * SlidingPaneLayout.iF.sizeScale, SlidingPaneLayout.iF.screenHeight / 2 + countdownTick * SlidingPaneLayout.iF.sizeScale, textPaint);
		
			// Matches the canvas.save in rotateCountdown, so the tilt does not carry into later
			// frames.
			canvas.restore();
		} else {
				rotateCountdown();
				drawer.drawText("" + countdown, SlidingPaneLayout.iF.screenWidth / 2 - countdownTick * SlidingPaneLayout.iF.sizeScale, SlidingPaneLayout.iF.screenHeight / 2 + countdownTick * SlidingPaneLayout.iF.sizeScale, textPaint);
				textPaint.setColor(Color.WHITE);
				textPaint.setStyle(Paint.Style.STROKE);
				textPaint.setStrokeWidth(3 * SlidingPaneLayout.iF.sizeScale);
				drawer.drawText("" + countdown, SlidingPaneLayout.iF.screenWidth / 2 - countdownTick * SlidingPaneLayout.iF.sizeScale, SlidingPaneLayout.iF.screenHeight / 2 + countdownTick * SlidingPaneLayout.iF.sizeScale, textPaint);
				canvas.restore();
			}
	}

	}
	// Saves the canvas and tilts it around the screen centre; the caller restores it.
	private void rotateCountdown() {
		canvas = drawer.getCanvas();
		canvas.save();
		// The sign alternates by phase: 3 and 1 turn positively and 2 and the GO phase turn
		// negatively. The angle in degrees equals the tick, so it reaches 26 by the end of a
		// phase.
		switch (countdown) {
		case 1 : 
			canvas.rotate(countdownTick, SlidingPaneLayout.iF.screenWidth >> 1, SlidingPaneLayout.iF.screenHeight >> 1);
			break;
		case 2 : 				
			canvas.rotate(-countdownTick, SlidingPaneLayout.iF.screenWidth >> 1, SlidingPaneLayout.iF.screenHeight >> 1);
			break;
		case 3 :
			canvas.rotate(countdownTick, SlidingPaneLayout.iF.screenWidth >> 1, SlidingPaneLayout.iF.screenHeight >> 1);
			break;
		default :
			canvas.rotate(-countdownTick, SlidingPaneLayout.iF.screenWidth >> 1, SlidingPaneLayout.iF.screenHeight >> 1);
			break;
		}
	}

	@Override
	public final void present() {
		// Refreshed on every call, so startNextStage always finds the latest time.
		savedSeconds = getElapsedSeconds(); 
		// While the right half is held, both rear motors move by speedStep each frame until x
		// reaches maxSpeed (300). After release they drift back by half a step until x is 0.
		if (accelerating && (int) levelScreen.level.rearMotor1.x < maxSpeed) {
			LevelScene scene = levelScreen.level;
			scene.rearMotor1.reset();
			// x is truncated before the step is added. For example, 10.7 with a step of 50 gives
			// 60.
			scene.rearMotor1.setX((int) scene.rearMotor1.x + speedStep);
			scene.rearMotor1.setY(scene.motorTorque + 60 * SlidingPaneLayout.iF.sizeScale);
			scene.rearMotor2.reset();
			// rearMotor2 is set from rearMotor1's already-updated x plus one more step. With a
			// step of 50, starting at 0, the motors end at 50 and 100.
			scene.rearMotor2.setX((int) scene.rearMotor1.x + speedStep);
			scene.rearMotor2.setY(scene.motorTorque + 60 * SlidingPaneLayout.iF.sizeScale);
		}
		// The int cast treats any x in (0, 1) as 0, so the drift stops there. For example, 0.5
		// stops without moving.
		if (!accelerating && (int) levelScreen.level.rearMotor1.x > 0) {
			levelScreen.level.shiftRearMotors(speedStep / 2.0f);
		}
		// A left tap while the rear motors are off centre snaps both to x 0 and y 1000 in one frame.
		if (braking) {
			LevelScene scene = levelScreen.level;
			// After the first snap x is 0, so a held brake does nothing on later frames.
			if((int) scene.rearMotor1.x != 0){
				scene.rearMotor1.setX(0);
				scene.rearMotor1.setY(1000);
				scene.rearMotor2.setX(0);
				scene.rearMotor2.setY(1000);
			}
		}
		// This mirrors the right swipe toward -maxSpeed. After release, the motors come back by
		// half a step per frame.
		if (reversing && (int) levelScreen.level.rearMotor1.x > -maxSpeed) {
			LevelScene scene = levelScreen.level;
			scene.rearMotor1.reset();
			scene.rearMotor1.setX(scene.rearMotor1.x - speedStep);
			scene.rearMotor1.setY(scene.motorTorque);
			scene.rearMotor2.reset();
			// As with forward, rearMotor2 goes one step past rearMotor1, here in the negative
			// direction. Its y is a fixed 100 scaled units.
			scene.rearMotor2.setX((int) scene.rearMotor1.x -  speedStep);
			scene.rearMotor2.setY(100 * SlidingPaneLayout.iF.sizeScale);
		}
		if (!reversing && (int) levelScreen.level.rearMotor1.x < 0) {			
			levelScreen.level.shiftRearMotors(-speedStep / 2.0f);
	   }
		// The pause is deferred from the touch handler and run here once, then the request is
		// cleared.
		if(pauseRequested){
			pauseRequested = false;
			pauseGame();
		}
		if(retryRequested){
			retryRequested = false;
			HashMap<String, String> parameters = new HashMap<String,String>();
			parameters.put("LEVEL", new StringBuilder().append(levelNumber).toString());
			        parameters.put("STAGE", new StringBuilder().append(stageNumber).toString());
				    parameters.put("SCORE", new StringBuilder().append(LevelScreen.score).toString());
				    parameters.put("NUMBER OF RETRIES LEFT", new StringBuilder().append(retries).toString());
				    // log event
				    FlurryAgent.logEvent("RETRY", parameters);
				    if (LevelProgress.instance == null) {
				    	LevelProgress.instance = new LevelProgress(game);
				    }
				    // A fresh PlayScreen replaces this one.
				    // LevelProgress.getLevelBase(levelNumber) supplies its stage argument.
				    game.setScreen(new PlayScreen(game, LevelProgress.getLevelBase(levelNumber), levelNumber, screenWidth, screenHeight));
			
		}
		if(levelCleared){
			levelCleared = false;
			elapsedSeconds = 0;
			// Below stage 60 the next level is loaded into this same screen. Stage 60 ends with
			// the end dialog instead.
			if(stageNumber < 60){
				levelScreen.startNextLevel();
				HashMap<String, String> parameters = new HashMap<String,String>();
				parameters.put("LEVEL", new StringBuilder().append(levelNumber).toString());
				        parameters.put("STAGE", new StringBuilder().append(stageNumber).toString());
					    parameters.put("SCORE", new StringBuilder().append(LevelScreen.score).toString());
					    parameters.put("NUMBER OF RETRIES LEFT", new StringBuilder().append(retries).toString());
					    // log event
					    FlurryAgent.logEvent("LEVEL CLEARED", parameters);
		// Only the static reference is dropped. The gameEngine field still holds the engine, which
		// the calls below use.
		GameEngine.instance = null;
		levelNumber += 1;
		stageNumber += 1;
		countdownDone = false;
		background = null;
		// Uses the new stage number, so stage 59 moving to 60 loads backgrounds index 59.
		background = Assets.backgrounds.get(stageNumber - 1);
		if (LevelProgress.instance == null) {
			LevelProgress.instance = new LevelProgress(game);
		}
		// Both progress fields take the new level number, not the one just cleared.
		LevelProgress.instance.completedLevel = levelNumber;
		LevelProgress.instance.currentLevel = levelNumber;
		gameEngine.loadScene(levelScreen.level.world);  
		gameEngine.setWorld(levelScreen);
		// With running false and countdownDone false, the next level waits behind a fresh
		// countdown.
		levelScreen.running = false;
		accelerating = false;
             }else{
            	 // The end screen stops the rendering, as the other result dialogs do, so the
            	 // stage-60 world is not cleared again behind it.
            	 GameDialog.pausedByDialog = true;
            	 GameActivity.pauseRendering();
            	 GameDialog dialog = new GameDialog();
					dialog.dialogType = 9;
					dialog.show(game.getSupportFragmentManager(), "DIALOG_TAG");
             }
		}
	}
	/**
	 * Logs the pause, stops the music, marks the game as paused by a dialog and halts rendering
	 * before showing the pause dialog. The score is logged under two keys.
	 */
	private void pauseGame() {
		 HashMap<String, String> params = new HashMap<String,String>();
						  params.put("SCORE AT RESUME TIME", new StringBuilder().append(LevelScreen.score).toString());
						  params.put("LEVEL", new StringBuilder().append(levelNumber).toString());
	                      params.put("STAGE", new StringBuilder().append(stageNumber).toString());
	                      params.put("SCORE", new StringBuilder().append(LevelScreen.score).toString());
	                      FlurryAgent.logEvent("GAME PAUSED", params); 
	                      if (Assets.playBackgroundMusic.player.isPlaying()) {
	 							   Assets.playBackgroundMusic.player.pause();
	 						    }
	                      GameDialog.pausedByDialog = true;
	                      GameActivity.pauseRendering();
	   					GameDialog dialog = new GameDialog();
	   					dialog.dialogType = dialog.TYPE_PAUSE;
	   					dialog.show(game.getSupportFragmentManager(), "");
	}
	@Override
	public final void exitGame(){
		if (Assets.playBackgroundMusic.player.isPlaying()) {
			   Assets.playBackgroundMusic.player.pause();
		    }
		pauseGame();
	}
	@Override
	public final void onTouchEvent(TouchEvent event) {
		// Type 0 is handled as a press and type 1 as a release.
		switch (event.type) {
		case 0 :	
			if (isTouchInside(event, Assets.pauseButton.bounds)) {	
				if (soundOn) {
					// A press on the pause button only plays the click. The pause itself waits for
					// the release.
					Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
					}	
						
			} else if (event.x < SlidingPaneLayout.iF.screenWidth / 2 && countdownDone) {
				// If the rear motors are at rest, this starts reversing. Otherwise it snaps them
				// back to centre.
				if ((int) levelScreen.level.rearMotor1.x == 0) {
				reversing = true;
				accelerating = false;
				braking = false;
				} else {
					// Braking stays set until a left-half release clears it.
					braking = true;
					accelerating = false;
				}
			} else if (event.x > SlidingPaneLayout.iF.screenWidth / 2 && countdownDone) {
				accelerating = true;
			}
		break;
		case 1 :
			if (isTouchInside(event, Assets.pauseButton.bounds)) {
				pauseRequested = true; 
				// Returning here skips super.onTouchEvent for a pause-button release.
				return;
			} else {
				// Any tap outside the pauseButton bounds during the countdown skips it. The state
				// ends up the same as a countdown that runs to the end.
				if (!countdownDone) {
					countdown = 3;
					countdownTick = 0;
					countdownDone = true;
					textPaint.setTextSize(28 * SlidingPaneLayout.iF.sizeScale);
                }
		   else if (event.x > SlidingPaneLayout.iF.screenWidth / 2 && countdownDone) {
				accelerating = false; 
			} 
			else if (event.x < SlidingPaneLayout.iF.screenWidth / 2 && countdownDone) {
				reversing = false;
				braking = false;	
			} 	
		}
		break;
		}
		super.onTouchEvent(event);
	}
	// Counts whole seconds of play once the countdown has finished.
	public final int getElapsedSeconds() {
		// At most one second is added per call, and only after more than 1000 ms. A single call
		// after a 3.5 s gap adds just 1.
		if (System.currentTimeMillis() - lastTickMillis > 1000 && countdownDone) {
			lastTickMillis = System.currentTimeMillis();
			elapsedSeconds += 1;
		}
		return elapsedSeconds;
	}
	/**
	 * Logs the loss, stops the music, charges a chance unless purchased, drops the shared engine
	 * and returns to level selection.
	 */
	public final void gameOver() {
		HashMap<String, String> params = new HashMap<String,String>();
        params.put("LEVEL", new StringBuilder().append(levelNumber).toString());
                  params.put("STAGE", new StringBuilder().append(stageNumber).toString());
                  params.put("SCORE", new StringBuilder().append(LevelScreen.score).toString());
                  params.put("NUMBER OF RETRIES LEFT", new StringBuilder().append(retries).toString());
                  FlurryAgent.logEvent("GAMEOVER", params);   
      	if (Assets.playBackgroundMusic.player.isPlaying()) {
			   Assets.playBackgroundMusic.player.pause();
		    }
      		if(!purchased){
      			if (PrefsHolder.instance == null) {
      				PrefsHolder.instance = new PrefsHolder();
      			}
			// A player without a purchase loses one stored chance per game over. The count is
			// decremented down to zero, never below.
			int gamesLost = Math.max(0, PrefsHolder.instance.reviewPrefs.getInt("chances", 0) - 1);
			if (PrefsHolder.instance == null) {
				PrefsHolder.instance = new PrefsHolder();
			}
			SharedPreferences.Editor editor = PrefsHolder.instance.reviewPrefs.edit();
			editor.putInt("chances", gamesLost);
			editor.commit();
      		}
      	GameEngine.instance = null;
      	game.setScreen(new LevelSelectScreen(game));
	}
	/**
	 * Moves to the next stage in place and keeps the clock from savedSeconds instead of resetting
	 * it. levelNumber is not changed here.
	 */
	public final void startNextStage() {
		GameEngine.instance = null;
		stageNumber += 1;
		background = null;
		countdownDone = false;
		elapsedSeconds = savedSeconds;
		background = Assets.backgrounds.get(stageNumber - 1);
		if (LevelProgress.instance == null) {
			LevelProgress.instance = new LevelProgress(game);
		}
		LevelProgress progress = LevelProgress.instance;
		// Store the completed stage only if it is further than the saved one
		if (progress.prefs.gamePrefs.getInt("stagecompleted", 0) < progress.completedStage) {
			SharedPreferences.Editor editor = progress.prefs.gamePrefs.edit();
			editor.putInt("stagecompleted", progress.completedStage);
			editor.commit();
		}
		if (LevelProgress.instance == null) {
			LevelProgress.instance = new LevelProgress(game);
		}
		LevelProgress.instance.completedStage = stageNumber;
		// The engine reloads the level's world, and the stage starts stopped behind a new
		// countdown.
		gameEngine.loadScene(levelScreen.level.world);  
		gameEngine.setWorld(levelScreen);
		levelScreen.running = false;
		accelerating = false;
	} 
	@Override
	public final void onHide() {
		// This stops the music loop that onShow started.
		if (Assets.playBackgroundMusic.player.isPlaying()) {
			   Assets.playBackgroundMusic.player.pause();
		    }
			// The base class hide logic runs after the music is paused.
			super.onHide();	
	}

}
