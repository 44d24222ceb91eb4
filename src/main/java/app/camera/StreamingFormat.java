package app.camera;

/** The streaming format of the data source. */
public enum StreamingFormat {
	/** Unknown or unspecified streaming format */
	UNKNOWN,
	/** Microsoft Smooth Streaming */
	SMOOTH,
	/** MPEG-DASH (Dynamic Adaptive Streaming over HTTP) */
	DYNAMIC_ADAPTIVE,
	/** Apple HTTP Live Streaming */
	HTTP_LIVE,
}
