// Stand-in for the Flutter loader's application info (outside code).
package config

class AppInfo {
    var assetsDir: String? = null
}
