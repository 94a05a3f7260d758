package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the sign-in service, which is not rebuilt here. A sign-in result carries the
 * account the player picked as the extra EXTRA_ACCOUNT; the last signed-in account is kept in the
 * app's SharedPreferences "signin".
 */
public class GoogleSignIn {

    /** The extra of a sign-in result that names the picked account. */
    public static final String EXTRA_ACCOUNT = "signin_account";
    /** Status code of a sign-in that did not pick an account. */
    public static final int STATUS_NO_ACCOUNT = 13;

    private static Context appContext;

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("signin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity);
    }

    /** The task of the account that a sign-in result carries; it becomes the last signed-in one. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            return new Task<>(null, new ApiException(STATUS_NO_ACCOUNT));
        }
        // The stored account relies on appContext, which only getClient sets, so in this stub a
        // result read before any getClient call throws a NullPointerException; the real
        // GoogleSignIn reads a result without any client.
        store(appContext).edit().putString("account", name).apply();
        return new Task<>(new GoogleSignInAccount(name), null);
    }

    /** The last signed-in account, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = store(context).getString("account", null);
        return name == null ? null : new GoogleSignInAccount(name);
    }
}
