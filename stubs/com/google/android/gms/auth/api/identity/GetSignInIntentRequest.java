// Stand-in for Google sign-in (not rebuilt here; see README): called members only.
package com.google.android.gms.auth.api.identity;

public class GetSignInIntentRequest {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setServerClientId(String serverClientId) {
            return this;
        }

        public GetSignInIntentRequest build() {
            return new GetSignInIntentRequest();
        }
    }
}
