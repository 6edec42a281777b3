package app.core;

/**
 * Host services a Screen relies on: switching screens, audio and sound loading.
 */
public interface Platform {
	public void setScreen(Screen screen);
	public LaunchScreen getAudio();
	public SoundLoader getSoundLoader();
}
