/*
 * Defines the contract an in-app purchase backend implements, and the value types that pass
 * through it. A PluginFactory builds a plugin from the Application. Callers fetch SkuDetails for a
 * list of skus, then pass one of them to purchase together with an Activity and a
 * PurchaseListener. They read OnePurchase records back through getPurchases and can hand one to
 * acknowledgePurchase. The four asynchronous methods take a Kotlin Continuation and return Object,
 * which is the shape of a Kotlin suspend function, so Java callers must supply the continuation
 * themselves. Failures are carried as IapException, and its Reason enum classifies the cause.
 */
package tv.accedo.one.core.plugins.interfaces;

import kotlin.Unit;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * In-app Purchase plugin
 */
public interface IapPlugin {
    /**
     * The type for a sku.
     * Two types are supported: [.IN_APP_PURCHASE], [.SUBSCRIPTION]
     * */
    enum OneSkuType {
        /**
         * Represents an in-app purchasable product
         * */
        IN_APP_PURCHASE,

        /**
         * Represents a subscription sku
         * */
        SUBSCRIPTION,
    }

    /**
     * Receives the outcome of purchase() instead of a return value. On success the listener gets
     * the resulting OnePurchase and, only when the plugin supplies it, the matching SkuDetails, so
     * that second argument can be null. On failure it gets an IapException whose reason tells the
     * cases apart.
     */
    interface PurchaseListener {
        /**
         * A successful purchase, together with its product details
         * */
        void onPurchaseSuccess(
            @NonNull IapPlugin.OnePurchase purchase,
            @Nullable IapPlugin.SkuDetails skuDetails
        );

        /**
         * Any error encountered during the purchase process
         * */
        void onPurchaseError(@NonNull IapException error);
    }

    /**
     * An exception thrown by the IAP plugin
     * Always contains a reason, and optionally a message and more details
     * */
    final class IapException extends Exception {
        /**
         * Every IapException carries exactly one of these values, because each constructor
         * requires it as non-null while message and details may be absent. Callers should branch
         * on this value rather than on the message text, which can be null.
         */
        public enum Reason {
            /**
             * The specified plugin is not registered
             */
            IAP_PLUGIN_UNAVAILABLE,

            /**
             * The user or device has no entitlements defined
             */
            PROFILE_ENTITLEMENTS_UNAVAILABLE,

            /**
             * The available items (in-app-purchase or subscription) is unavailable.
             * */
            ITEM_LIST_UNAVAILABLE,

            /**
             * The item is unavailable. It is not returned from the list of all items.
             * */
            ITEM_UNAVAILABLE,

            /**
             * The user has already purchased this product
             */
            ITEM_ALREADY_OWNED,

            /**
             * The requested item is not owned by the current user
             * */
            ITEM_NOT_OWNED,

            /**
             * The user has canceled the operation
             */
            USER_CANCELED,

            /**
             * Another purchase is already in progress
             */
            PURCHASE_ALREADY_IN_PROGRESS,

            /**
             * The validation of the purchase failed
             */
            PURCHASE_VALIDATION_FAILED,

            /**
             * The product is a subscription, but the previous sku is missing.
             */
            UNKNOWN_EXISTING_SUBSCRIPTION,

            /**
             * For all other possible IAP errors that cannot be mapped
             */
            UNKNOWN,
        }

        /**
         * Set once in the constructor and never replaced afterwards; no constructor path lets it
         * be null.
         */
        @NonNull
        public final IapException.Reason reason;
        /**
         * Extra text kept separately from the message that is handed to Exception. Either, both or
         * neither of the two may be null.
         */
        @Nullable
        public final String details;

        /**
         * Every other constructor delegates here. The message goes to the Exception superclass, so
         * getMessage returns it, while details stays in its own field.
         */
        public IapException(
            @NonNull IapException.Reason reason,
            @Nullable String message,
            @Nullable String details
        ) {
            super(message);
            this.reason = reason;
            this.details = details;
        }

