package app.util

import app.messaging.MessengerHolder
import app.webview.WebViewApi

/** The API reached through a messenger on the channels named with the suffix. */
class ChannelHolder(messenger: MessengerHolder, suffix: String) {
    val api: Any? = WebViewApi(messenger, suffix)
}
