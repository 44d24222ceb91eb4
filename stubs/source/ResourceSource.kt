// Stand-in for the media library's track output (outside code).
package source

import extractor.ListenerRef

class ResourceSource : ListenerRef
