/*
 * Base class for game screens. update calls processTouchEvents, which walks every queued touch.
 * For each touch, the images in the images list that contain it react: type 1 calls showNormal and
 * type 0 calls showFlipped. Every event, of any type, is then passed to onTouchEvent. render calls
 * draw. Subclasses get press feedback by adding their sprites to images and overriding draw and
 * onTouchEvent.
 */
package app.core;

import android.graphics.RectF;

import com.obralin.gameframework.impl.GameActivity;

import java.util.ArrayList;

public abstract class Screen {

	/**
	 * activity, host and game are all set to the same GameActivity.
	 */
	protected final GameActivity activity;
	protected GameActivity host;
	public ArrayList<SpriteImage> images;
	public GameActivity game;
	private boolean initialized = false;

	/**
	 * Every Screen construction replaces the shared GameSetup in GameActivity.input, which
	 * brings a new touch queue and a new accelerometer listener.
	 */
	private Screen(final GameActivity game, boolean k) {
		this.images = new ArrayList<SpriteImage>();
		this.activity = game;
		this.game = game;
		this.host = game;
		this.initialized = false;
		GameActivity.input = new GameSetup(
				activity, GameActivity.renderView, 1, 1, false);
	}
	public Screen(final GameActivity game){
		this(game,false);
	}

	public abstract void present();

	public void draw() {

	}

	/**
	 * Frame hooks of the render loop: update dispatches the queued touches, render draws the screen.
	 */
	public void update() {
		processTouchEvents();
	}

	public void render() {
		draw();
	}

	protected final void processTouchEvents() {
		ArrayList<TouchEvent> touchEvents = GameActivity
				.getInput().touchQueue.getTouchEvents();
		for (int i = 0, nevents = touchEvents.size(); i < nevents; ++i) {
			TouchEvent evt = touchEvents.get(i);

			switch (evt.type) {
			// Type 1 is touch up and 0 is touch down. Type 2, a drag, reaches only onTouchEvent.
			case 1:
				for (int j = 0, nimages = images.size(); j < nimages; ++j) {
					SpriteImage img = images.get(j);
					if (isTouchInside(evt, img.bounds)) {
						img.showNormal();
					}
				}
				break;

			case 0:
				for (int j = 0, nimages = images.size(); j < nimages; ++j) {
					SpriteImage img = images.get(j);
					if (isTouchInside(evt, img.bounds)) {
						img.showFlipped();
					}
				}
				break;

			default:
				break;
			}

			onTouchEvent(evt);
		}
	}

	public void onTouchEvent(final TouchEvent evt) {

	}

	protected static boolean isTouchInside(TouchEvent event, SpriteImage image) {
		return isTouchInside(event, image.bounds);
	}

	/**
	 * The test is strict and also excludes the last pixel on the right and bottom. For example,
	 * with left 0 and right 100, x passes only from 1 to 98.
	 */
	protected static boolean isTouchInside(final TouchEvent event,
			final RectF bounds) {
		return event.x > bounds.left && event.x < bounds.right - 1
				&& event.y > bounds.top && event.y < bounds.bottom - 1;
	}

	public void onHide() {

	}

	public void onShow() {

	}

	public void onDispose() {

	}

	public void exitGame() {
		game.finish();
	}

	/**
	 * Clears the list returned by the current queue's getTouchEvents.
	 */
	public static void resetTouchHandler() {
		GameActivity.input.touchQueue.getTouchEvents().clear();
	}

}
