package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's purchase record (Play Billing isn't served): the products that one
 * purchase holds, and whether the product is consumable.
 */
public class u2c9_2 {

    private final List<String> products = new ArrayList<>();
    private final boolean consumable;

    public u2c9_2(String product, boolean consumable) {
        products.add(product);
        this.consumable = consumable;
    }

    public List<String> getProducts() {
        return products;
    }

    public boolean isConsumable() {
        return consumable;
    }
}
