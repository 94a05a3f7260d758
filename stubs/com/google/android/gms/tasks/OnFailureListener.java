package com.google.android.gms.tasks;

/** Stand-in for the game services' task failure listener. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
