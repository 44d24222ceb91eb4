// Stand-in for the crypto library's MAC primitive (outside code).
package macimpl

import keys.Key

/** A MAC primitive over an AES-CMAC or HMAC key. */
class MacPrimitive(@JvmField val key: Key)
