/*
 * Rejects type descriptors that declare alternative names when the JSON configuration turns them
 * off.
 */
package app.jsonchecks

import app.json.AlternativeNames
import app.json.JsonConfig
import app.serial.TypeDescriptor
import app.serialerrors.SerializationFailure

object NamingChecks {
    /** Fails when the descriptor uses alternative names that the configuration turns off. */
    fun validate(descriptor: TypeDescriptor, config: JsonConfig) {
        if (config.useAlternativeNames) return
        for (index in 0 until descriptor.elementCount()) {
            // The first element with an AlternativeNames annotation ends the check, and that
            // element's name appears in the failure message.
            if (descriptor.elementAnnotations(index).any { it is AlternativeNames }) {
                throw SerializationFailure("Alternative names are turned off, but ${descriptor.elementName(index)} in $descriptor has some")
            }
        }
    }
}
