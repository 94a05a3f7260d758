package a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the crash reporting service's starter. Crash reporting is a service, not rebuilt
 * here: starting it does nothing.
 */
public class c {

    public static void a(Context context, com.crashlytics.android.a_2 kit) {
    }
}
