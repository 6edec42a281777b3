/*
 * Loads audio from assets. Music becomes a MusicPlayer with its own MediaPlayer. Short sounds go
 * into one shared SoundPool of up to 20 streams on the music stream and come back as a SoundSlot
 * holding the pool and sound id. Any load failure becomes a RuntimeException that names the file.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obralin.gameframework.impl.GameActivity;

import java.io.IOException;

public final class SoundLoader {
	private AssetManager assets;
	private SoundPool soundPool;

	public SoundLoader(GameActivity activity) {
		// Routes the hardware volume keys to the music stream while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = activity.getAssets();
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	public final MusicPlayer loadMusic(String fileName) {
		try {
			AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
			return new MusicPlayer(assetDescriptor);
		} catch (IOException e) {
			throw new RuntimeException("Could not load music '" + fileName + "'");
		}
	}

	public final SoundSlot loadSound(String fileName) {
		try {
			AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
			// The priority is 0. SoundPool loads in the background, so the id is returned before
			// the sound is ready to play.
			int soundId = soundPool.load(assetDescriptor, 0);
			return new SoundSlot(soundPool, soundId);
		} catch (Exception e) {
			throw new RuntimeException("Could not load Sound '" + fileName + "'");
		}
	}
}
