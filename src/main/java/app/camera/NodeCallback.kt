package app.camera

import java.io.File

/**
 * A one-argument callback of a node whose action is chosen by kind. In the engine binding it is
 * also the asset-key lookup.
 */
class NodeCallback(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Unit, AssetKeyResolver {

    // Kind 5: an element the node's channel never delivered goes to its event source as a one-item batch.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(element: Any?) {
        ((target as CameraPipelineNode).primary as (Any?) -> Any?).invoke(arrayListOf(element))
    }

    // Bundled assets sit under the flutter_assets folder of the app's assets.
    override fun invoke(asset: String): String = "flutter_assets" + File.separator + asset
}
