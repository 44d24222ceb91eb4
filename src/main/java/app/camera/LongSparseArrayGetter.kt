/*
 * Wraps a LongSparseArray so it can stand for a reference to its get(long) method. Equality and
 * hash both go through a newly built reference on each call, so two getters compare equal when
 * those references do.
 */
package app.camera

import android.util.LongSparseArray
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

class LongSparseArrayGetter(@JvmField val array: LongSparseArray<*>) : FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> =
        FunctionReferenceImpl(1, array, LongSparseArray::class.java, "get", "get(J)Ljava/lang/Object;", 0)

    override fun equals(other: Any?): Boolean {
        if (other is LongSparseArrayGetter) {
            return this.functionDelegate == (other as FunctionAdapter).functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return this.functionDelegate.hashCode()
    }
}
