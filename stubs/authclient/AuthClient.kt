// Stand-in for the sign-in service client and its binder helpers (outside code).
package authclient

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.tasks.TaskCompletionSource

class AuthClient(private val service: AuthServiceProxy) {
    fun getRemoteService(): Any? = service
}

class AuthServiceProxy(remote: IBinder, descriptor: String) : com.google.android.gms.internal.auth.a_2(remote, descriptor)

object ParcelWriter {
    /** Writes a presence flag, then the value's contents when present. */
    fun writeParcelable(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}

/** Binder callback; kind 1 completes [source] with the Bundle the remote service sends back. */
class TaskResultBinder(private val kind: Int, private val source: TaskCompletionSource<*>) : Binder() {
    @Suppress("UNCHECKED_CAST")
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (kind != 1) return super.onTransact(code, data, reply, flags)
        val result = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
        (source as TaskCompletionSource<Any?>).trySetResult(result)
        return true
    }
}
