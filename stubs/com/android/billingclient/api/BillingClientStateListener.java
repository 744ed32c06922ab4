// Stand-in for Google Play Billing's listener of the connection.
package com.android.billingclient.api;

public interface BillingClientStateListener
{
    /**
     * Play Billing's listener also has onBillingServiceDisconnected; this one does not.
     */
    void onBillingSetupFinished(BillingResult billingResult);
}
