package com.google.android.gms.b;

/** Stand-in for the game services' task completion listener. */
public interface a_2<T> {
    void a(e<T> task);
}
