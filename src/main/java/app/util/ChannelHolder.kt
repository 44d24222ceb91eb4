package app.util

import app.messaging.MessengerHolder
import app.webview.WebViewApi

/** The API reached through a messenger on the channel named with the suffix. */
class ChannelHolder(messenger: MessengerHolder, suffix: String) {
    val api: Any? = WebViewApi(messenger, if (suffix.isEmpty()) CHANNEL else "$CHANNEL.$suffix")

    companion object {
        const val CHANNEL = "dev.flutter.pigeon.api"
    }
}
