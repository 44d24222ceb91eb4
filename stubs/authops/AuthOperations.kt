// Stand-in for the sign-in service's operations holder (outside code).
package authops

import com.google.android.gms.internal.firebase_auth_api.a9

class AuthOperations(@JvmField val client: a9)
