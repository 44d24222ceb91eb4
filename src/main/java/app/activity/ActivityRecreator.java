/*
 * Looks up reflective handles once, at class load, for stopping an activity by hand: two private
 * Activity fields, plus the stop and relaunch methods of the hidden activity-thread class. Each
 * lookup swallows any failure and leaves its handle null. A handler on the main looper is shared
 * for posting that work. RecreationCallbacks reads the token and main-thread fields and invokes
 * one of the two stop methods.
 */
package app.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reflective hooks used to recreate an activity below API 28, looked up once; each is null when
 * it cannot be found.
 */
public final class ActivityRecreator {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This must stay above the method lookups, because static fields initialize in textual order;
     * a null class here makes every lookupMethod call fail and return null.
     */
    private static final Class<?> activityThreadClass = lookupClass();
    public static final Field mainThreadField = lookupField("mMainThread");
    public static final Field tokenField = lookupField("mToken");
    /**
     * RecreationCallbacks tries this three-argument overload first and falls back to the
     * two-argument one below.
     */
    public static final Method stopActivityMethod = lookupMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method legacyStopActivityMethod = lookupMethod("performStopActivity", IBinder.class, boolean.class);
    // Only API 26 and 27 relaunch through this nine-argument method.
    public static final Method requestRelaunchMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
            ? lookupMethod("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                    Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    private static Class<?> lookupClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Field lookupField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Method lookupMethod(String name, Class<?>... parameterTypes) {
        try {
            // With no ActivityThread class this throws NullPointerException, which is caught below
            // like a missing method.
            Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
