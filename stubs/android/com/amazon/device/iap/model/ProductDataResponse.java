// Stand-in for the Amazon Appstore SDK's ProductDataResponse (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The answer to PurchasingService.getProductData: the products found, by SKU. */
public final class ProductDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestId requestId;
    private final RequestStatus requestStatus;
    /**
     * Holds only the products found, whereas the Appstore SDK's ProductDataResponse also reports
     * the SKUs it could not find through getUnavailableSkus, which this stub lacks.
     */
    private final Map<String, Product> productData;

    public ProductDataResponse(RequestId requestId, RequestStatus requestStatus, Map<String, Product> productData) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.productData = productData;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public Map<String, Product> getProductData() {
        return productData;
    }

    public JSONObject toJSON() {
        Map<String, Object> products = new LinkedHashMap<>();
        productData.forEach((sku, product) -> products.put(sku, product.toJSON()));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("requestId", requestId.toString());
        json.put("requestStatus", requestStatus.name());
        json.put("productData", new JSONObject(products));
        return new JSONObject(json);
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
