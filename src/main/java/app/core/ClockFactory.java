package app.core;

import android.content.Context;

import java.time.Clock;

public final class ClockFactory {
    // The time source for tasks of the context's app: the system clock in its default zone.
    public static Clock fromContext(Context context) {
        return Clock.systemDefaultZone();
    }
}
