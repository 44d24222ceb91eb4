// Stand-in for a lazily computed value holder (outside code).
package lazyvalues

import initializers.LazyInitializer

class LazyValue(val initializer: LazyInitializer)
