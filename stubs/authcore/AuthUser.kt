// Stand-in for the sign-in service's user model (outside code).
package authcore

import android.net.Uri
import appcore.AppHandle

/**
 * This stub ignores the app handle, whereas a Firebase user keeps its app and can return it.
 */
class AuthUser(app: AppHandle, userInfos: List<AuthUserInfo>) {
    @JvmField var metadata: AuthUserMetadata? = null
    @JvmField var newUser = false
    @JvmField var extraInfo: Any? = null
    @JvmField var linkedEntries: List<*> = emptyList<Any>()
    // The providerId of each linked provider, i.e. every entry other than the "firebase" one.
    @JvmField val providers: List<String?> = userInfos.map { it.providerId }.filter { it != "firebase" }
    private var multiFactorInfo: List<*> = emptyList<Any>()

    fun setMultiFactorInfo(infos: List<*>) {
        multiFactorInfo = infos
    }
}

class AuthUserInfo {
    @JvmField var uid: String? = null
    @JvmField var providerId: String? = null
    @JvmField var email: String? = null
    @JvmField var displayName: String? = null
    @JvmField var photoUrl: String? = null
    @JvmField var photoUri: Uri? = null
    @JvmField var isEmailVerified = false
    @JvmField var rawUserInfo: String? = null
    @JvmField var phoneNumber: String? = null
}

class AuthUserMetadata(val lastSignInTimestamp: Long, val creationTimestamp: Long)

interface FirebaseUserResult

interface FirebaseUserResultHolder
