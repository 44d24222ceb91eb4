// Stand-in for the sign-in library's auth component (outside code).
package authclient

import inject.InstanceProvider

class AuthDependencies(val heartbeatProvider: InstanceProvider, val appCheckProvider: InstanceProvider, val executors: List<Any?>) {
    // The app-check token source the appCheckProvider gives.
    interface AppCheck
}
