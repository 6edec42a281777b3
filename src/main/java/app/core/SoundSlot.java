/*
 * Pairs a sound id with the SoundPool it belongs to.
 */
package app.core;

import android.media.SoundPool;

public final class SoundSlot
{
    public int soundId;
    public SoundPool soundPool;

    public SoundSlot( final SoundPool pool, final int soundId )
    {
        this.soundId = soundId;
        soundPool = pool;
    }
}
