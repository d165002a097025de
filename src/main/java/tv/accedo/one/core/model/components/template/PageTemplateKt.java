/*
 * Wraps a page template as a binding under root key "page". The map is the template's properties
 * plus an "id" entry set to the template id, or an empty map when the template or its properties
 * are null.
 */
package tv.accedo.one.core.model.components.template;

import binding.Bindable;
import binding.Bindables;

import java.util.Map;

import kotlin.collections.MapsKt;

import kotlin.TuplesKt;

public final class PageTemplateKt {
    public static final Bindable toBindable(PageTemplate pageTemplate) {
        Map properties;
        Map map;
        if (pageTemplate == null || (properties = pageTemplate.getProperties()) == null || (map = MapsKt.plus(properties, TuplesKt.to("id", pageTemplate.getId()))) == null) {
            map = MapsKt.emptyMap();
        }
        return Bindables.create("page", map);
    }
}
