package tv.accedo.one.iap.amazon

import tv.accedo.one.core.plugins.interfaces.IapPlugin
import tv.accedo.one.core.plugins.interfaces.IapPlugin.OneSkuType

/**
 * Builds an [IapPlugin.OnePurchase] with named arguments, which its Java constructor doesn't take.
 */
internal fun OnePurchase(
    iapPluginKey: String,
    skuIds: List<String>,
    skuType: OneSkuType,
    orderId: String,
    accountId: String,
    packageName: String,
    purchaseTime: Long,
    purchaseState: IapPlugin.OnePurchase.PurchaseState,
    purchaseToken: String,
    isAcknowledged: Boolean,
    isAutoRenewing: Boolean,
    originalJson: String,
) = IapPlugin.OnePurchase(
    iapPluginKey, skuIds, skuType, orderId, accountId, packageName, purchaseTime, purchaseState, purchaseToken,
    isAcknowledged, isAutoRenewing, originalJson
)

/**
 * Builds an [IapPlugin.SkuDetails] with named arguments, which its Java constructor doesn't take.
 */
internal fun SkuDetails(
    type: OneSkuType,
    sku: String,
    title: String,
    description: String,
    price: String,
    currency: String,
    billingPeriod: String,
    originalJson: String,
) = IapPlugin.SkuDetails(sku, type, title, description, price, currency, billingPeriod, originalJson)
