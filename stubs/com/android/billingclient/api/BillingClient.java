// Stand-in for Google Play Billing: it connects, keeps what was bought in the app's preferences, and
// ends every purchase flow canceled unless a test approves purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient
{
    public static final class BillingResponseCode
    {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    private static boolean sPurchasesApproved = false;
    private final SharedPreferences owned;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener)
    {
        this.owned = context.getSharedPreferences("billing", Context.MODE_PRIVATE);
        this.listener = listener;
    }

    public static Builder newBuilder(Context context)
    {
        return new Builder(context);
    }

    public static class Builder
    {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context)
        {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener)
        {
            this.listener = listener;
            return this;
        }

        public BillingClient build()
        {
            // build checks nothing here, while Play Billing's build throws when no purchases
            // listener is set.
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener)
    {
        // Setup ends at once with OK on the calling thread; the real client binds to Google Play
        // and reports later, possibly with an error.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryPurchasesAsync(PurchasesResponseListener responseListener)
    {
        List<Purchase> purchases = new ArrayList<Purchase>();
        for (String productId : owned.getStringSet("owned", Collections.<String>emptySet()))
        {
            purchases.add(new Purchase(productId));
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        if(!sPurchasesApproved)
        {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        else
        {
            Set<String> products = new HashSet<String>(owned.getStringSet("owned", Collections.<String>emptySet()));
            products.add(params.productId);
            owned.edit().putStringSet("owned", products).commit();
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(new Purchase(params.productId)));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /** Only a test calls this: whether a purchase flow ends paid. */
    public static void approvePurchasesForTest(boolean approved)
    {
        sPurchasesApproved = approved;
    }
}
