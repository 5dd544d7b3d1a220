/*
 * Shows the remove-ads purchase screen. onCreate sets the layout and calls IapHelper's init before
 * any button can be tapped, and each of the three buttons then hands its pack's product id to
 * IapHelper. onActivityResult passes every result to IapHelper before the Activity's own handling.
 */
package com.appsflyer.adx.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.appsflyer.adx.R;

/** The purchase screen: one button per VipPack. */
public class RemoveAdsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        IapHelper.getInstance(this).init();
        findViewById(R.id.adx_btn_lifetime).setOnClickListener(this);
        findViewById(R.id.adx_btn_monthly).setOnClickListener(this);
        findViewById(R.id.adx_btn_weekly).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IapHelper iapHelper = IapHelper.getInstance(this);
        int id = v.getId();
        // The lifetime pack goes through onOneTimePurchase, the monthly one through onSubscription
        // and the weekly one through onPurchase. The id is the package name plus the pack's
        // product name, so a package com.app.x gives com.app.x.remove_ads for the monthly pack.
        if (id == R.id.adx_btn_lifetime) {
            iapHelper.onOneTimePurchase(this, VipPack.LIFETIME.getSkuId(this));
        } else if (id == R.id.adx_btn_monthly) {
            iapHelper.onSubscription(this, VipPack.MONTHLY.getSkuId(this));
        } else if (id == R.id.adx_btn_weekly) {
            iapHelper.onPurchase(this, VipPack.WEEk.getSkuId(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IapHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
