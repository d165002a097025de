// Stand-in for the Amazon Appstore SDK's PurchasingService (the SDK is not a dependency of this build): it answers as
// the Appstore answers a user who hasn't paid. Only code among the tests can make the user pay (see setPaid).
package com.amazon.device.iap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The Appstore's purchasing client. Every request returns its id at once; its answer reaches the registered
 * listener later, on the main thread.
 */
public final class PurchasingService {
    private static final UserData USER = new UserData("stub-user");
    private static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put("stub.premium.monthly", new Product("stub.premium.monthly", ProductType.SUBSCRIPTION,
                "Premium, monthly", "Premium subscription, renewed every month", "$4.99", "Monthly"));
        PRODUCTS.put("stub.premium.yearly", new Product("stub.premium.yearly", ProductType.SUBSCRIPTION,
                "Premium, yearly", "Premium subscription, renewed every year", "$49.99", "Annually"));
    }

    private static PurchasingListener listener;
    private static Application trackedApplication;
    private static volatile WeakReference<Activity> resumedActivity = new WeakReference<>(null);
    private static boolean paid;
    private static final List<Receipt> receipts = new ArrayList<>();

    private PurchasingService() {
    }

    /** Sends later answers to listener, and follows the app's activities: the purchase screen opens over the resumed one. */
    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
        Application application = (Application) context.getApplicationContext();
        if (trackedApplication != application) {
            trackedApplication = application;
            application.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    /** Asks for the products with these SKUs; unknown SKUs are left out. */
    public static RequestId getProductData(Set<String> skus) {
        RequestId id = new RequestId();
        Map<String, Product> found = new LinkedHashMap<>();
        for (String sku : skus) {
            Product product = PRODUCTS.get(sku);
            if (product != null) {
                found.put(sku, product);
            }
        }
        deliver(l -> l.onProductDataResponse(new ProductDataResponse(id, ProductDataResponse.RequestStatus.SUCCESSFUL, found)));
        return id;
    }

    /** Asks for the user's receipts, all on one page. */
    public static RequestId getPurchaseUpdates(boolean reset) {
        RequestId id = new RequestId();
        List<Receipt> owned;
        synchronized (receipts) {
            owned = new ArrayList<>(receipts);
        }
        deliver(l -> l.onPurchaseUpdatesResponse(
                new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, USER, owned, false)));
        return id;
    }

    /** Starts buying sku. A user who hasn't paid gets FAILED, as when the Appstore's purchase doesn't go through. */
    public static RequestId purchase(String sku) {
        RequestId id = new RequestId();
        PurchaseResponse.RequestStatus status;
        Receipt receipt = null;
        Product product = PRODUCTS.get(sku);
        synchronized (receipts) {
            if (product == null) {
                status = PurchaseResponse.RequestStatus.INVALID_SKU;
            } else if (!paid || resumedActivity.get() == null) {
                status = PurchaseResponse.RequestStatus.FAILED;
            } else if (receipts.stream().anyMatch(r -> r.getSku().equals(sku) && !r.isCanceled())) {
                status = PurchaseResponse.RequestStatus.ALREADY_PURCHASED;
            } else {
                receipt = new Receipt("stub-receipt-" + id, sku, product.getProductType(), new Date(), null);
                receipts.add(receipt);
                status = PurchaseResponse.RequestStatus.SUCCESSFUL;
            }
        }
        Receipt answer = receipt;
        deliver(l -> l.onPurchaseResponse(new PurchaseResponse(id, status, USER, answer)));
        return id;
    }

    /** Reports that the item of a receipt was delivered; the Appstore sends no answer. */
    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
    }

    /** Tests only (through their helper in this package): whether the user pays; not paying drops the receipts. */
    static void setPaid(boolean userPays) {
        synchronized (receipts) {
            paid = userPays;
            if (!userPays) {
                receipts.clear();
            }
        }
    }

    private static void deliver(Consumer<PurchasingListener> answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            PurchasingListener current = listener;
            if (current != null) {
                answer.accept(current);
            }
        });
    }

    /** Keeps the resumed activity. */
    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity.get() == activity) {
                resumedActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
