/*
 * Holds a fixed table of 48 symbol versions. Each version pairs outer and inner grid dimensions
 * with an error-correction block layout, and its total codeword count is worked out once in the
 * constructor. TABLE is filled during class initialisation, so every entry's constructor runs
 * then, and a null layout would make class loading fail. Callers pick a version from TABLE and
 * read its final public fields.
 */
package codec;

import blocks.BlockGroup;

import ecc.EcBlocks;

/** Symbol dimensions and error-correction block layout for each version. */
public final class TierSpec {
    /**
     * Entries run in order, so TABLE[i].index equals i + 1 for versions 1 to 48, and code that
     * looks up by version must subtract one. Entries 1 to 24 have equal outer width and height,
     * while entries 25 to 48 differ in the two. Entry 24 is the only one with two block groups.
     * Entry 1 traces as one block of 3 data codewords plus 5 EC codewords, giving a totalSize of
     * 8.
     */
    public static final TierSpec[] TABLE = {
            new TierSpec(1, 10, 10, 8, 8,
                    new EcBlocks(5, new BlockGroup(1, 3, 9))),
            new TierSpec(2, 12, 12, 10, 10,
                    new EcBlocks(7, new BlockGroup(1, 5, 9))),
            new TierSpec(3, 14, 14, 12, 12,
                    new EcBlocks(10, new BlockGroup(1, 8, 9))),
            new TierSpec(4, 16, 16, 14, 14,
                    new EcBlocks(12, new BlockGroup(1, 12, 9))),
            new TierSpec(5, 18, 18, 16, 16,
                    new EcBlocks(14, new BlockGroup(1, 18, 9))),
            new TierSpec(6, 20, 20, 18, 18,
                    new EcBlocks(18, new BlockGroup(1, 22, 9))),
            new TierSpec(7, 22, 22, 20, 20,
                    new EcBlocks(20, new BlockGroup(1, 30, 9))),
            new TierSpec(8, 24, 24, 22, 22,
                    new EcBlocks(24, new BlockGroup(1, 36, 9))),
            new TierSpec(9, 26, 26, 24, 24,
                    new EcBlocks(28, new BlockGroup(1, 44, 9))),
            new TierSpec(10, 32, 32, 14, 14,
                    new EcBlocks(36, new BlockGroup(1, 62, 9))),
            new TierSpec(11, 36, 36, 16, 16,
                    new EcBlocks(42, new BlockGroup(1, 86, 9))),
            new TierSpec(12, 40, 40, 18, 18,
                    new EcBlocks(48, new BlockGroup(1, 114, 9))),
            new TierSpec(13, 44, 44, 20, 20,
                    new EcBlocks(56, new BlockGroup(1, 144, 9))),
            new TierSpec(14, 48, 48, 22, 22,
                    new EcBlocks(68, new BlockGroup(1, 174, 9))),
            new TierSpec(15, 52, 52, 24, 24,
                    new EcBlocks(42, new BlockGroup(2, 102, 9))),
            new TierSpec(16, 64, 64, 14, 14,
                    new EcBlocks(56, new BlockGroup(2, 140, 9))),
            new TierSpec(17, 72, 72, 16, 16,
                    new EcBlocks(36, new BlockGroup(4, 92, 9))),
            new TierSpec(18, 80, 80, 18, 18,
                    new EcBlocks(48, new BlockGroup(4, 114, 9))),
            new TierSpec(19, 88, 88, 20, 20,
                    new EcBlocks(56, new BlockGroup(4, 144, 9))),
            new TierSpec(20, 96, 96, 22, 22,
                    new EcBlocks(68, new BlockGroup(4, 174, 9))),
            new TierSpec(21, 104, 104, 24, 24,
                    new EcBlocks(56, new BlockGroup(6, 136, 9))),
            new TierSpec(22, 120, 120, 18, 18,
                    new EcBlocks(68, new BlockGroup(6, 175, 9))),
            new TierSpec(23, 132, 132, 20, 20,
                    new EcBlocks(62, new BlockGroup(8, 163, 9))),
            new TierSpec(24, 144, 144, 22, 22,
                    new EcBlocks(62, new BlockGroup(8, 156, 9),
                            new BlockGroup(2, 155, 9))),
            new TierSpec(25, 8, 18, 6, 16,
                    new EcBlocks(7, new BlockGroup(1, 5, 9))),
            new TierSpec(26, 8, 32, 6, 14,
                    new EcBlocks(11, new BlockGroup(1, 10, 9))),
            new TierSpec(27, 12, 26, 10, 24,
                    new EcBlocks(14, new BlockGroup(1, 16, 9))),

            new TierSpec(28, 12, 36, 10, 16,
                    new EcBlocks(18, new BlockGroup(1, 22, 9))),
            new TierSpec(29, 16, 36, 14, 16,
                    new EcBlocks(24, new BlockGroup(1, 32, 9))),
            new TierSpec(30, 16, 48, 14, 22,
                    new EcBlocks(28, new BlockGroup(1, 49, 9))),

            new TierSpec(31, 8, 48, 6, 22,
                    new EcBlocks(15, new BlockGroup(1, 18, 9))),

            new TierSpec(32, 8, 64, 6, 14,
                    new EcBlocks(18, new BlockGroup(1, 24, 9))),
            new TierSpec(33, 8, 80, 6, 18,
                    new EcBlocks(22, new BlockGroup(1, 32, 9))),
            new TierSpec(34, 8, 96, 6, 22,
                    new EcBlocks(28, new BlockGroup(1, 38, 9))),

            new TierSpec(35, 8, 120, 6, 18,
                    new EcBlocks(32, new BlockGroup(1, 49, 9))),

            new TierSpec(36, 8, 144, 6, 22,
                    new EcBlocks(36, new BlockGroup(1, 63, 9))),

            new TierSpec(37, 12, 64, 10, 14,
                    new EcBlocks(27, new BlockGroup(1, 43, 9))),
            new TierSpec(38, 12, 88, 10, 20,
                    new EcBlocks(36, new BlockGroup(1, 64, 9))),

            new TierSpec(39, 16, 64, 14, 14,
                    new EcBlocks(36, new BlockGroup(1, 62, 9))),

            new TierSpec(40, 20, 36, 18, 16,
                    new EcBlocks(28, new BlockGroup(1, 44, 9))),
            new TierSpec(41, 20, 44, 18, 20,
                    new EcBlocks(34, new BlockGroup(1, 56, 9))),
            new TierSpec(42, 20, 64, 18, 14,
                    new EcBlocks(42, new BlockGroup(1, 84, 9))),

            new TierSpec(43, 22, 48, 20, 22,
                    new EcBlocks(38, new BlockGroup(1, 72, 9))),
            new TierSpec(44, 24, 48, 22, 22,
                    new EcBlocks(41, new BlockGroup(1, 80, 9))),
            new TierSpec(45, 24, 64, 22, 14,
                    new EcBlocks(46, new BlockGroup(1, 108, 9))),

            new TierSpec(46, 26, 40, 24, 18,
                    new EcBlocks(38, new BlockGroup(1, 70, 9))),
            new TierSpec(47, 26, 48, 24, 22,
                    new EcBlocks(42, new BlockGroup(1, 90, 9))),
            new TierSpec(48, 26, 64, 24, 14,
                    new EcBlocks(50, new BlockGroup(1, 118, 9))),
    };

