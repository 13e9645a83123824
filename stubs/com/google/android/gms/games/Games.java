// Stand-in for Play Games (play-services-games, not served): the clients of the signed-in account.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    private Games() {
    }

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
        // Arguments ignored; this client's popup setters do nothing, unlike the real ones that
        // place pop-ups.
        return new GamesClient();
    }

    public static PlayersClient getPlayersClient(Context context, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        if (account == null) {
            throw new SecurityException("not signed in");
        }
        return new LeaderboardsClient(account);
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        if (account == null) {
            throw new SecurityException("not signed in");
        }
        return new AchievementsClient(account);
    }
}
