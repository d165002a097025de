/*
 * Helpers for component sizing: picking the value stored for the size nearest a requested one,
 * plus yes/no checks on aspect ratios and explicit content sizes.
 */
package tv.accedo.one.core.model.components;

import kotlin.comparisons.ComparisonsKt;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import tv.accedo.one.core.model.components.basic.ImageComponent;

public final class PropertiesKt {
    /**
     * Returns the non-null value whose size is nearest to {@code to}; on a tie the larger size wins.
     */
    public static final <T> T closestValue(HashMap<SizeEnum, T> hashMap, SizeEnum to) {
        Intrinsics.checkNotNullParameter(hashMap, "<this>");
        Intrinsics.checkNotNullParameter(to, "to");
        // An empty map returns null before first() is called, which would throw on an empty
        // collection.
        if (hashMap.size() == 0) {
            return null;
        }
        Collection<T> values = hashMap.values();
        // Starting value. When every value is null, no entry passes the check below, so this first
        // value, itself null, is returned.
        T closest = CollectionsKt.first(values);
        Set<Map.Entry<SizeEnum, T>> entries = hashMap.entrySet();
        int closestDistance = Integer.MAX_VALUE;
        // Entries are visited in ascending size order and the check uses <=, so a later, larger
        // size replaces an equally distant one. With sm and lg set and to = md, both are 1 away
        // and lg's value is returned.
        for (Map.Entry<SizeEnum, T> entry : CollectionsKt.sortedWith(entries, new Comparator<Map.Entry<SizeEnum, T>>() {
            @Override
            public final int compare(Map.Entry<SizeEnum, T> first, Map.Entry<SizeEnum, T> second) {
                return ComparisonsKt.compareValues(first.getKey().ordinal(), second.getKey().ordinal());
            }
        })) {
            int distance = Math.abs(entry.getKey().ordinal() - to.ordinal());
            if (distance <= closestDistance && entry.getValue() != null) {
                closest = entry.getValue();
                closestDistance = distance;
            }
        }
        return closest;
    }

    public static final boolean hasAspectRatio(ExplicitlySizeable explicitlySizeable) {
        Intrinsics.checkNotNullParameter(explicitlySizeable, "<this>");
        return !explicitlySizeable.getAspectRatios().isEmpty();
    }

    public static final boolean isAspectRatioRequired(ImageComponent imageComponent) {
        Intrinsics.checkNotNullParameter(imageComponent, "<this>");
        // Requires at least one aspect ratio and a height or width of FIT_CONTENT; fixed sizes on
        // both axes give false.
        return !imageComponent.getAspectRatios().isEmpty() && (imageComponent.getRelativeSizes().getHeight() == RelativeSize.FIT_CONTENT || imageComponent.getRelativeSizes().getWidth() == RelativeSize.FIT_CONTENT);
    }

    public static final boolean isExplicitlySized(ExplicitlySizeable explicitlySizeable) {
        Intrinsics.checkNotNullParameter(explicitlySizeable, "<this>");
        return !explicitlySizeable.getContentWidth().isEmpty() || !explicitlySizeable.getContentHeight().isEmpty();
    }
}
