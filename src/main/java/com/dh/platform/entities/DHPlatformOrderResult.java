/*
 * A server order as the client sees it; the class has getters only and sets none of its fields
 * itself.
 */
package com.dh.platform.entities;

/**
 * An order the DH server created: its number, the paying user and the price in fen.
 */
public class DHPlatformOrderResult {
    private String dh_order;
    private String uid;
    private int price;

    public String getDh_order() {
        return dh_order;
    }

    public String getUid() {
        return uid;
    }

    public int getPrice() {
        return price;
    }
}
