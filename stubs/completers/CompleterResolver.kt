// Stand-in for the futures library's completer types (outside code).
package completers

interface ResultCompleter

interface CompleterResolver {
    /** Attaches the completer of the future being built; returns a debug tag. */
    fun attachCompleter(completer: ResultCompleter): Any?
}
