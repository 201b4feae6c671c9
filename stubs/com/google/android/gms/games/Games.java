// Stand-in for Google Play Games' Games entry points (not served by the registries here).
// The signed-in player's unlocked achievements and best leaderboard scores are kept in the
// client's SharedPreferences; the intents that would open the Play Games screens carry what
// those screens show.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public final class Games {

    private static SharedPreferences store(GoogleApiClient client) {
        return client.getContext().getSharedPreferences("PlayGamesStandIn", Context.MODE_PRIVATE);
    }

    public static final class Achievements {
        public static void unlock(GoogleApiClient client, String id) {
            Set<String> unlocked = new HashSet<>(store(client).getStringSet("unlocked", new HashSet<String>()));
            unlocked.add(id);
            store(client).edit().putStringSet("unlocked", unlocked).commit();
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            Set<String> unlocked = store(client).getStringSet("unlocked", new HashSet<String>());
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                    .putExtra("unlocked", unlocked.toArray(new String[0]));
        }
    }

    public static final class Leaderboards {
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (score > store(client).getLong(leaderboardId, Long.MIN_VALUE))
                store(client).edit().putLong(leaderboardId, score).commit();
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                    .putExtra("leaderboard", leaderboardId)
                    .putExtra("score", store(client).getLong(leaderboardId, 0));
        }
    }
}
