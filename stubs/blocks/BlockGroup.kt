// Stand-in for a barcode library's error-correction block group (outside code).
package blocks

/** count blocks of dataCodewords data codewords each; the third value is kept as given. */
class BlockGroup(@JvmField val count: Int, @JvmField val dataCodewords: Int, @JvmField val third: Int)
