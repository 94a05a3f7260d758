package com.google.android.gms.common.api;

/**
 * Stand-in for the game services' api exception, carrying a status code.
 */
public class ApiException extends Exception {

    private final int status;

    public ApiException(int status) {
        this.status = status;
    }

    public int getStatusCode() {
        return status;
    }
}
