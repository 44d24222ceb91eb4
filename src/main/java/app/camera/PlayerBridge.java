/*
 * Exposes the shared PlayerApiCodec instance as a constant to implementers.
 */
package app.camera;

public interface PlayerBridge
{
	PlayerApiCodec codec = PlayerApiCodec.INSTANCE;

}
