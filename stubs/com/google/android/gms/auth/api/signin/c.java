package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.b.e;

/**
 * Stand-in for the sign-in client: the sign-in intent, and a silent sign-in that succeeds only
 * with a last signed-in account.
 */
public class c {

    /** The action of the sign-in screen, which the host of the app provides. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    /** Status code: sign-in required. */
    public static final int SIGN_IN_REQUIRED = 4;

    private final Context context;

    c(Context context) {
        this.context = context;
    }

    /** The sign-in intent. */
    public Intent a() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Silent sign-in. */
    public e<GoogleSignInAccount> b() {
        GoogleSignInAccount account = a_2.a(context);
        return account != null ? new e<>(account, null)
                : new e<>(null, new com.google.android.gms.common.api.b(SIGN_IN_REQUIRED));
    }
}
