package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.SignInActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Games: achievements and leaderboard scores of the signed-in player, kept in
 * memory; the screens are the stand-in GamesActivity.
 */
public final class Games {

    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    /** The signed-in player's values among those of each player (by id). */
    private static <V> Map<String, V> signedIn(Map<String, Map<String, V>> players) {
        return players.computeIfAbsent(SignInActivity.signedIn == null ? "" : SignInActivity.signedIn.getId(),
                id -> new HashMap<>());
    }

    public static class AchievementsApi {
        private final Map<String, Map<String, Integer>> players = new HashMap<>();
        /** Steps of each achievement of the signed-in player at the last call; -1 once unlocked. */
        public Map<String, Integer> progress = new HashMap<>();

        public void unlock(GoogleApiClient client, String id) {
            progress = signedIn(players);
            // A client that is not connected drops the unlock silently; Play Games throws
            // IllegalStateException instead.
            if (client.isConnected()) {
                progress.put(id, -1);
            }
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            progress = signedIn(players);
            if (client.isConnected() && !Integer.valueOf(-1).equals(progress.get(id))) {
                // Steps grow without limit and never unlock; Play Games caps them and unlocks at
                // the total.
                progress.put(id, progress.getOrDefault(id, 0) + numSteps);
            }
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            progress = signedIn(players);
            return new Intent().setClassName("com.google.android.gms", GamesActivity.class.getName()).putExtra("screen", "achievements")
                    .putExtra("achievements", progress.toString());
        }
    }

    public static class LeaderboardsApi {
        private final Map<String, Map<String, Long>> players = new HashMap<>();
        /** The best score of each leaderboard of the signed-in player at the last call. */
        public Map<String, Long> scores = new HashMap<>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            scores = signedIn(players);
            if (client.isConnected() && score > scores.getOrDefault(leaderboardId, Long.MIN_VALUE)) {
                scores.put(leaderboardId, score);
            }
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            scores = signedIn(players);
            return new Intent().setClassName("com.google.android.gms", GamesActivity.class.getName())
                    .putExtra("screen", "leaderboards").putExtra("scores", scores.toString());
        }
    }
}
