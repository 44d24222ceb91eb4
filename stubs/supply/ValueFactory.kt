// Stand-in for a lazily invoked value supplier (outside code).
package supply

interface ValueFactory : () -> Any?
