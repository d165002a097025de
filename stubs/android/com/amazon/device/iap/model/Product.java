// Stand-in for the Amazon Appstore SDK's Product (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** An Appstore product; subscriptionPeriod is a name such as "Monthly" or "Annually". */
public final class Product {
    private final String sku;
    private final ProductType productType;
    private final String title;
    private final String description;
    private final String price;
    /**
     * Only these six values are kept, whereas the Appstore SDK's Product also carries a small icon
     * URL through getSmallIconUrl, which this stub lacks.
     */
    private final String subscriptionPeriod;

    public Product(String sku, ProductType productType, String title, String description, String price,
                   String subscriptionPeriod) {
        this.sku = sku;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.price = price;
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getSku() {
        return sku;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public JSONObject toJSON() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("sku", sku);
        json.put("productType", productType.name());
        json.put("title", title);
        json.put("description", description);
        json.put("price", price);
        json.put("subscriptionPeriod", subscriptionPeriod);
        return new JSONObject(json);
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
