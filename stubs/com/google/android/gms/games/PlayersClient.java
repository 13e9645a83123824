// Stand-in for Play Games (play-services-games, not served): the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        if (account == null) {
            return Task.forException(new SecurityException("not signed in"));
        }
        return Task.forResult(new Player(account.getId(), account.getDisplayName()));
    }
}
