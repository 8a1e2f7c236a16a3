/*
 * Wraps AudioManager so that ringer and volume changes report failure as false instead of
 * throwing; callers only learn whether the call went through.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Ringer mode and volume through AudioManager. Each change returns false when the system refuses
 * it (a change into or out of Do Not Disturb without notification policy access).
 */
public class AudioHelper {
    public AudioManager audioManager;

    public AudioHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * mode is one of AudioManager's RINGER_MODE constants and is passed on unchecked.
     */
    public boolean setRingerMode(int mode) {
        try {
            audioManager.setRingerMode(mode);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean increaseVolume() {
        return adjustVolume(AudioManager.ADJUST_RAISE);
    }

    public boolean decreaseVolume() {
        return adjustVolume(AudioManager.ADJUST_LOWER);
    }

    /** Adjusts the stream the system picks (the ringer unless media plays) and shows its volume UI. */
    public boolean adjustVolume(int direction) {
        try {
            // USE_DEFAULT_STREAM_TYPE lets the system choose the stream, and each call moves it by
            // one step in the given direction.
            audioManager.adjustSuggestedStreamVolume(direction, AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.FLAG_SHOW_UI);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
