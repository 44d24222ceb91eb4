// Stand-in for the crypto library's byte transform interface (outside code).
package cipher

interface ByteEncrypter {
    fun encryptBytes(outputLength: Int, data: ByteArray): ByteArray
}
