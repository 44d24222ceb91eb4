// Stand-in for the playback engine (outside code).
package runtime

interface MediaEngine
