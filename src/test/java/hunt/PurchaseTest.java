/*
 * Checks the game's purchase call against the billing stub. Before each test, paying is switched
 * off and a fresh activity is launched; tests that want a sale switch paying on afterwards. The
 * purchase helper sends the params, runs the looper and returns the last "purchase" answer, while
 * count tells how many answers arrived.
 */
package hunt;

import static hunt.GameSide.answer;
import static hunt.GameSide.count;
import static hunt.GameSide.idle;
import static hunt.GameSide.launch;
import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private MainActivity activity;

    @Before
    public void launchUnpaid() {
        // sPaying is static in the stub, so it is reset here in case an earlier test left it on.
        BillingClient.setPaying(false);
        activity = launch();
    }

    private static JSONObject purchase(String params) throws Exception {
        JSBridge.purchase(params);
        idle();
        return answer("purchase");
    }

    private static String params(String sku) {
        // For example, "gem-a" gives
        // {"productID":"gem-a","orderNo":"order-gem-a","rechargeId":"recharge-gem-a"}.
        return "{\"productID\":\"" + sku + "\",\"orderNo\":\"order-" + sku + "\",\"rechargeId\":\"recharge-" + sku + "\"}";
    }

    @Test
    public void unpaidFails() throws Exception {
        assertEquals(0, purchase(params("gem-a")).getInt("success"));
    }

    @Test
    public void paidIsConsumedAndReported() throws Exception {
        BillingClient.setPaying(true);
        JSONObject first = purchase(params("gem-b"));
        assertEquals(1, first.getInt("success"));
        JSONObject payData = new JSONObject(first.getString("payData"));
        assertEquals("gem-b", payData.getString("productID"));
        assertEquals("order-gem-b", payData.getString("orderNo"));
        assertEquals("recharge-gem-b", payData.getString("rechargeId"));
        // Buying the same SKU again must succeed too and add its own answer, two in all.
        JSONObject second = purchase(params("gem-b"));
        assertEquals(1, second.getInt("success"));
        assertEquals(2, count("purchase"));
    }

    @Test
    public void paramsWithoutProductFailAndFreeTheFlow() throws Exception {
        // Params without a productID must fail, and the next normal purchase must still get its
        // own answer, so a failure must not leave a flow open.
        assertEquals(0, purchase("{\"orderNo\":\"1\"}").getInt("success"));
        assertEquals(0, purchase(params("gem-f")).getInt("success"));
        assertEquals(2, count("purchase"));
    }

    @Test
    public void anOwnedItemIsConsumedAndReported() throws Exception {
        BillingClient.setPaying(true);
        List<Purchase> earlier = new ArrayList<>();
        // A separate billing client buys gem-c straight from the stub, so it sits in the stub's
        // static owned list with the old ids before the game asks for it.
        BillingClient.newBuilder(activity).setListener((result, purchases) -> earlier.addAll(purchases)).build()
                .launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(new SkuDetails("gem-c"))
                        .setObfuscatedAccountId("old-order").setObfuscatedProfileId("old-recharge").build());
        idle();
        JSONObject answer = purchase(params("gem-c"));
        assertEquals(1, answer.getInt("success"));
        // The expected receipt and orderNo come from that earlier purchase, not from the new
        // params.
        assertEquals(earlier.get(0).getPurchaseToken(), answer.getString("receipt"));
        assertEquals("old-order", new JSONObject(answer.getString("payData")).getString("orderNo"));
    }

    @Test
    public void aSecondPurchaseInFlightGetsNoAnswer() throws Exception {
        BillingClient.setPaying(true);
        JSBridge.purchase(params("gem-d"));
        JSBridge.purchase(params("gem-e"));
        idle();
        assertEquals(1, count("purchase"));
        assertEquals("gem-d", new JSONObject(answer("purchase").getString("payData")).getString("productID"));
    }
}
