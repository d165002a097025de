// Stand-in for the Amazon Appstore SDK's Receipt (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** The proof of one purchase; a cancelled one has a cancel date. */
public final class Receipt {
    private final String receiptId;
    private final String sku;
    private final ProductType productType;
    private final Date purchaseDate;
    private final Date cancelDate;

    public Receipt(String receiptId, String sku, ProductType productType, Date purchaseDate, Date cancelDate) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.productType = productType;
        this.purchaseDate = purchaseDate;
        this.cancelDate = cancelDate;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public ProductType getProductType() {
        return productType;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public Date getCancelDate() {
        return cancelDate;
    }

    public boolean isCanceled() {
        return cancelDate != null;
    }

    public JSONObject toJSON() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("receiptId", receiptId);
        json.put("sku", sku);
        json.put("itemType", productType.name());
        json.put("purchaseDate", purchaseDate.getTime());
        json.put("cancelDate", cancelDate != null ? cancelDate.getTime() : JSONObject.NULL);
        return new JSONObject(json);
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
