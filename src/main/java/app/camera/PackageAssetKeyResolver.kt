package app.camera

/** Gives the lookup key of an asset inside the named package. */
fun interface PackageAssetKeyResolver {
    fun invoke(asset: String, packageName: String): String
}
