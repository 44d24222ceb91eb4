// Stand-in for a plugin type (outside code).
package plugins

interface Plugin
