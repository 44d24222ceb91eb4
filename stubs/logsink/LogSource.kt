// Stand-in for the measurement log source (outside code).
package logsink

interface LogSource
