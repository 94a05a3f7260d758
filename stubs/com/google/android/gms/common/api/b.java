package com.google.android.gms.common.api;

/**
 * Stand-in for the game services' api exception, carrying a status code.
 */
public class b extends Exception {

    private final int status;

    public b(int status) {
        this.status = status;
    }

    /** The status code. */
    public int a() {
        return status;
    }
}
