/*
 * Value pair of a player id and a texture id, equal when both ids match and the other object is
 * exactly this class.
 */
package app.camera;

import java.util.Objects;

import helpers.Joiner;

public final class TexturePlayerIds
{
	public final long playerId;
	public final long textureId;

	public TexturePlayerIds(long pId, long tId)
	{
		playerId = pId;
		textureId = tId;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o == null)
			return false;
		if (!o.getClass().equals(TexturePlayerIds.class))
			return false;
		if (this == o)
			return true;
		TexturePlayerIds other = (TexturePlayerIds) o;
		// Objects.equals boxes the longs and compares their values, not the identity of the boxes.
		if (!Objects.equals(this.playerId, other.playerId)) {
			return false;
		}
		if (!Objects.equals(this.textureId, other.textureId)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode()
	{
		// Folds the class hash, then playerId, then textureId, multiplying by 31 before adding
		// each next part.
		return Objects.hashCode(this.textureId) + ((Objects.hashCode(this.playerId) + (TexturePlayerIds.class.hashCode() * 31)) * 31);
	}

	@Override
	public final String toString()
	{
		return Joiner.finish(new StringBuilder("TexturePlayerIds(playerId=").append(this.playerId).append(", textureId="), this.textureId, ")");
	}
}