        // Default-argument constructor: bits of mask select message (2) and details (4) to be null
        public IapException(
            @NonNull IapException.Reason reason,
            @Nullable String message,
            @Nullable String details,
            int mask,
            DefaultConstructorMarker marker
        ) {
            // Bit 2 nulls the message and bit 4 nulls the details, whatever was passed; reason is
            // always taken as given. Example: with message "x" and details "y", mask 6 yields both
            // null, and mask 2 yields message null and details "y". The marker argument is never
            // read.
            this(reason, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : details);
        }

        /** An exception with only a reason. */
        public IapException(@NonNull IapException.Reason reason) {
            // Same as the full constructor with null message and details, so getMessage and
            // getDetails both return null.
            this(reason, null, null);
        }

        /** An exception with a reason and a message, and no details. */
        public IapException(@NonNull IapException.Reason reason, @Nullable String message) {
            // Leaves details null, so only getMessage carries text.
            this(reason, message, null);
        }

        @NonNull
        public IapException.Reason getReason() {
            return reason;
        }

        @Nullable
        public String getDetails() {
            return details;
        }
    }

    /**
     * A purchase/transaction
     * */
    final class OnePurchase {
        public enum PurchaseState {
            PURCHASED,
            PENDING,
            UNSPECIFIED_STATE,
        }

        @NonNull
        public final String purchaseProviderKey;

        /**
         * Kept as the list that was passed in, not copied, so equals and hashCode follow whatever
         * that list holds at the moment they run. A single purchase can name several skus.
         */
        @NonNull
        public final List<String> skus;

        @NonNull
        public final OneSkuType type;

        @NonNull
        public final String orderId;

        @NonNull
        public final String userId;

        @NonNull
        public final String packageName;

        /**
         * A long with no unit fixed by this class. equals compares it exactly, and hashCode folds
         * its high and low 32 bits together through Long.hashCode.
         */
        public final long purchaseTime;

        @NonNull
        public final OnePurchase.PurchaseState purchaseState;

        @NonNull
        public final String purchaseToken;

        public final boolean isAcknowledged;

        public final boolean isAutoRenewing;

        /**
         * Kept verbatim as supplied, and it takes part in equals, hashCode and toString like every
         * other field.
         */
        @NonNull
        public final String originalJson;

        /**
         * Create an instance of this class.
         */
        public OnePurchase(
            @NonNull String purchaseProviderKey,
            @NonNull List<String> skus,
            @NonNull OneSkuType type,
            @NonNull String orderId,
            @NonNull String userId,
            @NonNull String packageName,
            long purchaseTime,
            @NonNull OnePurchase.PurchaseState purchaseState,
            @NonNull String purchaseToken,
            boolean isAcknowledged,
            boolean isAutoRenewing,
            @NonNull String originalJson
        ) {
            // Each argument is stored as is, with no null check or validation; the @NonNull
            // annotations are the only guard.
            this.purchaseProviderKey = purchaseProviderKey;
            this.skus = skus;
            this.type = type;
            this.orderId = orderId;
            this.userId = userId;
            this.packageName = packageName;
            this.purchaseTime = purchaseTime;
            this.purchaseState = purchaseState;
            this.purchaseToken = purchaseToken;
            this.isAcknowledged = isAcknowledged;
            this.isAutoRenewing = isAutoRenewing;
            this.originalJson = originalJson;
        }

        @NonNull
        public List<String> getSkus() {
            return skus;
        }

        @NonNull
        public OneSkuType getType() {
            return type;
        }

        @NonNull
        public String getPurchaseProviderKey() {
            return purchaseProviderKey;
        }

        @NonNull
        public String getOrderId() {
            return orderId;
        }

        public long getPurchaseTime() {
            return purchaseTime;
        }

        @NonNull
        public OnePurchase.PurchaseState getPurchaseState() {
            return purchaseState;
        }

        @NonNull
        public String getOriginalJson() {
            return originalJson;
        }

        @NonNull
        public String getPurchaseToken() {
            return purchaseToken;
        }

        public boolean isAcknowledged() {
            return isAcknowledged;
        }

