// Stand-in for CameraX core types: camera info, state errors and use-case entries (outside code).
package cameracore

import config.PreferenceState

interface CameraInfoHandle

class CameraStateException(message: String) : IllegalStateException(message)

class OperationCanceledError(message: String?) : java.util.concurrent.CancellationException(message)

class UseCaseEntry(val setting: PreferenceState.Setting)
