/*
 * Checks the TierSpec table of Data Matrix symbol versions. It has 48 entries whose toString is
 * the 1-based position, gives the total codeword count for sample versions, and marks the first 24
 * as square and the rest as rectangular.
 */
package codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TierSpecDataMatrixTest
{
	@Test
	public void symbolVersionsGiveTheirCodewordTotals()
	{
		assertEquals(48, TierSpec.TABLE.length);
		for (int i = 0; i < TierSpec.TABLE.length; i++)
			assertEquals(String.valueOf(i + 1), TierSpec.TABLE[i].toString());
		// 10x10: 3 data + 5 EC; 52x52: 2 x (102 + 42); 144x144: 8 x (156 + 62) + 2 x (155 + 62)
		assertEquals(8, TierSpec.TABLE[0].totalSize);
		assertEquals(288, TierSpec.TABLE[14].totalSize);
		TierSpec largest = TierSpec.TABLE[23];
		assertEquals(144, largest.outerWidth);
		assertEquals(2178, largest.totalSize);
		// rectangular 16x48 and 26x64
		assertEquals(77, TierSpec.TABLE[29].totalSize);
		assertEquals(48, TierSpec.TABLE[29].outerHeight);
		assertEquals(168, TierSpec.TABLE[47].totalSize);
		for (TierSpec spec : TierSpec.TABLE)
			assertEquals(spec.toString(), spec.index <= 24, spec.outerWidth == spec.outerHeight);
	}
}
