package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for the game services entry point: the leaderboards client of an account.
 */
public class Games {

    public static LeaderboardsClient getLeaderboardsClient(Activity activity,
            GoogleSignInAccount account) {
        // This stub ignores the account, while the real client acts for the account it is given.
        return new LeaderboardsClient(activity);
    }
}
