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

/**
 * Extension helpers over a BindingContext's value map. Most typed getters catch lookup failures
 * and return a fallback instead of throwing.
 */
public final class BindingContextHelpers {
    /**
     * Merges newContext's values into this context in place and returns the same instance. A null
     * newContext leaves it unchanged.
     */
    public static final BindingContext mergeContext(BindingContext $this$mergeContext, BindingContext newContext) {
        Intrinsics.checkNotNullParameter($this$mergeContext, "<this>");
        if (newContext != null) {
            // The merge is computed before clear() because it reads the receiver's current values.
            Map<String, Object> modifiedValues = mergeMaps($this$mergeContext.getValues(), newContext.getValues());
            $this$mergeContext.getValues().clear();
            $this$mergeContext.getValues().putAll(modifiedValues);
        }
        return $this$mergeContext;
    }

    /**
     * Places the dictionary under its root key, deep-merging it with a map already there. A null
     * dictionary does nothing.
     */
    public static final BindingContext mergeDictionary(BindingContext $this$mergeDictionary, Bindable dictionary) {
        Map map;
        Map map2;
        Intrinsics.checkNotNullParameter($this$mergeDictionary, "<this>");
        if (dictionary != null) {
            Object current = $this$mergeDictionary.getValues().get(dictionary.getRootKey());
            if (current instanceof Map) {
                map = (Map) current;
            } else {
                map = null;
            }
            Object dict = dictionary.getDictionary();
            if (dict instanceof Map) {
                map2 = (Map) dict;
            } else {
                map2 = null;
            }
            // When either side isn't a map, the dictionary value replaces the entry under its root
            // key wholesale.
            if (map == null || map2 == null) {
                $this$mergeDictionary.getValues().put(dictionary.getRootKey(), dictionary.getDictionary());
            } else {
                $this$mergeDictionary.getValues().put(dictionary.getRootKey(), mergeMaps(map, map2));
            }
        }
        return $this$mergeDictionary;
    }

