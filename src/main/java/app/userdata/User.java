/*
 * Holds a user's id, email, tokens, expiration time, subscriber flag and favourite item ids in
 * final fields. equals, hashCode and toString cover all seven fields. The no-argument constructor
 * and the mask constructor fill omitted fields with empty strings, zero, false and an empty list.
 */
package app.userdata;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class User {
    public final long expiration;
    public final List<String> favoriteItemIds;
    public final String refreshToken;
    public final boolean subscriber;
    public final String token;
    public final String userId;
    public final String userEmail;

    public User() {
        // Mask 127 sets all seven low bits, so every field takes its default: empty strings,
        // expiration 0, not a subscriber and an empty list.
        this((String) null, (String) null, (String) null, (String) null, 0L, false, (List) null, 127, (DefaultConstructorMarker) null);
    }

    public User(String userId, String userEmail, String token, String refreshToken, long expiration, boolean subscriber, List<String> list) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(userEmail, "userEmail");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(refreshToken, "refreshToken");
        // The list is stored as given, so later changes to the caller's list show through this
        // object.
        Intrinsics.checkNotNullParameter(list, "favoriteItemIds");
        this.userId = userId;
        this.userEmail = userEmail;
        this.token = token;
        this.refreshToken = refreshToken;
        this.expiration = expiration;
        this.subscriber = subscriber;
        this.favoriteItemIds = list;
    }

    public final long getExpiration() {
        return this.expiration;
    }

    public final List<String> getFavoriteItemIds() {
        return this.favoriteItemIds;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final boolean isSubscriber() {
        return this.subscriber;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUserId() {
        return this.userId;
    }

    // An expiration of zero or less is treated as already expired.
    public final boolean isExpiredAt(long now) {
        long expiresAt = this.expiration;
        // With expiration 1000, a now of 999 is still valid, while a now of 1000 is already
        // expired.
        return expiresAt <= 0 || now >= expiresAt;
    }

    public User(String userId, String userEmail, String token, String refreshToken, long expiration, boolean subscriber, List list, int mask, DefaultConstructorMarker marker) {
        // Each mask bit replaces one argument with its default, in parameter order: 1 userId, 2
        // userEmail, 4 token, 8 refreshToken, 16 expiration, 32 subscriber, 64 favoriteItemIds.
        // For example, mask 96 keeps the strings and expiration but uses false and an empty list.
        // The marker argument is not read.
        this((mask & 1) != 0 ? "" : userId, (mask & 2) != 0 ? "" : userEmail, (mask & 4) != 0 ? "" : token, (mask & 8) != 0 ? "" : refreshToken, (mask & 16) != 0 ? 0L : expiration, (mask & 32) != 0 ? false : subscriber, (mask & 64) != 0 ? CollectionsKt.emptyList() : list);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof User)) {
            return false;
        }
        User user = (User) obj;
        // Fields are compared in declaration order, and the first difference returns false. The
        // list compares by its elements through its own equals.
        if (!Intrinsics.areEqual(this.userId, user.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userEmail, user.userEmail)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.token, user.token)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.refreshToken, user.refreshToken)) {
            return false;
        }
        if (this.expiration != user.expiration) {
            return false;
        }
        if (this.subscriber != user.subscriber) {
            return false;
        }
        if (!Intrinsics.areEqual(this.favoriteItemIds, user.favoriteItemIds)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, multiplying by 31 at each step, so equal
        // users get equal hashes. The subscriber flag adds 1 or 0.
        int hashCode = ((((((((((this.userId.hashCode() * 31) + this.userEmail.hashCode()) * 31) + this.token.hashCode()) * 31) + this.refreshToken.hashCode()) * 31) + Long.hashCode(this.expiration)) * 31) + (this.subscriber ? 1 : 0)) * 31;
        List<String> list = this.favoriteItemIds;

        return hashCode + list.hashCode();
    }

    @Override
    public String toString() {
        return "User(userId=" + this.userId + ", userEmail=" + this.userEmail + ", token=" + this.token + ", refreshToken=" + this.refreshToken + ", expiration=" + this.expiration + ", subscriber=" + this.subscriber + ", favoriteItemIds=" + this.favoriteItemIds + ")";
    }
}
