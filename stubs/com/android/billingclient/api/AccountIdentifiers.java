// Stand-in for Google Play billing (not rebuilt here; see README): called members only.
package com.android.billingclient.api;

public class AccountIdentifiers {
    private final String mAccountId;
    private final String mProfileId;

    AccountIdentifiers(String accountId, String profileId) {
        mAccountId = accountId;
        mProfileId = profileId;
    }

    public String getObfuscatedAccountId() {
        return mAccountId;
    }

    public String getObfuscatedProfileId() {
        return mProfileId;
    }
}
