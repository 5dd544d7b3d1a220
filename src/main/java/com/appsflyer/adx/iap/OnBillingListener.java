package com.appsflyer.adx.iap;

import unnamed.PurchaseDetails;

public interface OnBillingListener {
    void onProductPurchased(String productId, PurchaseDetails details);

    void onPurchaseHistoryRestored();

    void onBillingError(int errorCode, Throwable error);

    void onBillingInitialized();
}
