// Stand-in for a holder of the Firebase app (outside code).
package appholder

import firebasecore.CoreApp

class AppRef(val app: CoreApp)
