package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a signed-in game services account: the name the player signed in with.
 */
public class GoogleSignInAccount {

    final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }
}
