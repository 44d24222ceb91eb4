package app.engine

/** Holds the engine's FlutterJNI. */
class EngineHandle(val jni: Any?)
