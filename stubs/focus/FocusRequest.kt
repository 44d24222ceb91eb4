// Stand-in for an audio focus request (outside code: audio).
package focus

import android.media.AudioManager

class FocusRequest(@JvmField val listener: AudioManager.OnAudioFocusChangeListener)