        @NonNull
        public String getUserId() {
            return userId;
        }

        public boolean isAutoRenewing() {
            return isAutoRenewing;
        }

        /**
         * Value equality over all twelve fields, returning false at the first difference.
         * Intrinsics.areEqual is a null-tolerant equals, while enums and primitives are compared
         * with !=. Two purchases that differ only in originalJson are therefore unequal.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnePurchase)) {
                return false;
            }
            OnePurchase purchase = (OnePurchase) other;
            // Checks run in field order, so cheap reference fields are not favoured; every field
            // must match for true.
            if (!Intrinsics.areEqual(purchaseProviderKey, purchase.purchaseProviderKey)) {
                return false;
            }
            if (!Intrinsics.areEqual(skus, purchase.skus)) {
                return false;
            }
            if (type != purchase.type) {
                return false;
            }
            if (!Intrinsics.areEqual(orderId, purchase.orderId)) {
                return false;
            }
            if (!Intrinsics.areEqual(userId, purchase.userId)) {
                return false;
            }
            if (!Intrinsics.areEqual(packageName, purchase.packageName)) {
                return false;
            }
            if (purchaseTime != purchase.purchaseTime) {
                return false;
            }
            if (purchaseState != purchase.purchaseState) {
                return false;
            }
            if (!Intrinsics.areEqual(purchaseToken, purchase.purchaseToken)) {
                return false;
            }
            if (isAcknowledged != purchase.isAcknowledged) {
                return false;
            }
            if (isAutoRenewing != purchase.isAutoRenewing) {
                return false;
            }
            return Intrinsics.areEqual(originalJson, purchase.originalJson);
        }

        @Override
        public int hashCode() {
            // Mixes the same twelve fields as equals with the multiply-by-31 scheme, so equal
            // purchases get equal hashes. It calls hashCode directly on each reference field, so a
            // null passed despite the annotations throws a NullPointerException here.
            int result = purchaseProviderKey.hashCode();
            result = result * 31 + skus.hashCode();
            result = result * 31 + type.hashCode();
            result = result * 31 + orderId.hashCode();
            result = result * 31 + userId.hashCode();
            result = result * 31 + packageName.hashCode();
            result = result * 31 + Long.hashCode(purchaseTime);
            result = result * 31 + purchaseState.hashCode();
            result = result * 31 + purchaseToken.hashCode();
            // Booleans contribute 1 or 0. For example, with isAcknowledged true the running value
            // becomes result*31+1, and with false it becomes result*31.
            result = result * 31 + (isAcknowledged ? 1 : 0);
            result = result * 31 + (isAutoRenewing ? 1 : 0);
            return result * 31 + originalJson.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            // Prints every field, purchaseToken and originalJson included, in the same order that
            // equals checks them.
            return "OnePurchase(purchaseProviderKey=" + purchaseProviderKey + ", skus=" + skus + ", type=" + type
                    + ", orderId=" + orderId + ", userId=" + userId + ", packageName=" + packageName
                    + ", purchaseTime=" + purchaseTime + ", purchaseState=" + purchaseState
                    + ", purchaseToken=" + purchaseToken + ", isAcknowledged=" + isAcknowledged
                    + ", isAutoRenewing=" + isAutoRenewing + ", originalJson=" + originalJson + ")";
        }
    }

    /**
     * The product detail as retrieved from the IAP plugin
     * */
    final class SkuDetails {
        @NonNull
        public final String sku;

        @NonNull
        public final OneSkuType type;

        @NonNull
        public final String title;

        @NonNull
        public final String description;

        /**
         * Price and currency are kept as separate strings exactly as supplied; nothing in this
         * class parses or formats them.
         */
        @NonNull
        public final String price;

        @NonNull
        public final String currency;

        /**
         * Required for every sku, subscription or not; this class never checks it against type.
         */
        @NonNull
        public final String subscriptionPeriod;

        @NonNull
        public final String originalJson;

