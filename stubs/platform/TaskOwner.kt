// Stand-in for the platform's context-holding task owner (outside code).
package platform

import android.content.Context

class TaskOwner(val context: Context)
