package app.camera;

import messaging.ArgsCodec;

/** The player API's message codec, shared by every player bridge and the platform-view factory. */
public final class PlayerApiCodec implements ArgsCodec
{
	public static final PlayerApiCodec INSTANCE = new PlayerApiCodec();

	public static ArgsCodec createCodec()
	{
		return INSTANCE;
	}
}
