/*
 * Buys the one buy-wall product through Play billing, using a single shared controller. start()
 * stores the activity, clears the flags, builds a client that reports purchases back to this
 * object, and connects. Once setup succeeds, it marks billing ready and queries owned purchases to
 * set buyWallPurchased and the check-complete flag. buy() opens the billing screen for the sku
 * from config. onPurchasesUpdated then marks the product bought or shows a failure dialog, and in
 * both cases tells the game to hide its wait screen.
 */
package com.telbelor;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The one buy-wall purchase through Play billing: it connects on start, checks what is owned, and
 * buys the buy-wall product.
 */
public class PurchaseController implements PurchasesUpdatedListener
{
    private static final String TAG = "PurchaseController";
    private static final PurchaseController sInstance = new PurchaseController();

    public boolean _billing_initialize_succeeded = false;
    public boolean _billing_check_purchase_complete = false;
    private boolean buyWallPurchased = false;
    private Activity activity;
    private BillingClient billingClient;

    public static PurchaseController getInstance()
    {
        return sInstance;
    }

    public static String getStoreName()
    {
        return "google_play";
    }

    public void start(Activity activity)
    {
        this.activity = activity;
        // Called from each NeActivity.onCreate. A new activity resets these flags, so
        // isBuyWallPurchased reports false until the new query answers.
        _billing_initialize_succeeded = false;
        _billing_check_purchase_complete = false;
        buyWallPurchased = false;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                {
                    Log.e(TAG, "billing setup failed: " + billingResult.getResponseCode());
                    return;
                }
                // Set before the owned-purchase query answers, so it can be true while
                // _billing_check_purchase_complete is still false.
                _billing_initialize_succeeded = true;
                billingClient.queryPurchasesAsync(new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        // The query's result code is not checked; a null or empty list leaves the
                        // buy-wall unpurchased.
                        buyWallPurchased = containsBuyWall(purchases);
                        _billing_check_purchase_complete = true;
                    }
                });
            }
        });
    }

    public String getBuyWallSku()
    {
        return Callback.getConfigInfo("purchase.buyWallSku");
    }

    public boolean isBuyWallPurchased()
    {
        return buyWallPurchased;
    }

    public void buy()
    {
        // Needs start() to have run. The outcome arrives in onPurchasesUpdated, not here.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(getBuyWallSku()).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        // Success needs both an OK code and the buy-wall sku among the purchases. A cancel, an
        // error, or an OK result for another product all take the failure branch.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && containsBuyWall(purchases))
        {
            buyWallPurchased = true;
        }
        else
        {
            Log.d(TAG, "purchase not completed: " + billingResult.getResponseCode());
            purchaseFailedDialog();
        }
        // Runs on both branches, so the wait screen is hidden once per result.
        Callback.fullHideWait();
    }

    public void purchaseFailedDialog()
    {
        // runOnUiThread makes sure the dialog is built on the UI thread, whichever thread calls
        // this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogBuilder.operationFailedDialog(
                        activity,
                        Callback.getStringById("str_inapp_purchase"),
                        Callback.getStringById("str_inapp_purchase_failed"),
                        Callback.getStringById("common_cancel"));
            }
        });
    }

    private boolean containsBuyWall(List<Purchase> purchases)
    {
        if(purchases != null)
        {
            for (Purchase purchase : purchases)
            {
                // Any of a purchase's products may match. The sku is read from config again on
                // each pass.
                if(purchase.getProducts().contains(getBuyWallSku())) return true;
            }
        }
        return false;
    }
}
