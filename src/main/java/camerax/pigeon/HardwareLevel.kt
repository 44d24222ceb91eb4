package camerax.pigeon

/** Camera hardware level sent to Dart; the ordinal of each is its CameraCharacteristics value. */
enum class HardwareLevel {
    LIMITED,
    FULL,
    LEGACY,
    LEVEL3,
    EXTERNAL,
}
