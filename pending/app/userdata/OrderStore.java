package app.userdata;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import kotlin.collections.p0_2;
import kotlin.collections.w_2;

import lf.s_2;

/**
 * Keeps each user's order ids as one string set in a private preferences file, keyed by the user
 * id.
 */
public final class OrderStore {
    public final SharedPreferences preferences;

    public OrderStore(Application application) {
        SharedPreferences sharedPreferences = application.getSharedPreferences(application.getPackageName() + ":orderIdsByUser", Context.MODE_PRIVATE);
        s_2.e(sharedPreferences, "application.getSharedPre\u2026r\", Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
    }

    public final void addOrder(String userId, String orderId) {
        Set orderIds;
        s_2.f(userId, "userId");
        s_2.f(orderId, "orderId");
        // Being a set, adding an id that is already there changes nothing; the whole set is then
        // written back.
        orderIds = w_2.E0(getOrderIds(userId));
        orderIds.add(orderId);
        saveOrderIds(userId, orderIds);
    }

    public final Set<String> getOrderIds(String userId) {
        s_2.f(userId, "userId");
        // A user with no stored orders reads as an empty set; a null result is mapped to empty
        // too.
        Set<String> stringSet = this.preferences.getStringSet(userId, p0_2.b());
        return stringSet == null ? p0_2.b() : stringSet;
    }

    public final void clearOrders(String userId) {
        s_2.f(userId, "userId");
        SharedPreferences.Editor edit = this.preferences.edit();
        s_2.b(edit, "editor");
        edit.remove(userId);
        edit.apply();
    }

    public final void removeOrder(String userId, String orderId) {
        Set orderIds;
        s_2.f(userId, "userId");
        s_2.f(orderId, "orderId");
        orderIds = w_2.E0(getOrderIds(userId));
        orderIds.remove(orderId);
        saveOrderIds(userId, orderIds);
    }

    public final void saveOrderIds(String userId, Set<String> orderIds) {
        SharedPreferences.Editor edit = this.preferences.edit();
        s_2.b(edit, "editor");
        // An empty set removes the key instead of storing it, so the user reads back as having no
        // orders.
        if (orderIds.isEmpty()) {
            edit.remove(userId);
        } else {
            edit.putStringSet(userId, orderIds);
        }
        edit.apply();
    }
}
