package com.crashlytics.android;

/**
 * Stand-in for the crash reporting kit that a.a.a.a.c starts. It holds nothing.
 */
public class a_2 {
}
