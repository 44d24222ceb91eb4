/*
 * Fetches the system AudioManager from a context by casting the audio system service.
 */
package app.sound;

import android.content.Context;
import android.media.AudioManager;

public final class AudioSessionUtil {
    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
