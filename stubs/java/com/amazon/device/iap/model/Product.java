/*
 * Stand-in for Amazon In-App Purchasing's Product (billing service, not served here).
 */
package com.amazon.device.iap.model;

public final class Product {
    private final String price;

    public Product(String sku, String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
