// Stand-in for Google Sign-In (play-services-auth, not served): an OAuth scope by name.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String scopeUri) {
    }
}
