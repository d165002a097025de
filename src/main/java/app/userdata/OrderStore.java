/*
 * Keeps a set of order ids per user id in a private SharedPreferences file, with one string-set
 * entry per user. addOrder and removeOrder read the current set and copy it into a mutable set.
 * They change the copy and write it back through saveOrderIds, which deletes the entry once the
 * set is empty. Each write uses apply, so it reaches disk asynchronously.
 */
package app.userdata;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class OrderStore {
    public final SharedPreferences preferences;

    public OrderStore(Application application) {
        SharedPreferences sharedPreferences = application.getSharedPreferences(application.getPackageName() + ":orderIdsByUser", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "application.getSharedPre\u2026r\", Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
    }

    public final void addOrder(String userId, String orderId) {
        Set orderIds;
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        // A set returned by SharedPreferences must not be modified, so a copy is edited instead.
        // Adding an id that is already present leaves the set unchanged.
        orderIds = CollectionsKt.toMutableSet(getOrderIds(userId));
        orderIds.add(orderId);
        saveOrderIds(userId, orderIds);
    }

    public final Set<String> getOrderIds(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Set<String> stringSet = this.preferences.getStringSet(userId, SetsKt.emptySet());
        // A missing user gives an empty set rather than null.
        return stringSet == null ? SetsKt.emptySet() : stringSet;
    }

    public final void clearOrders(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        SharedPreferences.Editor edit = this.preferences.edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        edit.remove(userId);
        edit.apply();
    }

    public final void removeOrder(String userId, String orderId) {
        Set orderIds;
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        orderIds = CollectionsKt.toMutableSet(getOrderIds(userId));
        // Removing an absent id leaves the set as it is, but the set is still written back.
        orderIds.remove(orderId);
        saveOrderIds(userId, orderIds);
    }

    public final void saveOrderIds(String userId, Set<String> orderIds) {
        SharedPreferences.Editor edit = this.preferences.edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        // Removing the key for an empty set means getOrderIds then falls back to its empty
        // default.
        if (orderIds.isEmpty()) {
            edit.remove(userId);
        } else {
            edit.putStringSet(userId, orderIds);
        }
        edit.apply();
    }
}
