// Stand-in for the crypto library's primitive type (outside code).
package primitives

interface PrimitiveFactory
