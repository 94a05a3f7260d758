package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.Map;

/**
 * Stand-in for the game services' leaderboards client, whose server is not rebuilt here. It keeps
 * each leaderboard's best submitted score in the app's SharedPreferences "leaderboards", and the
 * leaderboards intent carries them as long extras keyed by leaderboard id.
 */
public class LeaderboardsClient {

    /** The action of the leaderboards screen, which the host of the app provides. */
    public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private final SharedPreferences scores;

    LeaderboardsClient(Context context) {
        scores = context.getSharedPreferences("leaderboards", Context.MODE_PRIVATE);
    }

    public void submitScore(String leaderboardId, long score) {
        // In this stub a score replaces the stored one only when it is higher, whatever the
        // leaderboard's sort order, and it stays on the device; the real client sends every score
        // to the server, which ranks it.
        if (score > scores.getLong(leaderboardId, Long.MIN_VALUE)) {
            scores.edit().putLong(leaderboardId, score).apply();
        }
    }

    /** The task of the intent that shows all leaderboards. */
    public Task<Intent> getAllLeaderboardsIntent() {
        Intent intent = new Intent(ACTION_LEADERBOARDS);
        for (Map.Entry<String, ?> entry : scores.getAll().entrySet()) {
            intent.putExtra(entry.getKey(), (Long) entry.getValue());
        }
        return new Task<>(intent, null);
    }
}
