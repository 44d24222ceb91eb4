// Stand-in for the Firebase app (outside code): context, options and registered components.
package firebasecore

import android.content.Context

class CoreApp(val context: Context, val options: Options, private val components: Map<Class<*>, Any?> = emptyMap()) {
    class Options(val applicationId: String, val gcmSenderId: String? = null)

    @Volatile
    private var deleted = false

    fun delete() {
        deleted = true
    }

    fun checkNotDeleted() = check(!deleted) { "FirebaseApp was deleted" }

    // The component registered for the type, or null.
    fun getComponent(type: Class<*>): Any? {
        checkNotDeleted()
        return components[type]
    }
}