    /**
     * Version number, equal to this entry's TABLE position plus one; toString prints only this
     * value.
     */
    public final int index;

    /**
     * In every TABLE entry, both outer dimensions are larger than the matching inner ones.
     */
    public final int outerWidth;

    public final int outerHeight;

    /**
     * From entry 10 onward, inner sizes repeat in the range 14 to 24 while outer sizes keep
     * growing, e.g. entry 10 has outer 32 but inner 14.
     */
    public final int innerWidth;

    public final int innerHeight;

    /**
     * Read only in the constructor to compute totalSize; because both fields are final, they
     * cannot drift apart later.
     */
    public final EcBlocks layout;

    /**
     * Sum over block groups of count × (data codewords + ecPerBlock); entry 24 gives 8 × (156 +
     * 62) + 2 × (155 + 62) = 1744 + 434 = 2178.
     */
    public final int totalSize;

    /**
     * layout must be non-null, or reading ecPerBlock throws NullPointerException.
     */
    public TierSpec(int index, int outerWidth, int outerHeight,
            int innerWidth, int innerHeight, EcBlocks layout) {
        this.index = index;

        this.outerWidth = outerWidth;
        this.outerHeight = outerHeight;

        this.innerWidth = innerWidth;
        this.innerHeight = innerHeight;

        this.layout = layout;

        // Total codewords: every block holds its data codewords plus the shared EC count.
        int total = 0;
        int ecCodewords = layout.ecPerBlock;
        // An empty blocks collection leaves the total at 0, and a group whose count is 0 adds
        // nothing.
        for (BlockGroup blockGroup : layout.blocks) {
            int dataCodewords = blockGroup.dataCodewords;
            // Multiplying by count covers every block in the group; entry 17 gives 4 × (92 + 36) =
            // 512.
            total += blockGroup.count * (dataCodewords + ecCodewords);
        }
        totalSize = total;
    }

    @Override
    public String toString() {
        // Gives just the version number, e.g. "24", leaving out the dimensions and layout.
        return String.valueOf(index);
    }
}
