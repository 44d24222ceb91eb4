package camerax.pigeon

/** Error sent back to Dart with its code, message and details. */
class ChannelError(
    val code: String,
    val errorMessage: String?,
    val details: Any?,
) : Throwable(errorMessage)
