// Stand-in for the Flutter engine's platform view (outside code).
package io.flutter.plugin.platform

interface PlatformView
