package app.core;

/** Panel parts shared by the ad layouts. */
public interface PanelLayout {
	interface HeightProvider {
		/** Height in pixels of the divider strip drawn at the top. */
		int getDividerHeight();

		interface Listener {
		}
	}
}
