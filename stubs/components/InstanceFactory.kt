// Stand-in for the Firebase component resolver, factory and qualified keys (outside code).
package components

import inject.InstanceProvider

interface ComponentResolver {
    fun get(key: QualifiedKey): Any?
    fun getProvider(type: Class<*>): InstanceProvider
}

interface InstanceFactory {
    fun create(resolver: ComponentResolver): Any?
}

// A dependency key: the type, qualified by an annotation type.
class QualifiedKey(val qualifier: Class<*>, val type: Class<*>)
