// Stand-in for Play Games (play-services-games, not served): the scores a load returned.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardScoreBuffer {
    private final List<LeaderboardScore> scores = new ArrayList<>();

    public LeaderboardScoreBuffer(LeaderboardScore score) {
        if (score != null) {
            scores.add(score);
        }
    }

    public int getCount() {
        return scores.size();
    }

    public LeaderboardScore get(int i) {
        return scores.get(i);
    }
}
