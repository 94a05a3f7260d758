package com.google.android.gms.b;

/** Stand-in for the game services' task failure listener. */
public interface b {
    void a(Exception e);
}
