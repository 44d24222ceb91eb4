// Stand-in for a barcode library's error-correction block layout (outside code).
package ecc

import blocks.BlockGroup

/** One EC count for every block of every group, with the groups in order. */
class EcBlocks(@JvmField val ecPerBlock: Int, @JvmField vararg val blocks: BlockGroup)
