// Stand-in for the Amazon Appstore SDK's ProductDataResponse (the SDK is not a dependency of this build).
package com.amazon.device.iap.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The answer to PurchasingService.getProductData: the products found by SKU, and the SKUs not found. */
public final class ProductDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestId requestId;
    private final RequestStatus requestStatus;
    private final Map<String, Product> productData;
    private final Set<String> unavailableSkus;

    public ProductDataResponse(RequestId requestId, RequestStatus requestStatus, Map<String, Product> productData,
                               Set<String> unavailableSkus) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.productData = productData;
        this.unavailableSkus = unavailableSkus;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public Map<String, Product> getProductData() {
        return productData;
    }

    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }

    public JSONObject toJSON() {
        Map<String, Object> products = new LinkedHashMap<>();
        productData.forEach((sku, product) -> products.put(sku, product.toJSON()));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("requestId", requestId.toString());
        json.put("requestStatus", requestStatus.name());
        json.put("productData", new JSONObject(products));
        json.put("unavailableSkus", new JSONArray(unavailableSkus));
        return new JSONObject(json);
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