    /** Deep-merges target into source; read-only maps are replaced rather than merged. */
    public static final Map<String, Object> mergeMaps(Map<String, ? extends Object> source, Map<String, ? extends Object> target) {
        Object result;
        Map newMap;
        Map currentMap;
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(target, "target");
        // A read-only map on either side makes the target win outright, with no recursion into it.
        if ((source instanceof ReadOnlyMap) || (target instanceof ReadOnlyMap)) {
            return (Map<String, Object>) target;
        }
        Map modified = MapsKt.toMutableMap(source);
        for (Map.Entry newEntry : MapsKt.toMutableMap(target).entrySet()) {
            // Nested values are read from source and target, not from the merged result. A key
            // holding a map on both sides is merged recursively; otherwise the target value
            // replaces it.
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
     * Returns the "url" of the image map found at keyPath. On any failure, including a value that
     * isn't a list, a warning is logged and the original keyPath string is returned.
     */
    public static final String getUrl(BindingContext $this$url, String keyPath) {
        List images;
        Intrinsics.checkNotNullParameter($this$url, "<this>");
        Intrinsics.checkNotNullParameter(keyPath, "keyPath");
        try {
            Object value = ContentUtilsKt.getValueByKeyPath($this$url.getValues(), StringsKt.split((!StringsKt.contains(keyPath, "{{", false) ? keyPath : BindingContext.resolve$default($this$url, keyPath, (String) null, 2, (Object) null)), new String[]{"."}, false, 0));
            if (value instanceof List) {
                images = (List) value;
            } else {
                images = null;
            }
            if (images == null) {
                throw new KeyPathException("KeyPath lookup for path '" + keyPath + "' has failed.", null, 2, null);
            }
            // A non-map element throws ClassCastException here, which the catch below also logs.
            Map image = (Map) CollectionsKt.firstOrNull(images);
            if (image != null) {
                String url = (String) image.get("url");
                // A missing or null "url" leaves keyPath unchanged and logs no warning.
                if (url != null) {
                    keyPath = url;
                }
            }
        } catch (Exception e) {
            Logger.warn("KeyPath lookup for path '" + keyPath + "' has failed.");
        }
        return keyPath;
    }

    /**
     * Same lookup as getUrl, but yields the "blurhash" string, or null on failure or when the
     * entry is absent.
     */
    public static final String getBlurhash(BindingContext $this$blurhash, String keyPath) {
        List images;
        Intrinsics.checkNotNullParameter($this$blurhash, "<this>");
        Intrinsics.checkNotNullParameter(keyPath, "keyPath");
        String blurhash = null;
        try {
            Object value = ContentUtilsKt.getValueByKeyPath($this$blurhash.getValues(), StringsKt.split((!StringsKt.contains(keyPath, "{{", false) ? keyPath : BindingContext.resolve$default($this$blurhash, keyPath, (String) null, 2, (Object) null)), new String[]{"."}, false, 0));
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
            Logger.warn("KeyPath lookup for path '" + keyPath + "' has failed for blurhash string.");
        }
        return blurhash;
    }

    /**
     * Returns 0 when the value is missing, isn't a string, or is rejected by Color.parseColor; the
     * failure is logged.
     */
    public static final int getColor(BindingContext $this$color, String keyPath) {
        Intrinsics.checkNotNullParameter($this$color, "<this>");
        Intrinsics.checkNotNullParameter(keyPath, "keyPath");
        int color = 0;
        try {
            Object value = ContentUtilsKt.getValueByKeyPath($this$color.getValues(), StringsKt.split((!StringsKt.contains(keyPath, "{{", false) ? keyPath : BindingContext.resolve$default($this$color, keyPath, (String) null, 2, (Object) null)), new String[]{"."}, false, 0));
            String colorString = null;
            if (value instanceof String) {
                colorString = (String) value;
            }
            if (colorString == null) {
                throw new KeyPathException("KeyPath lookup for path '" + keyPath + "' has failed.", null, 2, null);
            }
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            Logger.warn("KeyPath lookup for path '" + keyPath + "' has failed during color parsing.");
        }
        return color;
    }

    public static final Map<String, Integer> getColorMap(BindingContext $this$colorMap) {
        Intrinsics.checkNotNullParameter($this$colorMap, "<this>");
        Map defaultColorMap = MapsKt.emptyMap();
        String keyPath = "colorMap";
        // The literal has no "{{", so "colorMap" is always looked up as written.
        if (StringsKt.contains("colorMap", "{{", false)) {
            keyPath = BindingContext.resolve$default($this$colorMap, "colorMap", (String) null, 2, (Object) null);
        }
        Object value = ContentUtilsKt.getValueByKeyPath($this$colorMap.getValues(), StringsKt.split(keyPath, new String[]{"."}, false, 0));
        Object obj = null;
        if (value instanceof Map) {
            obj = value;
        }
        Map colorMap = (Map) obj;
        // A missing or non-map value falls back to defaultColorMap. Entries are not checked to be
        // Integers.
        if (colorMap == null) {
            colorMap = defaultColorMap;
        }
        return colorMap;
    }

    public static final String getDevice(BindingContext $this$device) {
        Intrinsics.checkNotNullParameter($this$device, "<this>");
        return $this$device.resolve("{{platform.device}}", "");
    }

    public static final String getModel(BindingContext $this$model) {
        Intrinsics.checkNotNullParameter($this$model, "<this>");
        return $this$model.resolve("{{platform.model}}", "");
    }

    public static final String getOsVersion(BindingContext $this$osVersion) {
        Intrinsics.checkNotNullParameter($this$osVersion, "<this>");
        return $this$osVersion.resolve("{{platform.osVersion}}", "");
    }

    /**
     * Any resolution or parse failure yields 0 and is not logged.
     */
    public static final int getResolutionWidth(BindingContext $this$resolutionWidth) {
        Intrinsics.checkNotNullParameter($this$resolutionWidth, "<this>");
        int result = 0;
        try {
            result = Integer.parseInt(StringsKt.substringBefore(BindingContext.resolve$default($this$resolutionWidth, "{{platform.resolution}}", (String) null, 2, (Object) null), "x", ""));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same fallback as getResolutionWidth: 0 on any failure, not logged.
     */
    public static final int getResolutionHeight(BindingContext $this$resolutionHeight) {
        Intrinsics.checkNotNullParameter($this$resolutionHeight, "<this>");
        int result = 0;
        try {
            result = Integer.parseInt(StringsKt.substringAfter(BindingContext.resolve$default($this$resolutionHeight, "{{platform.resolution}}", (String) null, 2, (Object) null), "x", ""));
        } catch (Exception e) {
        }
        return result;
    }

    public static final Theme getTheme(BindingContext $this$theme) {
        Intrinsics.checkNotNullParameter($this$theme, "<this>");
        Theme defaultTheme = new Theme();
        String keyPath = "theme";
        if (StringsKt.contains("theme", "{{", false)) {
            keyPath = BindingContext.resolve$default($this$theme, "theme", (String) null, 2, (Object) null);
        }
        Object value = ContentUtilsKt.getValueByKeyPath($this$theme.getValues(), StringsKt.split(keyPath, new String[]{"."}, false, 0));
        Object obj = null;
        // Only an already-built Theme instance is accepted. A raw map stored at "theme" falls back
        // to the default theme.
        if (value instanceof Theme) {
            obj = value;
        }
        Theme theme = (Theme) obj;
        if (theme == null) {
            theme = defaultTheme;
        }
        return theme;
    }
}
