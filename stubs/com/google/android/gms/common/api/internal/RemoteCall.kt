// Stand-in for the play-services remote call interface (outside code).
package com.google.android.gms.common.api.internal

import android.os.RemoteException

fun interface RemoteCall<A, B> {
    /** Runs the request against the client and completes the task source. */
    @Throws(RemoteException::class)
    fun accept(client: A, result: B)
}