        /**
         * Stores all eight values by reference with no validation.
         */
        public SkuDetails(
            @NonNull String sku,
            @NonNull OneSkuType type,
            @NonNull String title,
            @NonNull String description,
            @NonNull String price,
            @NonNull String currency,
            @NonNull String subscriptionPeriod,
            @NonNull String originalJson
        ) {
            this.sku = sku;
            this.type = type;
            this.title = title;
            this.description = description;
            this.price = price;
            this.currency = currency;
            this.subscriptionPeriod = subscriptionPeriod;
            this.originalJson = originalJson;
        }

        @NonNull
        public String getTitle() {
            return title;
        }

        @NonNull
        public OneSkuType getType() {
            return type;
        }

        @NonNull
        public String getDescription() {
            return description;
        }

        @NonNull
        public String getPrice() {
            return price;
        }

        @NonNull
        public String getCurrency() {
            return currency;
        }

        @NonNull
        public String getSku() {
            return sku;
        }

        @NonNull
        public String getOriginalJson() {
            return originalJson;
        }

        @NonNull
        public String getSubscriptionPeriod() {
            return subscriptionPeriod;
        }

        /**
         * Value equality over all eight fields, following the same first-mismatch pattern as
         * OnePurchase.equals.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SkuDetails)) {
                return false;
            }
            SkuDetails details = (SkuDetails) other;
            if (!Intrinsics.areEqual(sku, details.sku)) {
                return false;
            }
            if (type != details.type) {
                return false;
            }
            if (!Intrinsics.areEqual(title, details.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(description, details.description)) {
                return false;
            }
            if (!Intrinsics.areEqual(price, details.price)) {
                return false;
            }
            if (!Intrinsics.areEqual(currency, details.currency)) {
                return false;
            }
            if (!Intrinsics.areEqual(subscriptionPeriod, details.subscriptionPeriod)) {
                return false;
            }
            return Intrinsics.areEqual(originalJson, details.originalJson);
        }

        @Override
        public int hashCode() {
            // Folds the same eight fields as equals, in the same order, multiplying by 31 at each
            // step. A null field passed despite the annotations throws here.
            int result = sku.hashCode();
            result = result * 31 + type.hashCode();
            result = result * 31 + title.hashCode();
            result = result * 31 + description.hashCode();
            result = result * 31 + price.hashCode();
            result = result * 31 + currency.hashCode();
            result = result * 31 + subscriptionPeriod.hashCode();
            return result * 31 + originalJson.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            // The printed label is OneSkuDetails rather than the class name, so searches in logs
            // need that spelling.
            return "OneSkuDetails(sku=" + sku + ", type=" + type + ", title=" + title + ", description=" + description
                    + ", price=" + price + ", currency=" + currency + ", subscriptionPeriod=" + subscriptionPeriod
                    + ", originalJson=" + originalJson + ")";
        }
    }

    /**
     * The name of this plugin
     */
    @NonNull
    String getName();

    /**
     * Acquire the details of the given skus
     * */
    @Nullable
    Object getSkuDetails(@NonNull List<String> sku, @NonNull Continuation<? super List<SkuDetails>> cont);

    /**
     * Acquire the list of all purchases
     * */
    @Nullable
    Object getPurchases(@NonNull Continuation<? super List<IapPlugin.OnePurchase>> cont);

    /**
     * Purchase a sku and provide the acquired result back through the listener
     * */
    @Nullable
    Object purchase(
        @NonNull Activity activity,
        @NonNull SkuDetails productSkuDetails,
        @NonNull IapPlugin.PurchaseListener purchaseListener,
        @NonNull Continuation<? super Unit> cont
    );

    /**
     * Acknowledge a purchase has been delivered to the user
     * */
    @Nullable
    Object acknowledgePurchase(
        @NonNull OnePurchase purchase,
        @NonNull Continuation<? super Unit> cont
    );

    /**
     * Builds an IapPlugin from the Application, and the result is declared non-null; it is the
     * entry point to the purchase flow.
     */
    interface PluginFactory {
        @NonNull
        IapPlugin create(@NonNull Application app);
    }
}
