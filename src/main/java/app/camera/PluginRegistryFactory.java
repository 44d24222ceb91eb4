package app.camera;

import messaging.ArgsCodec;

/** The player API's message codec, shared by every player bridge and the platform-view factory. */
public final class PluginRegistryFactory implements ArgsCodec
{
	public static final PluginRegistryFactory INSTANCE = new PluginRegistryFactory();

	public static ArgsCodec createCodec()
	{
		return INSTANCE;
	}
}
