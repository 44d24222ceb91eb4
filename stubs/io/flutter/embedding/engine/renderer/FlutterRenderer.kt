// Stand-in for the Flutter engine's renderer (outside code).
package io.flutter.embedding.engine.renderer

interface FlutterRenderer
