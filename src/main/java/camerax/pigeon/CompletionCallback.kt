package camerax.pigeon

/** Receives the outcome of a call to Dart. */
typealias CompletionCallback = (Result<Unit>) -> Unit
