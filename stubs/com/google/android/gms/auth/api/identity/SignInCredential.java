// Stand-in for Google sign-in (not rebuilt here; see README): called members only.
package com.google.android.gms.auth.api.identity;

public class SignInCredential {
    private final String mId;
    private final String mIdToken;

    SignInCredential(String id, String idToken) {
        mId = id;
        mIdToken = idToken;
    }

    public String getId() {
        return mId;
    }

    public String getGoogleIdToken() {
        return mIdToken;
    }
}
