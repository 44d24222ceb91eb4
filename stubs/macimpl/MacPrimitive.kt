// Stand-in for the crypto library's MAC primitive (outside code).
package macimpl

import typeface.TypefaceCache

/** A MAC primitive over an AES-CMAC or HMAC key. */
class MacPrimitive(@JvmField val key: TypefaceCache)
