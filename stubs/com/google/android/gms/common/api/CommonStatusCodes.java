package com.google.android.gms.common.api;

/**
 * Stand-in for the game services' common status codes of an ApiException.
 */
public class CommonStatusCodes {

    public static final int SIGN_IN_REQUIRED = 4;
}
