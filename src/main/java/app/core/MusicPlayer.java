/*
 * Wraps a MediaPlayer for one asset. The constructor sets the data source and prepares it, and
 * turns any failure into a RuntimeException. The prepared flag is shared between onCompletion and
 * play. Both methods change it only while synchronized on this instance.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener {
	public boolean prepared = false;
	public MediaPlayer player;

	public MusicPlayer(AssetFileDescriptor assetDescriptor) {
		this.player = new MediaPlayer();
		try {
			// The offset and length pick this asset's bytes out of the file that the descriptor
			// points into.
			player.setDataSource(assetDescriptor.getFileDescriptor(),
					assetDescriptor.getStartOffset(),
					assetDescriptor.getLength());
			player.prepare();
			prepared = true;
			player.setOnCompletionListener(this);
		} catch (Exception e) {
			throw new RuntimeException("Could not load music");
		}
	}

	/**
	 * After playback ends, the player is stopped and counts as unprepared, so play() prepares it
	 * again before starting.
	 */
	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		synchronized (this) {
			player.stop();
			prepared = false;
		}
	}

	public final void play() {
		// Returning early keeps a track that is already playing from being restarted.
		if (player.isPlaying()) {
			return;
		}
		try {
			synchronized (this) {
				if (!prepared) {
					player.prepare();
				}
				player.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
