// Stand-in for the sessions library's dispatcher context (outside code).
package dispatching

interface DispatchContext
