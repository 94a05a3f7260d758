package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the crash reporting service's starter. Crash reporting is a service, not rebuilt
 * here: starting it does nothing.
 */
public class Fabric {

    public static void with(Context context, Crashlytics kit) {
    }
}
