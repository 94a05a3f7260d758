package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the sign-in client: the sign-in intent, and a silent sign-in that succeeds only
 * with a last signed-in account.
 */
public class GoogleSignInClient {

    /** The action of the sign-in screen, which the host of the app provides. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        // This stub decides at once from the stored account alone, while the real client may check
        // with the server and finish later.
        return account != null ? new Task<>(account, null)
                : new Task<>(null, new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED));
    }
}
