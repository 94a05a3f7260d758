package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.b.e;

/**
 * Stand-in for the sign-in service, which is not rebuilt here. A sign-in result carries the
 * account the player picked as the extra EXTRA_ACCOUNT; the last signed-in account is kept in the
 * app's SharedPreferences "signin".
 */
public class a_2 {

    /** The extra of a sign-in result that names the picked account. */
    public static final String EXTRA_ACCOUNT = "signin_account";
    /** Status code of a sign-in that did not pick an account. */
    public static final int STATUS_NO_ACCOUNT = 13;

    private static Context appContext;

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("signin", Context.MODE_PRIVATE);
    }

    /** The sign-in client for activity. */
    public static c a(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new c(activity);
    }

    /** The task of the account that a sign-in result carries; it becomes the last signed-in one. */
    public static e<GoogleSignInAccount> a(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            return new e<>(null, new com.google.android.gms.common.api.b(STATUS_NO_ACCOUNT));
        }
        store(appContext).edit().putString("account", name).apply();
        return new e<>(new GoogleSignInAccount(name), null);
    }

    /** The last signed-in account, or null. */
    public static GoogleSignInAccount a(Context context) {
        String name = store(context).getString("account", null);
        return name == null ? null : new GoogleSignInAccount(name);
    }
}
