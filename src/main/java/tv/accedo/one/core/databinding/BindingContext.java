package tv.accedo.one.core.databinding;

import app.config.BindingContextHelpers;
import app.config.ContentUtilsKt;
import app.config.DatePatternProvider;

import binding.Bindable;

import com.i18next.android.Operation;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import filters.DurationFilter;
import filters.MinutesFilter;
import filters.TranslateFilter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Regex;

import logging.Logger;

import kotlin.text.StringsKt;

import liqp.ParseSettings;
import liqp.Template;
import liqp.filters.Filter;
import liqp.filters.Date;

/**
 * Holds named values for liquid expressions. Each element's dictionary is stored under that
 * element's root key.
 */
public class BindingContext implements Serializable {
    public static final Companion Companion = new Companion(null);
    /**
     * Matches only an expression that is exactly one {{ }} around letters, digits and dots, with
     * optional outer whitespace. For example, " {{ user.name }} " matches, but "Hi {{ name }}"
     * does not.
     */
    public static final Regex singleVariablePattern = new Regex("^\\s*\\{\\{\\s*[a-zA-Z0-9.]*\\s*\\}\\}\\s*$");
    private static final String prefix = "{{";
    private static final String suffix = "}}";
    public final Map<String, Object> bindings;
    public final ParseSettings settings;

    /**
     * Entries are copied into this context's own map, so later changes to map are not seen. The
     * values themselves are shared.
     */
    public BindingContext(Map<String, ? extends Object> map) {
        this();
        this.bindings.putAll(map);
    }

    public BindingContext(Bindable... elements) {
        // Jackson otherwise throws when a bound object has no serializable properties, which would
        // make rendering such bindings fail.
        this.settings = new ParseSettings.Builder().withMapper(new ObjectMapper().configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)).build();
        // Insertion order is kept. A later element with the same root key replaces an earlier one,
        // and null elements are skipped.
        this.bindings = new LinkedHashMap<>();

        for (Bindable element : elements) {
            if (element != null) {
                this.bindings.put(element.getRootKey(), element.getDictionary());
            }
        }

    }

    /**
     * The expression is evaluated only when the check on '{' passes; otherwise it is returned
     * unchanged and defaultValue goes unused. A key with no value yields an empty string, not
     * defaultValue.
     */
    public final String resolve(String expression, String defaultValue) {
        String result = expression;
        if (StringsKt.contains(expression, '{', false)) {
            try {
                if (singleVariablePattern.matches(expression)) {
                    // A lone {{ key.path }} is looked up directly in the bindings instead of rendering a template
                    String keyPath = StringsKt.replace(expression, prefix, "", false);
                    keyPath = StringsKt.replace(keyPath, suffix, "", false);
                    keyPath = StringsKt.trim(keyPath).toString();
                    // A key path that still holds a {{ is evaluated first. That inner call falls
                    // back to an empty string rather than to this call's defaultValue.
                    if (StringsKt.contains(keyPath, prefix, false)) {
                        keyPath = this.resolve(keyPath);
                    }

                    Object value = ContentUtilsKt.getValueByKeyPath(this.getValues(), StringsKt.split(keyPath, new String[]{"."}, false, 0));
                    if (value != null) {
                        result = value.toString();
                        if (result == null) {
                            result = "";
                        }
                    } else {
                        result = "";
                    }
                } else {
                    result = Template.parse(expression, this.settings).render(this.bindings);
                }
            } catch (Exception e) {
                Logger.d("Failed to evaluate liquid expression '" + expression + "'. Returning default value of '" + defaultValue + "'.");
                result = defaultValue;
            }
        }

        return result;
    }

    public final String resolve(String expression) {
        return resolve(expression, "");
    }

    public final String translate(String key) {
        return translate(key, key, 1);
    }

    public final Map<String, Object> getValues() {
        return this.bindings;
    }

    public final <T extends Bindable> BindingContext withPayload(T element) {
        // Merging works on a new context built from a copy of these bindings, so this context's
        // own map is left unchanged.
        return BindingContextHelpers.mergeDictionary(new BindingContext(this.bindings), element);
    }

    public final <T extends BindingContext> BindingContext merge(T context) {
        return BindingContextHelpers.mergeContext(new BindingContext(this.bindings), context);
    }

    public final String translate(String key, String defaultValue, int count) {
        return TranslateFilter.Companion.getI18Next().t(key, new Operation.MultiPostProcessing(
                new Operation.Interpolation(this.bindings),
                new Operation.Plural(count),
                new Operation.DefaultValue(defaultValue)));
    }

    static {
        // Runs once when the class is initialized, so the date pattern and filters are in place
        // before any template is parsed here.
        Date.addDatePattern(DatePatternProvider.getDatePattern());
        Filter.registerFilter(new MinutesFilter());
        Filter.registerFilter(new DurationFilter());
        Filter.registerFilter(new TranslateFilter());
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // page

    /**
     * A copy of this context with [element] merged in; a null element gives a plain copy.
     */
    public final BindingContext withData(Bindable element) {
        return element == null ? new BindingContext(this.bindings) : withPayload(element);
    }

    /**
     * A copy of this context with the device values of [device] merged in.
     */
    public final BindingContext withDevice(BindingContext device) {
        return merge(device);
    }

    /**
     * [template] rendered against this context; an expression that fails renders empty.
     */
    public final String render(String template) {
        return resolve(template, "");
    }

    /**
     * [expression] resolved against this context, as resolve does.
     */
    public final String resolveTemplate(String expression) {
        return resolve(expression, "");
    }

    /**
     * [expression] resolved against this context, or [defaultValue] when that gives nothing.
     */
    public final String resolveOrDefault(String expression, String defaultValue) {
        String result = resolve(expression, defaultValue);
        return result.isEmpty() ? defaultValue : result;
    }

    /**
     * The translation of [key], interpolated with this context.
     */
    public final String localize(String key) {
        return translate(key);
    }

    /**
     * The values of this context by root key.
     */
    public final Map<String, Object> dictionary() {
        return this.bindings;
    }

    /**
     * The values of this context by root key.
     */
    public final Map<String, Object> getData() {
        return this.bindings;
    }

    /**
     * A copy of this context with [element] merged in.
     */
    public final BindingContext plus(Bindable element) {
        return withData(element);
    }

    /**
     * A copy of this context with [context] merged in; null gives a plain copy.
     */
    public final BindingContext plus(BindingContext context) {
        return context == null ? new BindingContext(this.bindings) : merge(context);
    }

    // playback

    /**
     * A copy of this context with item bound under its root key ("item"), replacing any item bound
     * before; without an item, the copy has none.
     */
    public final BindingContext withItem(Bindable item) {
        BindingContext context = new BindingContext(this.bindings);
        if (item != null) {
            context.bindings.put(item.getRootKey(), item.getDictionary());
        } else {
            context.bindings.remove("item");
        }
        return context;
    }

    // auth

    /** A copy of this context whose missing values are taken from fallback. */
    public final BindingContext withFallback(BindingContext fallback) {
        return fallback.merge(this);
    }
}
