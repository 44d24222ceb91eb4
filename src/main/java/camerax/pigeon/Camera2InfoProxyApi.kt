package camerax.pigeon

/** Pigeon proxy API of Camera2CameraInfo; its registrar holds the instances shared with Dart. */
class Camera2InfoProxyApi(
    @JvmField
    val registrar: ProxyApiRegistrar,
)
