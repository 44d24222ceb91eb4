// Stand-in for the media player interface (outside code).
package playback

interface Player
