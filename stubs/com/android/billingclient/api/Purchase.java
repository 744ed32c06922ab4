// Stand-in for a Google Play purchase: the product it bought.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase
{
    private final String productId;

    Purchase(String productId)
    {
        this.productId = productId;
    }

    public List<String> getProducts()
    {
        return Collections.singletonList(productId);
    }
}
