package com.crashlytics.android;

/**
 * Stand-in for the crash reporting kit that Fabric starts. It holds nothing.
 */
public class Crashlytics {
}
