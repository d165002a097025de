/*
 * Stand-in for the i18next-android library, which no registry serves: a small working replacement
 * with only the members this app calls, written from its callers. Not the library's code.
 */
package com.i18next.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A resource store of translations per language and namespace, and the lookup over it. A key is
 * "namespace:path" or just "path" in the default namespace; a path is either a flat key of the
 * namespace or dot-separated keys into nested objects. With a count other than 1 the key's
 * "_plural" form is tried first. "{{name}}" in a text is replaced by the interpolation value at
 * that key path.
 */
public final class I18Next {
    public static final String DEFAULT_NAMESPACE = "translations";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\{\\s*([^}\\s]+)\\s*\\}\\}");

    private final Map<String, Map<String, JSONObject>> resources = new HashMap<>();
    private String language = "";

    public synchronized void setLanguage(String language) {
        this.language = language;
    }

    public synchronized void clear(String language) {
        resources.remove(language);
    }

    public synchronized void load(String language, String namespace, String json) throws JSONException {
        Map<String, JSONObject> namespaces = resources.get(language);
        if (namespaces == null) {
            namespaces = new HashMap<>();
            resources.put(language, namespaces);
        }
        namespaces.put(namespace, new JSONObject(json));
        if (this.language.isEmpty()) {
            this.language = language;
        }
    }

    public synchronized String t(String key, Operation operation) {
        List<Operation> operations = new ArrayList<>();
        flatten(operation, operations);
        Map<String, Object> values = null;
        Integer count = null;
        String defaultValue = null;
        for (Operation op : operations) {
            if (op instanceof Operation.Interpolation) {
                values = ((Operation.Interpolation) op).values;
            } else if (op instanceof Operation.Plural) {
                count = ((Operation.Plural) op).count;
            } else if (op instanceof Operation.DefaultValue) {
                defaultValue = ((Operation.DefaultValue) op).value;
            }
        }
        String text = null;
        // The "_plural" key is tried whenever the count is not 1, in every language, unlike
        // i18next, which picks plural forms by the plural rules of the current language.
        if (count != null && count != 1) {
            text = lookup(key + "_plural");
        }
        if (text == null) {
            text = lookup(key);
        }
        if (text == null) {
            text = defaultValue;
        }
        if (text == null) {
            return null;
        }
        Map<String, Object> bound = values == null ? new HashMap<>() : new HashMap<>(values);
        if (count != null && !bound.containsKey("count")) {
            bound.put("count", count);
        }
        return interpolate(text, bound);
    }

    private static void flatten(Operation operation, List<Operation> into) {
        if (operation instanceof Operation.MultiPostProcessing) {
            for (Operation op : ((Operation.MultiPostProcessing) operation).operations) {
                flatten(op, into);
            }
        } else if (operation != null) {
            into.add(operation);
        }
    }

    private String lookup(String key) {
        String namespace = DEFAULT_NAMESPACE;
        String path = key;
        int colon = key.indexOf(':');
        if (colon > 0) {
            namespace = key.substring(0, colon);
            path = key.substring(colon + 1);
        }
        Map<String, JSONObject> namespaces = resources.get(language);
        JSONObject node = namespaces == null ? null : namespaces.get(namespace);
        if (node == null) {
            return null;
        }
        Object flat = node.opt(path);
        if (flat instanceof String) {
            return (String) flat;
        }
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            node = node.optJSONObject(parts[i]);
            if (node == null) {
                return null;
            }
        }
        Object leaf = node.opt(parts[parts.length - 1]);
        return leaf instanceof String ? (String) leaf : null;
    }

    private static String interpolate(String text, Map<String, Object> values) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object value = valueAt(values, matcher.group(1));
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? matcher.group() : String.valueOf(value)));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static Object valueAt(Map<String, Object> values, String path) {
        Object current = values;
        for (String part : path.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        return current;
    }
}
