// Stand-in for Play Games (play-services-games, not served; a game's server is not rebuilt):
// in-memory leaderboards, one score per leaderboard id and player. A test may name leaderboards in SIN_RED:
// their player-centred loads then fail as without network.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LeaderboardsClient {
    public static final Map<String, Map<String, Long>> SCORES = new HashMap<>();
    public static final Set<String> SIN_RED = new HashSet<>();

    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    private Player player() {
        return new Player(account.getId(), account.getDisplayName());
    }

    private LeaderboardScore score(String leaderboardId) {
        Long raw = SCORES.getOrDefault(leaderboardId, new HashMap<>()).get(account.getId());
        return raw == null ? null : new LeaderboardScore(player(), raw);
    }

    public void submitScore(String leaderboardId, long score) {
        // Overwrites any earlier score, even a higher one; the real service keeps the player's
        // best score.
        SCORES.computeIfAbsent(leaderboardId, k -> new HashMap<>()).put(account.getId(), score);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(
            String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
        if (SIN_RED.contains(leaderboardId)) {
            return Task.forException(new Exception("7: network error"));
        }
        // Ignores time span, collection, maxResults and reload, and returns only the player's own
        // score, if any, not the neighbours the real service returns.
        return Task.forResult(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(score(leaderboardId)))));
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int timeSpan, int collection) {
        return Task.forResult(new AnnotatedData<>(score(leaderboardId)));
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        public void release() {
        }
    }
}
