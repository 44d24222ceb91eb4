package app.camera;

/** The player API implementation that a CallTarget installs on its channels (PluginHostApi.setUp). */
public final class ApiCallHandler
{
	public final ApiImplementation implementation;

	public ApiCallHandler(ApiImplementation implementation)
	{
		this.implementation = implementation;
	}
}
