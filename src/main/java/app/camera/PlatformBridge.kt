package app.camera

/**
 * The engine binding's lookup of the key for an asset of a package.
 */
interface PlatformBridge : PackageAssetKeyResolver
