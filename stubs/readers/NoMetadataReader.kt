// Stand-in for the camera library's reader for virtual cameras, whose images carry no capture metadata (outside code).
package readers

import cameraconfig.ImageReaderSource

class NoMetadataReader(source: ImageReaderSource) : ImageReaderSource by source
