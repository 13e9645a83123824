// Stand-in for Google Sign-In (play-services-auth, not served): the signed-in player's account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String id;
    final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
