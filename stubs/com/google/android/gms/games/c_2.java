package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for the game services entry point: the leaderboards client of an account.
 */
public class c_2 {

    public static g_2 a(Activity activity, GoogleSignInAccount account) {
        return new g_2(activity);
    }
}
