/*
 * Gathers the game's images and audio handles into public static fields that any code can read or
 * reassign, so one loaded handle is shared by every screen that uses it. SpriteImage fields hold
 * single pictures, SoundSlot and MusicPlayer fields hold audio, and the sprites, frames and
 * backgrounds lists hold groups of images. Nothing here loads or releases anything; that is left
 * to whoever assigns the fields.
 */
package app.core;

import java.util.ArrayList;

/**
 * All asset handles are global static state. Reference fields stay null until assigned, so callers
 * must load them before use. Only the three lists are created here, and all start empty.
 */
public final class Assets {
	/**
	 * The class is final and every field is static, so there is no per-instance state; the
	 * implicit public constructor can still create instances, but they hold nothing of their own.
	 */
	public static SpriteImage pauseButton;
	public static SpriteImage backButton;
	public static SpriteImage lockedLevelImage;
	public static SpriteImage unlockedLevelImage;
	public static SpriteImage resumeButton;
	public static MusicPlayer backgroundMusic;

	public static SoundSlot levelClearSound;
	public static SoundSlot stageClearSound;

	public static SpriteImage dragon4;
	public static SpriteImage dragon3;
	public static SpriteImage dragon5;
	public static SpriteImage dragon6;
	public static SpriteImage levelCleared;
	public static SpriteImage scoreImage;
	public static SpriteImage nextLevelButton;
	public static SpriteImage tyrePuncture;
	public static SpriteImage mountain;
	public static SpriteImage bostractle;
	public static SpriteImage icon;
	public static SpriteImage scoreScreen;
	public static SpriteImage popUpBackground;
	public static SpriteImage firstTimeYesButton;
	public static SpriteImage firstTimePopUp;
	public static SpriteImage inAppPurchase;
	public static SpriteImage homeButton;
	public static SpriteImage spike;
	public static SpriteImage sprite24;
	/**
	 * A second MusicPlayer handle kept apart from backgroundMusic, so assigning or replacing one
	 * leaves the other as it was.
	 */
	public static MusicPlayer playBackgroundMusic;

	public static SpriteImage levelSelectButton;
	public static SpriteImage sprite26;
	public static SpriteImage dragon2;
	public static SpriteImage horror;
	public static SpriteImage train;
	public static SpriteImage pauseBackground;
	public static SpriteImage topFreeButton;
	public static SpriteImage soundOff;
	public static SpriteImage dragon8;
	public static SpriteImage levelAndStagePanel;
	public static SpriteImage brakeButton;
	public static SpriteImage soundOn;

	public static SoundSlot collisionSound;

	public static SpriteImage sprite37;
	public static SpriteImage holder;
	public static SpriteImage facebookButton;
	public static SpriteImage firstTimeNoButton;
	public static SpriteImage truck;
	public static SpriteImage buyProButton;
	public static SpriteImage rateNowButton;
	public static SpriteImage retryButton;

	public static SoundSlot clickSound;

	public static SpriteImage finalTyre;
	public static SpriteImage acceleratorButton;
	public static SpriteImage laterButton;
	public static SpriteImage dragon1;
	/**
	 * These lists are mutable and shared through static references, so anything one caller adds is
	 * seen by all; ArrayList is not synchronized, so adding from several threads at once needs
	 * outside locking.
	 */
	public static ArrayList<SpriteImage> sprites=new ArrayList<SpriteImage>();
	public static ArrayList<SpriteImage> frames=new ArrayList<SpriteImage>();
	public static ArrayList<SpriteImage> backgrounds=new ArrayList<SpriteImage>();
	public static SpriteImage helpBackground;
	public static SpriteImage hammer;
}
