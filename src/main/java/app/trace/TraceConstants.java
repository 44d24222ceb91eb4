package app.trace;

import android.os.Build;

public final class TraceConstants {
    /** The API level the trace sections run on. */
    public static final int level = Build.VERSION.SDK_INT;
}
