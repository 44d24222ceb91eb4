// Stand-in for Kotlin's function types as Java callers see them (outside code).
package functions

import kotlinx.coroutines.CoroutineScope

interface OneArgAction : suspend (CoroutineScope) -> Any?
