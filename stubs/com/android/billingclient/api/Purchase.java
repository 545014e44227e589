// Stand-in for Google Play billing (not rebuilt here; see README): called members only.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String mSku;
    private final String mToken;
    private final AccountIdentifiers mAccount;

    Purchase(String sku, String token, AccountIdentifiers account) {
        mSku = sku;
        mToken = token;
        mAccount = account;
    }

    /**
     * Always PURCHASED here; real purchases can also be PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return mToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(mSku));
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return mAccount;
    }
}
