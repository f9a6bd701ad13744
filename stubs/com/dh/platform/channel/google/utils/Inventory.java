/* Stand-in for the Google Play billing helper's Inventory (not available as a jar): owned, unconsumed purchases. */
package com.dh.platform.channel.google.utils;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final List<Purchase> mPurchases;

    Inventory(List<Purchase> purchases) {
        mPurchases = new ArrayList<Purchase>(purchases);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchases);
    }
}
