// Stand-in for Play services' API status and client types (outside code).
package com.google.android.gms.common.api

import android.app.PendingIntent

class Status(val statusCode: Int, val statusMessage: String?, pendingIntent: PendingIntent? = null, connectionResult: Any? = null)

interface c_2
