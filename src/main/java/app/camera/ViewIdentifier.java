package app.camera;

/** The creation params of a player's platform view. */
public final class ViewIdentifier
{
	public final long id;

	public ViewIdentifier(long id)
	{
		this.id = id;
	}
}
