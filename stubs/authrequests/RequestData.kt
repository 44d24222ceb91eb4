// Stand-in for a sign-in service request payload (outside code).
package authrequests

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class RequestData(val payload: Bundle) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeBundle(payload)

    override fun describeContents() = 0
}
