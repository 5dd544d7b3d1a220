package com.appsflyer.adx.iap;

import android.content.Context;

/** The remove-ads packs on sale; a pack's product id is the app's package name and its product name. */
public enum VipPack {
    LIFETIME("lifetime"), MONTHLY("remove_ads"), WEEk("weekly");

    private final String productName;

    VipPack(String productName) {
        this.productName = productName;
    }

    public String getSkuId(Context context) {
        return context.getPackageName() + "." + productName;
    }
}
