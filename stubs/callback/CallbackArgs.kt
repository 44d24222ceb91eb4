// Stand-in for the Flutter engine's Dart callback descriptor (outside code).
package callback

import android.content.res.AssetManager
import io.flutter.view.FlutterCallbackInformation

class CallbackArgs(val assets: AssetManager, val bundlePath: String, val info: FlutterCallbackInformation, val kind: Int)
