/*
 * Holds a copied id list and a count; equality, hash and text use only the list, so count is
 * ignored.
 */
package format;

import java.util.ArrayList;

public final class IdList
{
	public final ArrayList ids;
	public final int count;

	public IdList(int num, ArrayList list)
	{
		// Copying keeps later changes to the caller's list out of this object.
		ids = new ArrayList(list);
		count = num;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (!(obj instanceof IdList))
			return false;
		var lst = (IdList) obj;
		return ids.equals(lst.ids);
	}

	@Override
	public final int hashCode()
	{
		return ids.hashCode();
	}

	@Override
	public final String toString()
	{
		return "{ " + ids + " }";
	}
}
