// Stand-in for the sessions library's session coordinator and its inputs (outside code).
package sessionevents

import dispatching.DispatchContext
import firebasecore.CoreApp
import installations.InstallationsApi
import sessions.RemoteSettings

interface AppInfoHolder

interface EventLogger

interface TimeSource

class SessionCoordinator(
    val app: CoreApp,
    val installations: InstallationsApi,
    val settings: RemoteSettings,
    val logger: EventLogger,
    val dispatchContext: DispatchContext
)
