// Stand-in for a media player's playback event (outside code).
package playback

class PlaybackEvent
