// Stand-in for Google Sign-In (play-services-auth, not served; a sign-in service is not rebuilt).
// Nobody is signed in unless a test's own call to signInForTest signs a player in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn {
    static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static void signInForTest(String playerId, String displayName) {
        account = new GoogleSignInAccount(playerId, displayName);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null;
    }
}
