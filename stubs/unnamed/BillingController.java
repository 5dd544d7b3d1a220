// Stand-in for the billing service client: the service is there and initializes, nothing is owned, and every purchase or subscription answers unpaid.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BillingController {

    /** The error code a purchase answers with: the user left the payment unpaid. */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final String TAG = "BillingController";

    /** What the service reports as owned, by product id. No store is here, so nothing ever fills it. */
    private static final Map<String, PurchaseDetails> owned = new HashMap<>();

    private final Callback callback;

    public interface Callback {
        void onProductPurchased(String productId, PurchaseDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public static boolean isServiceAvailable(Context context) {
        return true;
    }

    public BillingController(Context context, String licenseKey, Callback callback) {
        this.callback = callback;
    }

    public void initialize() {
        callback.onBillingInitialized();
    }

    public boolean loadOwnedPurchases() {
        return true;
    }

    public boolean isPurchased(String productId) {
        return owned.containsKey(productId);
    }

    public boolean isSubscribed(String productId) {
        return owned.containsKey(productId);
    }

    public PurchaseDetails getTransactionDetails(String productId) {
        return owned.get(productId);
    }

    public boolean consumePurchase(String productId) {
        return owned.remove(productId) != null;
    }

    public boolean purchase(Activity activity, String productId) {
        return answerUnpaid("purchase " + productId);
    }

    public boolean subscribe(Activity activity, String productId) {
        return answerUnpaid("subscribe " + productId);
    }

    /** No payment screen was started, so no result is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private boolean answerUnpaid(String request) {
        Log.i(TAG, request + ": not paid");
        callback.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        return false;
    }
}
