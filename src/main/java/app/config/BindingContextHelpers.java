/*
 * Merges new values into a BindingContext's value map and reads typed values out of it by
 * dot-separated key paths. mergeContext and mergeDictionary change the context's own map in place
 * and return the same context. getUrl, getBlurhash and getColor first resolve any {{...}} template
 * in the path through the context, then split it on dots and look it up with ContentUtilsKt. They
 * log lookup or parse failures with Logger.w and return a fallback instead of throwing. The
 * platform getters resolve fixed templates, and getColorMap and getTheme fall back to defaults
 * when the stored value has the wrong type.
 */
package app.config;

import android.graphics.Color;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import kotlin.text.StringsKt;

import binding.KeyPathException;
import binding.ReadOnlyMap;
import binding.Bindable;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.Theme;

public final class BindingContextHelpers {
    /**
     * A null newContext leaves the context unchanged. Otherwise the merge result is computed
     * before the map is cleared; clearing first would make mergeMaps merge against an empty
     * source. The result is then copied back into the same map object, so anyone already holding
     * that map sees the merge.
     */
    public static final BindingContext mergeContext(BindingContext context, BindingContext newContext) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (newContext != null) {
            Map<String, Object> modifiedValues = mergeMaps(context.getValues(), newContext.getValues());
            context.getValues().clear();
            context.getValues().putAll(modifiedValues);
        }
        return context;
    }

    /**
     * Touches only the entry under the dictionary's root key; other top-level entries stay as they
     * are. A null dictionary returns the context unchanged.
     */
    public static final BindingContext mergeDictionary(BindingContext context, Bindable dictionary) {
        Map currentMap;
        Map dictionaryMap;
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (dictionary != null) {
            Object current = context.getValues().get(dictionary.getRootKey());
            if (current instanceof Map) {
                currentMap = (Map) current;
            } else {
                currentMap = null;
            }
            Object dict = dictionary.getDictionary();
            if (dict instanceof Map) {
                dictionaryMap = (Map) dict;
            } else {
                dictionaryMap = null;
            }
            // When either side isn't a currentMap, the dictionary value replaces the entry under its root
            // key wholesale.
            if (currentMap == null || dictionaryMap == null) {
                context.getValues().put(dictionary.getRootKey(), dictionary.getDictionary());
            } else {
                context.getValues().put(dictionary.getRootKey(), mergeMaps(currentMap, dictionaryMap));
            }
        }
        return context;
    }

    /** Deep-merges target into source; read-only maps are replaced rather than merged. */
    public static final Map<String, Object> mergeMaps(Map<String, ? extends Object> source, Map<String, ? extends Object> target) {
        Object result;
        Map newMap;
        Map currentMap;
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(target, "target");
        // If either side is a ReadOnlyMap, the target object itself is returned and source is
        // dropped entirely, so no deep merge happens at that level or below it.
        if ((source instanceof ReadOnlyMap) || (target instanceof ReadOnlyMap)) {
            return (Map<String, Object>) target;
        }
        // Works on a copy, so source is never modified. Keys that appear only in source carry over
        // as they are.
        Map modified = MapsKt.toMutableMap(source);
        for (Map.Entry newEntry : MapsKt.toMutableMap(target).entrySet()) {
            Object currentValue = source.get(newEntry.getKey());
            if (currentValue instanceof Map) {
                currentMap = (Map) currentValue;
            } else {
                currentMap = null;
            }
            Object newValue = target.get(newEntry.getKey());
            if (newValue instanceof Map) {
                newMap = (Map) newValue;
            } else {
                newMap = null;
            }
            // Example: source {a:{x:1,y:2}, b:1} and target {a:{y:3}, b:{z:1}} give {a:{x:1,y:3},
            // b:{z:1}}. Both values under a are maps, so they recurse; under b only the target
            // value is a map, so target's value wins. A null value in target also overwrites.
            if (currentMap == null || newMap == null) {
                result = newEntry.getValue();
            } else {
                result = mergeMaps(currentMap, newMap);
            }
            modified.put(newEntry.getKey(), result);
        }
        return modified;
    }

    /**
     * Returns the url of the first image in the list found at keyPath. If the list is empty, the
     * first image has no url, or the lookup fails, the original keyPath string is returned
     * unchanged. Only the failure case is logged.
     */
    public static final String getUrl(BindingContext context, String keyPath) {
        List images;
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(keyPath, "keyPath");
        try {
            // Paths containing "{{" are resolved as templates first. The result is split on "."
            // into segments, so "item.images" becomes ["item", "images"], which is passed to
            // getValueByKeyPath.
            Object value = ContentUtilsKt.getValueByKeyPath(context.getValues(), StringsKt.split((!StringsKt.contains(keyPath, "{{", false) ? keyPath : context.resolve(keyPath)), new String[]{"."}, false, 0));
            if (value instanceof List) {
                images = (List) value;
            } else {
                images = null;
            }
            if (images == null) {
                // Throwing here sends a missing or non-list value into the catch below, so it is
                // logged like any other failure. A first element that isn't a Map, or a url that
                // isn't a String, fails its cast and is caught the same way.
                throw new KeyPathException("KeyPath lookup for path '" + keyPath + "' has failed.", null, 2, null);
            }
            Map image = (Map) CollectionsKt.firstOrNull(images);
            if (image != null) {
                String url = (String) image.get("url");
                if (url != null) {
                    keyPath = url;
                }
            }
        } catch (Exception e) {
            Logger.w("KeyPath lookup for path '" + keyPath + "' has failed.");
        }
        return keyPath;
    }

    /**
     * Same lookup as getUrl, but returns null rather than the path when the lookup fails or the
     * first image has no blurhash.
     */
    public static final String getBlurhash(BindingContext context, String keyPath) {
        List images;
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(keyPath, "keyPath");
        String blurhash = null;
        try {
            Object value = ContentUtilsKt.getValueByKeyPath(context.getValues(), StringsKt.split((!StringsKt.contains(keyPath, "{{", false) ? keyPath : context.resolve(keyPath)), new String[]{"."}, false, 0));
            if (value instanceof List) {
                images = (List) value;
            } else {
                images = null;
            }
            if (images == null) {
                throw new KeyPathException("KeyPath lookup for path '" + keyPath + "' has failed.", null, 2, null);
            }
            Map image = (Map) CollectionsKt.firstOrNull(images);
            if (image != null) {
                blurhash = (String) image.get("blurhash");
            }
        } catch (Exception e) {
            Logger.w("KeyPath lookup for path '" + keyPath + "' has failed for blurhash string.");
        }
        return blurhash;
    }

    /**
     * Returns 0, which is fully transparent in ARGB, when the lookup fails, the value isn't a
     * String, or Color.parseColor rejects it.
     */
    public static final int getColor(BindingContext context, String keyPath) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(keyPath, "keyPath");
        int color = 0;
        try {
            Object value = ContentUtilsKt.getValueByKeyPath(context.getValues(), StringsKt.split((!StringsKt.contains(keyPath, "{{", false) ? keyPath : context.resolve(keyPath)), new String[]{"."}, false, 0));
            String colorString = null;
            if (value instanceof String) {
                colorString = (String) value;
            }
            if (colorString == null) {
                throw new KeyPathException("KeyPath lookup for path '" + keyPath + "' has failed.", null, 2, null);
            }
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            Logger.w("KeyPath lookup for path '" + keyPath + "' has failed during color parsing.");
        }
        return color;
    }

    /**
     * Unlike the getters above, nothing is caught here. A missing value, or one that isn't a Map,
     * gives an empty map.
     */
    public static final Map<String, Integer> getColorMap(BindingContext context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Map defaultColorMap = MapsKt.emptyMap();
        Object value = ContentUtilsKt.getValueByKeyPath(context.getValues(), StringsKt.split("colorMap", new String[]{"."}, false, 0));
        Map colorMap = value instanceof Map ? (Map) value : null;
        if (colorMap == null) {
            colorMap = defaultColorMap;
        }
        return colorMap;
    }

    /**
     * Each platform getter resolves a fixed template and falls back to "" when it does not
     * resolve.
     */
    public static final String getDevice(BindingContext context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return context.resolve("{{platform.device}}", "");
    }

    public static final String getModel(BindingContext context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return context.resolve("{{platform.model}}", "");
    }

    public static final String getOsVersion(BindingContext context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return context.resolve("{{platform.osVersion}}", "");
    }

    public static final int getResolutionWidth(BindingContext context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        int result = 0;
        try {
            // "1920x1080" gives 1920. Without an "x", substringBefore returns the "" passed here,
            // parseInt throws, and 0 is returned.
            result = Integer.parseInt(StringsKt.substringBefore(context.resolve("{{platform.resolution}}"), "x", ""));
        } catch (Exception e) {
        }
        return result;
    }

    public static final int getResolutionHeight(BindingContext context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        int result = 0;
        try {
            // "1920x1080" gives 1080. A missing "x" or non-numeric text leaves the result at 0.
            result = Integer.parseInt(StringsKt.substringAfter(context.resolve("{{platform.resolution}}"), "x", ""));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns a freshly built default Theme when the value under "theme" is absent or isn't a
     * Theme instance.
     */
    public static final Theme getTheme(BindingContext context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Theme defaultTheme = new Theme();
        Object value = ContentUtilsKt.getValueByKeyPath(context.getValues(), StringsKt.split("theme", new String[]{"."}, false, 0));
        Theme theme = value instanceof Theme ? (Theme) value : null;
        if (theme == null) {
            theme = defaultTheme;
        }
        return theme;
    }
}
