package app.camera;

import java.util.List;

import channel.ChannelHandler;
import messaging.ResultCallback;

/**
 * Forwards a channel call, a list of the method index and its argument list, to a
 * MethodCallHandler over the implementation.
 */
public final class ApiCallHandler implements ChannelHandler
{
	public final ApiImplementation implementation;

	public ApiCallHandler(ApiImplementation implementation)
	{
		this.implementation = implementation;
	}

	@Override
	public final void onMessage(Object data, ResultCallback reply)
	{
		List call = (List) data;
		new MethodCallHandler(implementation, ((Number) call.get(0)).intValue()).onMessage(call.get(1), reply);
	}
}
