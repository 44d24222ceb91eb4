// Stand-in for a future completer that receives the refreshed camera list (outside code).
package concurrent

import com.google.common.util.concurrent.AbstractFuture

class CameraListCallback : AbstractFuture<Any?>() {
    public override fun set(value: Any?): Boolean = super.set(value)

    public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)
}
