/*
 * Answers incoming channel messages for a camera-info API, running one of three operations chosen
 * by the mode fixed at construction. Each message arrives as a list of positional arguments that
 * are cast to the expected types. Those casts run outside the try block, so a malformed message
 * throws from handle instead of producing an error reply. Once the try block is reached, exactly
 * one reply is delivered through the ResultCallback: a one-element list holding the result on
 * success, or a three-element list of code, message and details on failure. The api's registrar
 * supplies the instance manager that mode 0 writes into.
 */
package camerax.pigeon

import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import callbacks.ResultCallback
import cameracore.CameraInfoHandle
import collections.ListUtils
import interop.Camera2Info
import messaging.ChannelHandler
import support.CharacteristicsAccess

/**
 * The operation is chosen once, at construction. Mode 0 registers a Camera2Info under a given
 * identifier, mode 1 returns its camera id, and any other value reads a camera characteristic.
 */
class CameraCallHandler(api: Camera2InfoProxyApi, mode: Int) : ChannelHandler {
    @JvmField
    val mode = mode

    @JvmField
    val api: Camera2InfoProxyApi = api

    override fun handle(message: Any?, reply: ResultCallback) {
        when (mode) {
            0 -> {
                val argsArray = message as List<Any?>
                // Argument 0 is the identifier under which the unwrapped Camera2Info is stored,
                // and argument 1 is the camera info to unwrap.
                val identifierArg = argsArray[0] as Long
                val cameraInfoArg = argsArray[1] as CameraInfoHandle
                var wrapped: List<Any?>
                try {
                    val instanceManager = api.registrar.instanceManager
                    var camera2Info = com.google.android.gms.internal.auth.o_2.A(
                        cameraInfoArg,
                        Camera2Info::class
                    ) as Camera2Info?
                    if (camera2Info == null) {
                        com.google.android.recaptcha.internal.a_2.d(
                            cameraInfoArg,
                            " as Camera2CameraInfo!",
                            "Could not unwrap "
                        )
                        camera2Info = null
                    }
                    // The object is stored under the caller's identifier so that later messages
                    // can refer to it by that number. The success reply carries no value, only a
                    // single null.
                    instanceManager.putInstance(identifierArg, camera2Info)
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    // Errors are flattened into a code, message and details triple. A ChannelError
                    // supplies its own three fields, while any other throwable yields its simple
                    // class name, its toString text, and a details string joining the cause and
                    // the full stack trace.
                    wrapped = if (exception is ChannelError) {
                        ListUtils.ofArray(
                            arrayOf(
                                exception.code,
                                exception.errorMessage,
                                exception.details
                            )
                        )
                    } else {
                        // For example, an IllegalStateException with no cause becomes its simple
                        // name, its toString text, and a details string starting "Cause: null,
                        // Stacktrace: " followed by the trace.
                        ListUtils.ofArray(
                            arrayOf(
                                exception.javaClass.simpleName,
                                exception.toString(),
                                "Cause: " +
                                        exception.cause +
                                        ", Stacktrace: " +
                                        Log.getStackTraceString(exception)
                            )
                        )
                    }
                }
                // The reply is delivered after the try/catch, so the same call sends both the
                // success list and the error list.
                reply.deliver(wrapped)
            }

            1 -> {
                val argsArray = message as List<Any?>
                // Mode 1 takes a single Camera2Info argument and replies with its camera id.
                val cameraInfoArg = argsArray[0] as Camera2Info
                var wrapped: List<Any?>
                try {
                    wrapped = listOf(cameraInfoArg.cameraId)
                } catch (exception: Throwable) {
                    wrapped = if (exception is ChannelError) {
                        ListUtils.ofArray(
                            arrayOf(
                                exception.code,
                                exception.errorMessage,
                                exception.details
                            )
                        )
                    } else {
                        ListUtils.ofArray(
                            arrayOf(
                                exception.javaClass.simpleName,
                                exception.toString(),
                                "Cause: " +
                                        exception.cause +
                                        ", Stacktrace: " +
                                        Log.getStackTraceString(exception)
                            )
                        )
                    }
                }
                reply.deliver(wrapped)
            }

            else -> {
                val argsArray = message as List<Any?>
                val cameraInfoArg = argsArray[0] as Camera2Info
                // The key arrives as a typed CameraCharacteristics.Key. The value is read from the
                // underlying characteristics held by the compat wrapper.
                val keyArg = argsArray[1] as CameraCharacteristics.Key<*>
                var wrapped: List<Any?>
                try {
                    var result: Any? = CharacteristicsAccess.getValue(
                        cameraInfoArg.characteristicsCompat.characteristics,
                        keyArg
                    )
                    // A missing characteristic replies with a single null; only non-null values
                    // reach the hardware-level conversion.
                    if (result == null) {
                        result = null
                    } else if (CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL == keyArg) {
                        // The hardware level is reported as an enum value instead of the raw integer.
                        when (result as Int) {
                            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED ->
                                result = HardwareLevel.LIMITED

                            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL ->
                                result = HardwareLevel.FULL

                            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY ->
                                result = HardwareLevel.LEGACY

                            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3 ->
                                result = HardwareLevel.LEVEL3

                            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL ->
                                result = HardwareLevel.EXTERNAL
                        }
                    }
                    // The result is the raw value for ordinary keys and a HardwareLevel for a
                    // recognised hardware level. A level that matches none of the five listed
                    // constants stays the original Integer.
                    wrapped = listOf(result)
                } catch (exception: Throwable) {
                    wrapped = if (exception is ChannelError) {
                        ListUtils.ofArray(
                            arrayOf(
                                exception.code,
                                exception.errorMessage,
                                exception.details
                            )
                        )
                    } else {
                        ListUtils.ofArray(
                            arrayOf(
                                exception.javaClass.simpleName,
                                exception.toString(),
                                "Cause: " +
                                        exception.cause +
                                        ", Stacktrace: " +
                                        Log.getStackTraceString(exception)
                            )
                        )
                    }
                }
                reply.deliver(wrapped)
            }
        }
    }
}
