// Stand-in for an obfuscated holder of a channel (b) and a payload (c) (outside code).
package com.google.android.gms.internal.firebase_auth_api

class k0_2(@JvmField var b: Any?, @JvmField var c: Any?)
