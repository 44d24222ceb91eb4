// Stand-in for the crash reporter's app settings (outside code).
package settings

class AppSettings
