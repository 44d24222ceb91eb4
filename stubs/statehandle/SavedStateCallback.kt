// Stand-in for the saved-state provider of a saved-state handle (outside code).
package statehandle

import app.camera.CameraPipelineNode

class SavedStateCallback(val node: CameraPipelineNode, val kind: Int)
