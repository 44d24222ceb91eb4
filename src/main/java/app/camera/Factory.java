package app.camera;

/**
 * A factory variant, chosen by kind in the constructor.
 */
public final class Factory
{
	public final int kind;

	public Factory(int tag)
	{
		kind = tag;
	}
}
