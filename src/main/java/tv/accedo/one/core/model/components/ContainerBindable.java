/*
 * Exposes a container component to binding under the root key "container". The constructor takes
 * the container template's properties and builds the dictionary from them plus a "feed" entry from
 * the component's data. Lookups go through the Bindable default get.
 */
package tv.accedo.one.core.model.components;

import binding.Bindable;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

import kotlin.TuplesKt;

import tv.accedo.one.core.model.components.complex.ContainerComponent;
import tv.accedo.one.core.model.components.template.ContainerTemplate;

public final class ContainerBindable implements Bindable {
    private Map<String, ? extends Object> properties;
    private final String rootKey = "container";
    private Map<String, ? extends Object> dictionary;

    public ContainerBindable(ContainerComponent src) {
        Intrinsics.checkNotNullParameter(src, "src");
        ContainerTemplate containerTemplate = src.getContainerTemplate();
        Map<String, Object> properties;
        // Falls back to an empty map when the template or its properties are null, so the
        // dictionary then holds only the feed. A template property named "feed" is replaced, since
        // the right-hand map wins in plus.
        this.properties = (containerTemplate == null || (properties = containerTemplate.getProperties()) == null) ? MapsKt.emptyMap() : properties;
        // The template's properties, extended with the container's feed
        this.dictionary = MapsKt.plus(this.properties, MapsKt.mapOf(TuplesKt.to("feed", src.getData().getFeed())));
    }

    public Object get(Object obj, String key) {
        return Bindable.DefaultImpls.get(this, obj, key);
    }

    @Override
    public Map<String, Object> getDictionary() {
        return (Map<String, Object>) this.dictionary;
    }

    @Override
    public String getRootKey() {
        return this.rootKey;
    }

    public void setDictionary(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "<set-?>");
        this.dictionary = map;
    }
}
