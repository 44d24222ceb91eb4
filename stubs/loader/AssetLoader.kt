// Stand-in for the Flutter asset loader (outside code).
package loader

class AssetLoader {
    var applicationInfo: Any? = null
}
