package com.google.android.gms.b;

/** Stand-in for the game services' task success listener. */
public interface c<T> {
    void a(T result);
}
