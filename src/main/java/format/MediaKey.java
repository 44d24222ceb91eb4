/*
 * Key made of lower and upper bounds plus a step value, compared field by field with null-safe
 * equality.
 */
package format;

import java.util.Objects;

import keys.KeyBound;
import keys.KeyValue;

public final class MediaKey
{
	public final KeyBound lower;
	public final KeyBound upper;
	public final KeyValue step;

	public MediaKey(KeyBound lo, KeyBound hi, KeyValue st)
	{
		lower = lo;
		upper = hi;
		step = st;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (!(obj instanceof MediaKey))
			return false;
		var entry = (MediaKey) obj;
		return Objects.equals(lower, entry.lower)
				&& Objects.equals(upper, entry.upper)
				&& Objects.equals(step, entry.step);
	}

	@Override
	public final int hashCode()
	{
		// XOR of the three hashes, so swapping lower and upper leaves the hash unchanged.
		return Objects.hashCode(lower) ^ Objects.hashCode(upper) ^ Objects.hashCode(step);
	}

	@Override
	public final String toString()
	{
		// A null step prints as the word null; otherwise its value is shown.
		return "[ " + lower + " , " + upper + " : " + (step == null ? "null" : step.value) + " ]";
	}
}
