package app.core;

/**
 * Host services a Screen relies on: switching screens, the start screen and sound loading.
 */
public interface Platform {
	public void setScreen(Screen screen);
	public LaunchScreen getStartScreen();
	public SoundLoader getSoundLoader();
}
