// Stand-in for the Firebase app instance handle (outside code).
package appcore

class AppHandle
