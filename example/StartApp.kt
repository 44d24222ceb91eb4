/*
 * Drives the app from a main method: main runs this one Robolectric test through JUnit, prints
 * each failure's trace and exits 0 only on success. The test starts the app's launcher activity
 * and brings it up to resumed. It then sends messages straight into the activity's messenger as
 * Dart would, printing each reply with its label. After tearing the activity down, it sends
 * createPlayer once more to show what a destroyed activity replies.
 */
package com.bydoxe.bydoxe.example

import app.camera.PluginHostApi
import app.camera.StreamingFormat
import app.camera.VideoSource
import com.bydoxe.bydoxe.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import plugin.MethodCall
import kotlin.system.exitProcess

/** Starts the app's launcher activity in its Android host and plays the Dart side: a few calls, each reply printed. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("launcher: ${launch.component!!.className}")
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val activity = controller.get()
        fun send(label: String, channel: String, message: Any?) =
            activity.messenger.dart.send(channel, message) { println("$label -> $it") }

        // Index 1 in PluginHostApi's method list is createPlayer and index 0 is disposeAll; an
        // empty suffix leaves the channel name unsuffixed.
        send("createPlayer", PluginHostApi.channel(1, ""), listOf(VideoSource("asset:///intro.mp4", StreamingFormat.UNKNOWN)))
        send("disposeAll", PluginHostApi.channel(0, ""), listOf<Any>())
        send("checkPermissionStatus(camera)", MainActivity.PERMISSIONS, MethodCall("checkPermissionStatus", 1))
        val scanner = mapOf("id" to 0, "viewType" to MainActivity.SCANNER_VIEW, "params" to HashMap<String, Any>())
        send("create scanner view", MainActivity.PLATFORM_VIEWS, MethodCall("create", scanner))
        // The !! fails here if the create call registered no view under id 0.
        println("view 0: ${activity.views[0]!!.javaClass.name}")

        controller.pause().stop().destroy()
        send("after destroy, createPlayer", PluginHostApi.channel(1, ""), listOf(VideoSource("asset:///intro.mp4", StreamingFormat.UNKNOWN)))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
