// Stand-in for Google sign-in (not rebuilt here; see README): called members only.
package com.google.android.gms.auth.api.identity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * The sign-in screens are not written: their PendingIntents only name them, and the screen's answer
 * is the account that the result intent carries under AccountManager.KEY_ACCOUNT_NAME.
 */
public class SignInClient {
    public static final String ACTION_ONE_TAP = "signin.ONE_TAP";
    public static final String ACTION_SIGN_IN = "signin.SIGN_IN";
    private final Activity mActivity;

    SignInClient(Activity activity) {
        mActivity = activity;
    }

    private PendingIntent screen(String action) {
        return PendingIntent.getActivity(mActivity, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
    }

    /** One tap offers the device's Google accounts, so it fails when there are none. */
    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        if (AccountManager.get(mActivity).getAccountsByType("com.google").length == 0) {
            return Task.failed(new ApiException(CommonStatusCodes.CANCELED));
        }
        return Task.succeeded(new BeginSignInResult(screen(ACTION_ONE_TAP)));
    }

    public Task<PendingIntent> getSignInIntent(GetSignInIntentRequest request) {
        return Task.succeeded(screen(ACTION_SIGN_IN));
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String account = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (account == null) {
            throw new ApiException(CommonStatusCodes.CANCELED);
        }
        return new SignInCredential(account, UUID.nameUUIDFromBytes(account.getBytes()).toString());
    }
}
