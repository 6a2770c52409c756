// Stand-in for the Play Games client library, which no registry here serves. Achievements and
// scores are kept on this device, for a connected client only, and the screens that would show
// them are intents that nothing answers.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final AchievementsClient Achievements = new AchievementsClient();
    public static final LeaderboardsClient Leaderboards = new LeaderboardsClient();

    public static class AchievementsClient {
        public final Set<String> unlocked = new HashSet<>();
        public final Map<String, Integer> steps = new HashMap<>();

        public void unlock(GoogleApiClient client, String id) {
            if (client.isConnected()) unlocked.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            if (client.isConnected()) steps.merge(id, numSteps, Integer::sum);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static class LeaderboardsClient {
        public final Map<String, Long> bestScores = new HashMap<>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (client.isConnected()) bestScores.merge(leaderboardId, score, Math::max);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }
}
