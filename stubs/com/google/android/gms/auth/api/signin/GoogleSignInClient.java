// Stand-in for Google Sign-In (play-services-auth, not served): silent sign-in and sign-out.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

/**
 * Silent sign-in fails with a plain Exception, not Google's ApiException.
 */
public class GoogleSignInClient {
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.account;
        if (account == null) {
            return Task.forException(new Exception("4: SIGN_IN_REQUIRED"));
        }
        return Task.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return Task.forResult(null);
    }
}
