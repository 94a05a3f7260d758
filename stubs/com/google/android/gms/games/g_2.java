package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.b.e;

import java.util.Map;

/**
 * Stand-in for the game services' leaderboards client, whose server is not rebuilt here. It keeps
 * each leaderboard's best submitted score in the app's SharedPreferences "leaderboards", and the
 * leaderboards intent carries them as long extras keyed by leaderboard id.
 */
public class g_2 {

    /** The action of the leaderboards screen, which the host of the app provides. */
    public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private final SharedPreferences scores;

    g_2(Context context) {
        scores = context.getSharedPreferences("leaderboards", Context.MODE_PRIVATE);
    }

    /** Submits score to the leaderboard. */
    public void a(String leaderboardId, long score) {
        if (score > scores.getLong(leaderboardId, Long.MIN_VALUE)) {
            scores.edit().putLong(leaderboardId, score).apply();
        }
    }

    /** The task of the intent that shows all leaderboards. */
    public e<Intent> a() {
        Intent intent = new Intent(ACTION_LEADERBOARDS);
        for (Map.Entry<String, ?> entry : scores.getAll().entrySet()) {
            intent.putExtra(entry.getKey(), (Long) entry.getValue());
        }
        return new e<>(intent, null);
    }
}
