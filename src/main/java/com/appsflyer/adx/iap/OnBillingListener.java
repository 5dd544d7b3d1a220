/*
 * Receives the billing events IapHelper forwards to each registered listener; purchase details may
 * be null.
 */
package com.appsflyer.adx.iap;

import com.anjlab.android.iab.v3.TransactionDetails;

public interface OnBillingListener {
    void onProductPurchased(String productId, TransactionDetails details);

    void onPurchaseHistoryRestored();

    void onBillingError(int errorCode, Throwable error);

    void onBillingInitialized();
}
