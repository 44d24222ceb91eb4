// Stand-in for a Play services API client (outside code).
package common

class ApiClient(val minApkVersion: Int)
