// Stand-in for the crash reporter's stack trace trimming step (outside code).
package stacktrace

fun interface StackTraceTrimmerStep {
    fun trimStackTrace(stackTraceElements: Array<StackTraceElement>): Array<StackTraceElement>
}
