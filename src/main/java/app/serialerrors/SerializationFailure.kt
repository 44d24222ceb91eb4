/*
 * Unchecked IllegalArgumentException subtype that carries only a message string.
 */
package app.serialerrors

class SerializationFailure(message: String) : IllegalArgumentException(message)
