package app.camera;

/**
 * A resolved asset path.
 */
public final class AssetPath
{
	/**
	 * The resolved asset path.
	 */
	public final String path;

	/**
	 * Stores the string as given, including null.
	 */
	public AssetPath(String str)
	{
		path = str;
	}
}
