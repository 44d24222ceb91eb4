package format;

public final class Padding
{
	/** Pads the string at the start with '0' to at least length characters. */
	public static String pad(int length, String str)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = str.length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(str).toString();
	}
}
