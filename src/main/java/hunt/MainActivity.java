/*
 * Hosts the LayaAir game view and carries out the native work that JSBridge forwards: Google
 * sign-in, Play Billing purchases, opening the store, version checks and restart. onCreate
 * registers the activity in JSBridge.mMainActivity, builds the sign-in request, shows the loading
 * dialog and starts the engine. Sign-in and purchase run as chains of async callbacks that report
 * through callbackLogin or callbackPurchase, which send JSON back under the names "login" and
 * "purchase". mIsPurchasing, shared by the purchase chain, rejects new purchases until
 * callbackPurchase clears it.
 */
package hunt;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.telterix.tapfantasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private static final String TAG = "HUNT-MainActivity";

    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;

    /**
     * Set at the end of initEngine; the lifecycle overrides check it so they never touch mPlugin
     * before the engine exists.
     */
    private boolean mLoaded = false;

    /**
     * Static so that JSBridge.hideLoading can reach it without an instance; each onCreate replaces
     * it.
     */
    public static LoadingView mLoadingView;


    /**
     * Request codes that let onActivityResult tell the One Tap result from the fallback sign-in
     * result.
     */
    private static final int RC_ONE_TAP = 1000;
    private static final int RC_SIGN_IN = 1001;

    /**
     * Both are built in onCreate, and login dereferences them, so login must not run before
     * onCreate.
     */
    private SignInClient oneTapClient;
    private BeginSignInRequest signInRequest;

    private boolean mIsPurchasing = false;
    /**
     * Caches SkuDetails by product ID across purchases so querySkuDetail can skip the query;
     * entries are only added, never replaced or removed.
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();

    /**
     * Attaches the runtime proxy and sets the options before game_plugin_init, then makes the
     * engine's view the activity content.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", getString(R.string.game_url));
        mPlugin.game_plugin_init(3);
        setContentView(mPlugin.game_plugin_get_view());
        mLoaded = true;
    }


    /**
     * Restarts the app: finishes this activity, starts the package's launch intent with CLEAR_TOP,
     * then kills the current process so the game comes up again from a new start.
     */
    public void reload() {
        this.finish();
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns "1" only when the incoming version is strictly greater than the integer in
     * R.string.game_version. Example: with game_version "2", 2.5 gives "1" and 2.0 gives "0". A
     * non-integer resource makes parseInt throw.
     */
    public String checkVersion(double version) {
        if (version > Integer.parseInt(getString(R.string.game_version))){
            return "1";
        }
        return "0";
    }

    /**
     * Prefers the Play Store app through a market URI limited to its package; if nothing resolves
     * it, opens the store's web page in any browser. Exceptions, such as having no browser, are
     * printed and swallowed.
     */
    public void openStore(){
        try {
            final String appPackageName = getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }else {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id="+ appPackageName));
                startActivity(intent2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created lazily by the first purchase and reused; querySkuDetail, launchBillingFlow,
     * queryPurchases and consumePurchase all assume it exists.
     */
    private BillingClient mBillingClient = null;
    /**
     * Receives the outcome of launchBillingFlow. OK with a list consumes each purchase, and the
     * consume reports to JS. ITEM_ALREADY_OWNED re-queries owned items and consumes them. Any
     * other code, user cancellation included, reports failure and frees mIsPurchasing.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
            int code = result.getResponseCode();
            Log.i(TAG,"onPurchasesUpdated code==>"+ code);
            if (code == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    consumePurchase(purchase);
                }
            } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Log.i(TAG,"ITEM_ALREADY_OWNED");
                queryPurchases();
            } else {
                callbackPurchase(null, null);
            }
        }
    };

    /**
     * Tries One Tap first; if beginSignIn fails or its intent cannot be launched, it falls back to
     * signIn. The result arrives in onActivityResult under RC_ONE_TAP.
     */
    public void login() {
        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener(new OnSuccessListener<BeginSignInResult>() {
            @Override
            public void onSuccess(BeginSignInResult result) {
                try {
                    startIntentSenderForResult(result.getPendingIntent().getIntentSender(), RC_ONE_TAP, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    signIn();
                }
            }
        })
            .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                signIn();
            }
        });
    }

    /**
     * Requests the standard sign-in intent for the same server client ID; its result arrives under
     * RC_SIGN_IN. If the intent cannot be obtained or launched, failure goes to JS at once.
     */
    private void signIn(){
        GetSignInIntentRequest request = GetSignInIntentRequest.builder()
                .setServerClientId(getString(R.string.server_client_id))
                .build();

        Identity.getSignInClient(this)
            .getSignInIntent(request)
            .addOnSuccessListener(new OnSuccessListener<PendingIntent>() {
            @Override
            public void onSuccess(PendingIntent pendingIntent) {
                try {
                    startIntentSenderForResult(pendingIntent.getIntentSender(), RC_SIGN_IN,
                            null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e){
                    e.printStackTrace();
                    callbackLogin(null, null);
                }
            }
        })
            .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callbackLogin(null, null);
            }
        });
    }

    /**
     * Reports success only when both id and token are present; a credential with an id but no ID
     * token is sent as {"success":0}.
     */
    private void callbackLogin(String id, String token){
        JSONObject json = new JSONObject();
        try{
            if (id != null && token != null){
                json.put("success", 1);
                json.put("userId", id);
                json.put("idToken", token);
            }else {
                json.put("success", 0);
            }
        }catch (JSONException e) {
            Log.e(TAG, "callbackLogin set json error=" + e);
        }
        Log.i(TAG,"callbackLogin==>"+ json.optInt("success"));
        JSBridge.callback2JS("login", json.toString());
    }


    /**
     * Expects JSON with productID; launchBillingFlow later reads orderNo and rechargeId from the
     * same string. After the flag is set, every early exit must go through callbackPurchase to
     * clear it. A missing or unready client connects first and continues in
     * onBillingSetupFinished.
     */
    public void purchase(final String params) {
        // A second request while one is running is dropped with no reply to JS.
        if (mIsPurchasing){
            Log.i(TAG,"is purchasing...");
            return;
        }
        mIsPurchasing = true;
        String productID = null;
        try{
            JSONObject json = new JSONObject(params);
            productID = json.getString("productID");
        } catch (JSONException e){
            Log.e(TAG,"parse purchase params error");
        }
        // Reached when params is not valid JSON or lacks productID, e.g. {"orderNo":"x"}, which
        // ends with success 0.
        if (productID == null){
            Log.e(TAG,"productID or orderNo is null");
            callbackPurchase(null, null);
            return;
        }

        if (mBillingClient == null || !mBillingClient.isReady()) {
            // An existing but disconnected client is reused and only reconnected.
            if (mBillingClient == null) {
                mBillingClient = BillingClient.newBuilder(getApplicationContext())
                        .setListener(mPurchasesUpdatedListener)
                        .enablePendingPurchases()
                        .build();
            }
            final String finalProductID = productID;
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.i(TAG,"billing setup is ok");
                        querySkuDetail(finalProductID, params);
                    }else {
                        callbackPurchase(null, null);
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    Log.e(TAG,"billing service disconnected");
                    callbackPurchase(null, null);
                }
            });
        }else{
            querySkuDetail(productID, params);
        }
    }

    /**
     * Clears mIsPurchasing before replying. A null token means failure whatever payData holds; on
     * success, receipt is the consumed purchase token and payData is the JSON built in
     * consumePurchase.
     */
    private void callbackPurchase(String token, String payData){
        mIsPurchasing = false;
        JSONObject json = new JSONObject();
        try{
            if (token == null){
                json.put("success", 0);
            }else {
                json.put("success", 1);
                json.put("receipt", token);
                json.put("payData", payData);
            }
        }catch (JSONException e) {
            Log.e(TAG, "callbackPurchase set json error=" + e);
        }
        Log.i(TAG,"callback purchase==>"+ json.toString());
        JSBridge.callback2JS("purchase", json.toString());
    }

    /**
     * Uses cached details when present; otherwise it queries this single in-app product and caches
     * every entry returned. A null list, or one with no SKU equal to productID, fails the
     * purchase.
     */
    private void querySkuDetail(final String productID,final String params){
        if (skuDetailsMap.containsKey(productID)){
            launchBillingFlow(skuDetailsMap.get(productID), params);
            return;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(productID);
        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(skuDetailsParams.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        SkuDetails skuDetail = null;
                        if (skuDetailsList != null) {
                            for (SkuDetails skuDetailsValue : skuDetailsList) {
                                String sku = skuDetailsValue.getSku();
                                if (!skuDetailsMap.containsKey(sku)){
                                    skuDetailsMap.put(sku, skuDetailsValue);
                                }
                                if (productID.equals(sku)) {
                                    skuDetail = skuDetailsValue;
                                }
                            }
                        }
                        if (skuDetail != null){
                            launchBillingFlow(skuDetail, params);
                        }else {
                            Log.e(TAG,"not find SkuDetails==>"+ productID);
                            callbackPurchase(null, null);
                        }
                    }
                }
        );
    }

    private void launchBillingFlow(SkuDetails skuDetail, String params){
        String orderNo = "";
        String rechargeId = "";
        try{
            JSONObject json = new JSONObject(params);
            orderNo = json.getString("orderNo");
            rechargeId = json.getString("rechargeId");
        }catch (JSONException e){
            Log.e(TAG,"parse launchBillingFlow params error");
        }

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .setObfuscatedAccountId(orderNo)
                .setObfuscatedProfileId(rechargeId)
                .build();
        // The code is only logged; the outcome reaches JS through mPurchasesUpdatedListener.
        BillingResult billingResult = mBillingClient.launchBillingFlow(
                this, flowParams);
        Log.i(TAG,"launchBillingFlow code==>"+ billingResult.getResponseCode());
    }

    /**
     * Consumes each owned in-app purchase in the PURCHASED state and skips pending ones; every
     * consume sends its own purchase callback to JS.
     */
    private void queryPurchases(){
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<Purchase> purchases) {
                        Log.i(TAG,"onQueryPurchasesResponse code==>"+ billingResult.getResponseCode());
                        for (Purchase p: purchases) {
                            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                consumePurchase(p);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Rebuilds payData from the first SKU and the IDs set in launchBillingFlow; without account
     * identifiers payData stays empty. Only a successful consume reports success, with the
     * purchase token as the receipt.
     */
    private void consumePurchase(final Purchase purchase){
        String payData = "";
        JSONObject json = new JSONObject();
        try{
            AccountIdentifiers account = purchase.getAccountIdentifiers();
            if (account != null){
                json.put("productID", purchase.getSkus().get(0));
                json.put("orderNo", account.getObfuscatedAccountId());
                json.put("rechargeId", account.getObfuscatedProfileId());
                payData = json.toString();
            }
        } catch (JSONException e) {
            Log.e(TAG, "consumePurchase set json error=" + e);
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        final String finalPayData = payData;
        mBillingClient.consumeAsync(consumeParams,
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        Log.i(TAG,"onConsumeResponse code==>"+ billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            callbackPurchase(outToken, finalPayData);
                        }else {
                            callbackPurchase(null, null);
                        }
                    }
                }
        );
    }


    /**
     * The bridge reference and sign-in objects are set before initEngine starts the game, so
     * requests that come through JSBridge find them ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        JSBridge.mMainActivity = this;

        oneTapClient = Identity.getSignInClient(this);
        signInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(getString(R.string.server_client_id))
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                .build();

        mLoadingView = new LoadingView(this);
        mLoadingView.showLoading();

        initEngine();
    }

    /**
     * The request code picks which client reads the credential from the intent. Any ApiException,
     * including a cancel, reports failure to JS; the status switch only adds log lines.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_ONE_TAP) {
            try {
                SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                String id = credential.getId();
                String token = credential.getGoogleIdToken();
                Log.i(TAG,"one tap id==>"+ id);
                callbackLogin(id, token);
            } catch (ApiException e) {
                Log.i(TAG,"one tap get credential code==>" + e.getStatusCode());
                switch (e.getStatusCode()) {
                    case CommonStatusCodes.CANCELED:
                        Log.i(TAG,"getStatusCode==>CANCELED");
                        break;
                    case CommonStatusCodes.DEVELOPER_ERROR:
                        Log.i(TAG,"getStatusCode==>DEVELOPER_ERROR");
                        break;
                }
                callbackLogin(null, null);
            }
        }else if (requestCode == RC_SIGN_IN) {
            try {
                SignInCredential credential = Identity.getSignInClient(this)
                        .getSignInCredentialFromIntent(data);
                String id = credential.getId();
                String token = credential.getGoogleIdToken();
                Log.i(TAG,"sign in id==>"+ id);
                callbackLogin(id, token);
            } catch (ApiException e) {
                Log.i(TAG,"sign in get credential code==>" + e.getStatusCode());
                switch (e.getStatusCode()) {
                    case CommonStatusCodes.CANCELED:
                        Log.i(TAG,"getStatusCode==>CANCELED");
                        break;
                    case CommonStatusCodes.DEVELOPER_ERROR:
                        Log.i(TAG,"getStatusCode==>DEVELOPER_ERROR");
                        break;
                }
                callbackLogin(null, null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mLoaded) {
            mPlugin.game_plugin_onPause();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mLoaded) {
            mPlugin.game_plugin_onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoaded) {
            mPlugin.game_plugin_onDestory();
        }
    }
}
