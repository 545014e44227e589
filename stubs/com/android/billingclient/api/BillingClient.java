// Stand-in for Google Play billing (not rebuilt here; see README): called members only.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A store that answers unpaid: a billing flow ends USER_CANCELED with no purchase, unless a test's
 * own call to setPaying(true) makes it pay. Owned purchases stay until consumed. Results arrive on
 * the main thread, as the real client's do.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final List<Purchase> sOwned = new ArrayList<>();
    private static boolean sPaying = false;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** For tests only: whether billing flows pay. */
    public static void setPaying(boolean paying) {
        sPaying = paying;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Ready at once with OK, whereas the real client binds to the Play service asynchronously and
     * can fail.
     */
    public void startConnection(BillingClientStateListener listener) {
        mReady = true;
        mMain.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /**
     * Gives details for every SKU asked, whereas the real client returns only products set up in
     * the Play Console.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        mMain.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * Shows no purchase screen and ignores the activity; only ownership and setPaying decide the
     * result.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        if (sOwned.stream().anyMatch(purchase -> purchase.getSkus().contains(sku))) {
            report(BillingResponseCode.ITEM_ALREADY_OWNED, null);
        } else if (sPaying) {
            Purchase purchase = new Purchase(sku, UUID.randomUUID().toString(),
                    new AccountIdentifiers(params.accountId, params.profileId));
            sOwned.add(purchase);
            report(BillingResponseCode.OK, Collections.singletonList(purchase));
        } else {
            report(BillingResponseCode.USER_CANCELED, null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    private void report(int code, List<Purchase> purchases) {
        mMain.post(() -> mListener.onPurchasesUpdated(new BillingResult(code), purchases));
    }

    /**
     * Ignores skuType, unlike the real client, which returns only purchases of that type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>(sOwned);
        mMain.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.purchaseToken;
        boolean owned = sOwned.removeIf(purchase -> purchase.getPurchaseToken().equals(token));
        int code = owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mMain.post(() -> listener.onConsumeResponse(new BillingResult(code), token));
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
