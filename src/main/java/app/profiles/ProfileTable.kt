package app.profiles

import android.util.Size

/** Encoder profiles per dynamic range, filled as profiles become known. */
object ProfileTable {
    val profilesByRange = lazy { HashMap<Any?, RangeProfiles>() }

    /** Sizes per camera id, grouped by quality. */
    class RangeProfiles(val sizesByCamera: Map<Any?, Map<String, Collection<Size>>>)
}
