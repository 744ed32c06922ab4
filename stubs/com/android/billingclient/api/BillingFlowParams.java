// Stand-in for Google Play Billing's purchase-flow parameters: the one product to buy.
package com.android.billingclient.api;

public class BillingFlowParams
{
    final String productId;

    private BillingFlowParams(String productId)
    {
        this.productId = productId;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private String productId;

        public Builder setSku(String productId)
        {
            this.productId = productId;
            return this;
        }

        public BillingFlowParams build()
        {
            return new BillingFlowParams(productId);
        }
    }
}
