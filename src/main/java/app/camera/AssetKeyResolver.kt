package app.camera

/** Gives the lookup key of an asset. */
fun interface AssetKeyResolver {
    fun invoke(asset: String): String
}
