// Stand-in for the crypto library's key type (outside code).
package keys

interface Key
