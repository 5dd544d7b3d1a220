/*
 * A button that opens RemoveAdsActivity when tapped and is hidden while the shared remove-ads flag
 * is set. It registers with IapHelper as a listener on construction and unregisters when detached
 * from its window. Purchase and error callbacks re-read the flag to update visibility, while the
 * restore and initialization callbacks do nothing.
 */
package com.appsflyer.adx.iap;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.appsflyer.adx.commons.AppConfig;

import com.anjlab.android.iab.v3.TransactionDetails;

public class RemoveAdsButton extends Button implements OnBillingListener {

    public RemoveAdsButton(Context context) {
        super(context);
        init();
    }

    public RemoveAdsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        IapHelper.getInstance(getContext()).addOnBillingListener(this);
        showOrHideView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), RemoveAdsActivity.class));
            }
        });
    }

    private void showOrHideView() {
        // GONE rather than INVISIBLE, so the button takes no layout space once ads are removed.
        setVisibility(AppConfig.getInstance(getContext()).isRemoveAds() ? GONE : VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops the singleton's listener list from holding this view after it leaves
        // the window.
        IapHelper.getInstance(getContext()).removeOnBillingListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        showOrHideView();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        showOrHideView();
    }

    @Override
    public void onBillingInitialized() {

    }
}
