// Stand-in for the sign-in service's profile-update request (outside code).
package authrequest

import com.google.android.gms.internal.firebase_auth_api.i1_2

class ProfileUpdate(val type: Int) {
    var idToken: String? = null
    var email: String? = null
    var displayName: String? = null
    var photoUrl: String? = null
    var password: String? = null
    val deleteAttributes = i1_2()
    val deleteProviders = i1_2()
}
