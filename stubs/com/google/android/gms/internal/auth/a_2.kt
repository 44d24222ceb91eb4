// Stand-in for the play-services base binder proxy of the auth service (outside code).
package com.google.android.gms.internal.auth

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

open class a_2(private val remote: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder(): IBinder = remote

    /** A parcel with the interface token written. */
    fun b(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }

    /** Sends the parcel one-way with the given code, then recycles it. */
    fun c(data: Parcel, code: Int) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}
