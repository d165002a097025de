/*
 * Builds a PageResponse from a served page's JSON tree by reading it by hand. Both entry points
 * end in a new PageDecoder, which decodes item templates, then container templates, then page
 * templates, and last the page component, whose templates and containers are looked up by id in
 * those maps. Components are decoded recursively by their "type" string. Small helpers read each
 * field and fall back to a default when a key is absent or has the wrong JSON shape. Missing or
 * mistyped objects and arrays read as empty, so chained lookups never meet a null.
 */
@file:JvmName("PageParser")

package app.parser

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.AutoSlide
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.GradientDirection
import tv.accedo.one.core.model.components.GradientProperty
import tv.accedo.one.core.model.components.Gutter
import tv.accedo.one.core.model.components.ImageGradient
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.NavigationBar
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.components.OneColor
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.RelativeSize
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.UnimplementedComponent
import tv.accedo.one.core.model.components.basic.ButtonComponent
import tv.accedo.one.core.model.components.basic.DownloadButtonComponent
import tv.accedo.one.core.model.components.basic.IconComponent
import tv.accedo.one.core.model.components.basic.ImageComponent
import tv.accedo.one.core.model.components.basic.ProgressBarComponent
import tv.accedo.one.core.model.components.basic.TextComponent
import tv.accedo.one.core.model.components.complex.ContainerCollection
import tv.accedo.one.core.model.components.complex.ContainerComponent
import tv.accedo.one.core.model.components.complex.PageComponent
import tv.accedo.one.core.model.components.complex.PageResponse
import tv.accedo.one.core.model.components.complex.PageResponseTemplates
import tv.accedo.one.core.model.components.data.GridComponent
import tv.accedo.one.core.model.components.data.MultiViewComponent
import tv.accedo.one.core.model.components.data.SliderComponent
import tv.accedo.one.core.model.components.defaultValues
import tv.accedo.one.core.model.components.layout.GroupComponent
import tv.accedo.one.core.model.components.layout.StackComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate
import tv.accedo.one.core.model.components.template.ItemTemplate
import tv.accedo.one.core.model.components.template.ItemTemplateRule
import tv.accedo.one.core.model.components.template.PageTemplate
import tv.accedo.one.core.model.components.template.PageTemplates

/**
 * Decodes a served page: {"pageComponent": ..., "templates": {"pageTemplates" | "containerTemplates" |
 * "itemTemplates": {id: template}}}. The component models are plain classes, so the JSON tree is read by hand:
 * components by their "type" and the models' property names, per-size maps keyed by SizeEnum names, templates
 * referred to by id.
 */
fun OneParser.parsePage(text: String): PageResponse = parsePage(json.parseToJsonElement(text))

/** Decodes a served page from its JSON tree. */
fun OneParser.parsePage(element: JsonElement): PageResponse = PageDecoder(json).page(element.obj())

/**
 * A new decoder is made for each parsePage call, so its state belongs to a single page.
 */
private class PageDecoder(private val json: Json) {
    // Assigned at the start of page; rule() reads it, so calling component() on a decoder before
    // page() has run throws UninitializedPropertyAccessException once a rule is reached.
    private lateinit var itemTemplates: Map<String, ItemTemplate>

    fun page(root: JsonObject): PageResponse {
        val templates = root["templates"].obj()
        // Item templates come first because container template rules and component rules resolve
        // their item template by id through itemTemplates.
        itemTemplates = templates["itemTemplates"].obj().mapValues { (id, it) -> itemTemplate(id, it.obj()) }
        // Container templates must exist before the page's containers are built, because each
        // container looks its templates up by id in this map.
        val containerTemplates = templates["containerTemplates"].obj().mapValues { (id, it) -> containerTemplate(id, it.obj()) }
        val pageTemplates = templates["pageTemplates"].obj().mapValues { (id, it) -> pageTemplate(id, it.obj()) }
        val page = root["pageComponent"].obj()
        // Each entry of pageTemplates.template maps a raw size key to a page template id, and ids
        // with no decoded template are dropped. For example, {"xs": "p1", "md": "nope"} gives only
        // xs -> p1 when only p1 exists.
        val pageComponent = PageComponent(
            id = page.string("id"),
            pageTemplates = PageTemplates(
                page["pageTemplates"].obj()["template"].obj().entries
                    .mapNotNull { (size, id) -> pageTemplates[id.string()]?.let { size to it } }.toMap()
            ),
            containerCollections = page["containerCollections"].list().map { element ->
                val collection = element.obj()
                // A collection's containers resolve against containerTemplates, and its visibility
                // is null unless the JSON holds an object there.
                ContainerCollection(
                    id = collection.string("id"),
                    componentId = collection.string("componentId"),
                    containers = collection["containers"].list().map { container(it.obj(), containerTemplates) },
                    visibility = collection.condition("visibility")
                )
            }
        )
        // All three template maps are returned whole, including templates the page component never
        // refers to.
        return PageResponse(pageComponent, PageResponseTemplates(pageTemplates, containerTemplates, itemTemplates))
    }

    // A template id that names no decoded template gives a null template; the feed comes from
    // data.feed and is empty when absent.
    private fun container(container: JsonObject, templates: Map<String, ContainerTemplate>) = ContainerComponent(
        id = container.string("id"),
        containerTemplate = templates[container.string("containerTemplate")],
        emptyFeedTemplate = templates[container.string("emptyFeedTemplate")],
        data = ContainerComponent.Data(container["data"].obj().string("feed"))
    )

    // The component falls back to defaultValues.unimplementedComponent only when the key is
    // absent; a present non-object value reads as an empty object and decodes as
    // UnimplementedComponent.
    private fun pageTemplate(id: String, template: JsonObject) = PageTemplate(
        id = id,
        component = template["component"]?.let { component(it.obj()) } ?: defaultValues.unimplementedComponent,
        scrollDirection = template.enum("scrollDirection", defaultValues.scrollDirection),
        properties = template.properties(),
        navigationBar = NavigationBar(
            template["navigationBar"].obj()["templates"].list().map {
                // Unlike the hand-read fields, navigation bar templates go through the kotlinx
                // serializer, which throws when an entry does not fit NavigationBarTemplate.
                json.decodeFromJsonElement(NavigationBarTemplate.serializer(), it)
            }
        )
    )

    // Rules are decoded through rule(), so their item templates must already be in itemTemplates.
    private fun containerTemplate(id: String, template: JsonObject) = ContainerTemplate(
        id = id,
        component = template["component"]?.let { component(it.obj()) } ?: defaultValues.unimplementedComponent,
        itemTemplateRules = template["itemTemplateRules"].list().map { rule(it.obj()) },
        properties = template.properties()
    )

    // Aspect ratios stay as the raw strings per size; entries that are not primitives become empty
    // strings, not omissions.
    private fun itemTemplate(id: String, template: JsonObject) = ItemTemplate(
        id = id,
        component = template["component"]?.let { component(it.obj()) } ?: defaultValues.unimplementedComponent,
        aspectRatios = template.sizes("aspectRatios") { it.string() }
    )

    // An unknown itemTemplate id falls back to defaultValues.itemTemplate instead of null, so
    // every rule has a template.
    private fun rule(rule: JsonObject) = ItemTemplateRule(
        id = rule.string("id"),
        templateWeights = rule.sizes("templateWeights") { it.float() },
        condition = rule.condition("condition"),
        properties = rule.properties(),
        itemTemplate = itemTemplates[rule.string("itemTemplate")] ?: defaultValues.itemTemplate,
        visibility = rule.condition("visibility")
    )

    // Reads id and visibility once, then picks a constructor by "type". The arguments are
    // positional, so their order must match each component's constructor. A missing or unknown
    // type gives UnimplementedComponent with only the id, and its children are not decoded.
    // Numeric fields go through int(), so "maxLines": 2.7 reads as 2.
    fun component(c: JsonObject): OneComponent {
        val id = c.string("id")
        val visibility = c.condition("visibility")
        val d = defaultValues
        return when (c.string("type")) {
            "text" -> TextComponent(
                id, c.relativeSizes(), c.margins("margins"), c.float("weight", d.weight), c.string("value"),
                c.enum("textClass", d.textClass), c.color("color", d.whiteColor), c.int("maxLines", Int.MAX_VALUE),
                c.enum("alignment", d.relativePosition), visibility
            )
            "image" -> ImageComponent(
                id, c.relativeSizes(), c.margins("margins"), c.float("weight", d.weight), c.sizes("aspectRatios") { it.string() },
                c.sizes("contentWidth") { it.int() }, c.sizes("contentHeight") { it.int() }, c.string("value"),
                c.enum("contentMode", d.contentMode),
                c["gradients"].list().map {
                    // Each gradient entry is read as an object; a non-object entry reads as empty
                    // and yields all defaults.
                    val gradient = it.obj()
                    // Defaults are direction UP and size 1f. The color stays a raw string here,
                    // unlike the OneColor fields elsewhere.
                    ImageGradient(gradient.enum("direction", GradientDirection.UP), gradient.string("color"), gradient.float("size", 1f))
                },
                visibility, c.boolean("applyCornerRadius", d.applyCornerRadius)
            )
            "button" -> ButtonComponent(
                id, c.relativeSizes(), c.margins("margins"), c.float("weight", d.weight), c.string("value"),
                c.enum("textClass", d.textClass), c.enum("alignment", d.relativePosition), c.enum("design", d.design),
                c.buttonIcon(), c.action(), visibility
            )
            "downloadButton" -> DownloadButtonComponent(
                id, c.relativeSizes(), c.margins("margins"), c.float("weight", d.weight), c.string("value"),
                c.enum("textClass", d.textClass), c.enum("alignment", d.relativePosition), c.enum("design", d.design),
                c.enum("style", d.style), c.buttonIcon(), c.action(), visibility
            )
            "icon" -> IconComponent(
                id, c.margins("margins"), c.string("value"), c.enum("subType", d.iconSubType), c.enum("size", d.size),
                c.color("color", d.transparentColor), visibility
            )
            "progressBar" -> ProgressBarComponent(
                id, c.string("value"), c.enum("height", ProgressBarComponent.Size.MEDIUM), c.margins("margins"), visibility
            )
            "group" -> GroupComponent(
                id, c.relativeSizes(), c.margins("margins"), c.float("weight", d.weight), c.children(), c.action(),
                c.margins("paddings"), c.enum("growth", d.growth), c.enum("gravity", d.relativePosition),
                c.enum("alignment", d.relativePosition), c.boolean("wrap", d.wrap), c.color("backgroundColor", d.transparentColor),
                c["gradientProperty"]?.obj()?.let {
                    // The default applies only when the key is absent. A present non-object value
                    // reads as an empty object and gives GradientProperty(UP, transparent), not
                    // d.gradientProperty.
                    GradientProperty(it.enum("direction", GradientDirection.UP), it.color("color", d.transparentColor))
                } ?: d.gradientProperty,
                visibility, c.boolean("applyCornerRadius", d.applyCornerRadius)
            )
            "stack" -> StackComponent(
                id, c.relativeSizes(), c.margins("margins"), c.float("weight", d.weight), c.children(), c.action(),
                c.sizes("aspectRatios") { it.string() }, c.sizes("contentWidth") { it.int() }, c.sizes("contentHeight") { it.int() },
                visibility, c.boolean("applyCornerRadius", d.applyCornerRadius)
            )
            "grid" -> GridComponent(
                id, c.relativeSizes(), c.margins("margins"), c.float("weight", d.weight), c.rules(),
                c.sizes("weightSum") { it.float() }, c.gutter(), c.sizes("maxItems") { it.int() }, c.boolean("loadMore", d.loadMore),
                visibility
            )
            "slider" -> SliderComponent(
                id, c.relativeSizes(), c.margins("margins"), c.float("weight", d.weight), c.rules(), c.margins("contentInset"),
                c.sizes("weightSum") { it.float() }, c.gutter(), c.boolean("autoplay", d.autoplay),
                c["autoSlide"]?.obj()?.let { AutoSlide(it["interval"]?.primitive()?.longOrNull ?: 0L) },
                c.boolean("repeated", d.repeated), c.boolean("centerMode", d.centerMode), c.sizes("maxItems") { it.int() },
                c.boolean("paginationIndicator", d.paginationIndicator), visibility
            )
            "multiView" -> MultiViewComponent(
                id, c.relativeSizes(), c.margins("margins"), c.float("weight", d.weight), c.rules(), c.margins("paddings"),
                c["component"]?.let { component(it.obj()) } ?: d.unimplementedComponent, c.string("feed"), c.string("viewTitle"),
                visibility
            )
            else -> UnimplementedComponent(id)
        }
    }

    // Recurses into component(), so the call depth follows the JSON's nesting depth.
    private fun JsonObject.children() = this["children"].list().map { component(it.obj()) }

    // A component's rules sit under the key "itemTemplates", an array of rule objects that is
    // separate from the page's template map.
    private fun JsonObject.rules() = this["itemTemplates"].list().map { rule(it.obj()) }

    // The action is present only for a JSON object. It is decoded by the serializer, which throws
    // on an object that does not fit OneAction.
    private fun JsonObject.action(): OneAction? =
        this["action"]?.takeIf { it is JsonObject }?.let { json.decodeFromJsonElement(OneAction.Companion.serializer(), it) }

    // Non-object values give null rather than an error. Object values go through the serializer
    // and throw if they do not fit Condition.
    private fun JsonObject.condition(key: String): Condition? =
        this[key]?.takeIf { it is JsonObject }?.let { json.decodeFromJsonElement(Condition.serializer(), it) }

    // Only an absent key gives defaultValues.relativeSizes. A present non-object value gives
    // FILL_CONTAINER width and FIT_CONTENT height.
    private fun JsonObject.relativeSizes(): RelativeSizes = this["relativeSizes"]?.obj()?.let {
        RelativeSizes(it.enum("width", RelativeSize.FILL_CONTAINER), it.enum("height", RelativeSize.FIT_CONTENT))
    } ?: defaultValues.relativeSizes

    // Each side is a per-size map of ints, so a side with no readable sizes is an empty map.
    private fun JsonObject.margins(key: String): Margins = this[key]?.obj()?.let {
        Margins(it.sizes("left") { v -> v.int() }, it.sizes("top") { v -> v.int() }, it.sizes("right") { v -> v.int() }, it.sizes("bottom") { v -> v.int() })
    } ?: Margins()

    // As with margins, an absent key gives the no-argument Gutter, and a present one gives
    // per-size maps that may be empty.
    private fun JsonObject.gutter(): Gutter = this["gutter"]?.obj()?.let {
        Gutter(it.sizes("horizontal") { v -> v.int() }, it.sizes("vertical") { v -> v.int() })
    } ?: Gutter()

    // An icon object without a position gets START; its value is empty when absent.
    private fun JsonObject.buttonIcon(): ButtonComponent.ButtonIcon = this["icon"]?.obj()?.let {
        ButtonComponent.ButtonIcon(it.string("value"), it.enum("position", RelativePosition.START))
    } ?: defaultValues.buttonIcon

    // Null, JSON null, an empty string or a non-primitive value all fall back to the default, so
    // "" never reaches OneColor.
    private fun JsonObject.color(key: String, default: OneColor): OneColor =
        this[key]?.primitive()?.contentOrNull?.takeIf { it.isNotEmpty() }?.let { OneColor(it) } ?: default

    // A null property becomes "" at the top level, because the map's values must be non-null.
    // Nulls nested inside maps or lists stay null.
    private fun JsonObject.properties(): Map<String, Any> =
        this["properties"].obj().mapValues { (_, value) -> value.plain() ?: "" }
}

/**
 * Turns null and any non-object into an empty object, so lookups like root["templates"].obj()["x"]
 * always have a receiver.
 */
private fun JsonElement?.obj(): JsonObject = this as? JsonObject ?: JsonObject(emptyMap())

/**
 * Null and non-arrays become an empty list, so map() over an absent array gives nothing.
 */
private fun JsonElement?.list(): List<JsonElement> = this as? JsonArray ?: emptyList()

private fun JsonElement.primitive(): JsonPrimitive? = this as? JsonPrimitive

/**
 * JSON null maps to "" rather than its content text, and objects or arrays map to "". A number
 * gives its literal text, e.g. 5 -> "5".
 */
private fun JsonElement.string(): String = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: ""

/**
 * Tries an integer first, then truncates a float toward zero: 3.9 -> 3, -1.5 -> -1. Anything
 * non-numeric gives null.
 */
private fun JsonElement.int(): Int? = primitive()?.intOrNull ?: primitive()?.floatOrNull?.toInt()

private fun JsonElement.float(): Float? = primitive()?.floatOrNull

private fun JsonObject.string(key: String): String = this[key]?.string() ?: ""

/**
 * Used for maxLines, with the caller's default for absent or unreadable values.
 */
private fun JsonObject.int(key: String, default: Int): Int = this[key]?.int() ?: default

/**
 * Returns the default for absent, non-numeric, object or array values.
 */
private fun JsonObject.float(key: String, default: Float): Float = this[key]?.float() ?: default

/**
 * Reads a JSON boolean or a string that parses strictly as one. Other values, such as 1 or "yes",
 * give the default.
 */
private fun JsonObject.boolean(key: String, default: Boolean): Boolean =
    this[key]?.primitive()?.let { it.booleanOrNull ?: it.content.toBooleanStrictOrNull() } ?: default

/**
 * Matches enum constant names ignoring case, so "fill_container" finds FILL_CONTAINER. An
 * unmatched or absent value gives the default.
 */
private inline fun <reified E : Enum<E>> JsonObject.enum(key: String, default: E): E =
    this[key]?.string()?.let { name -> enumValues<E>().firstOrNull { it.name.equals(name, ignoreCase = true) } } ?: default

/** A per-size map: keys are SizeEnum names (xs..xxl); unknown sizes and unreadable values are left out. */
private fun <T : Any> JsonObject.sizes(key: String, value: (JsonElement) -> T?): HashMap<SizeEnum, T> {
    // A new map is returned on each call, and it is empty when the key is absent or not an object.
    val sizes = HashMap<SizeEnum, T>()
    this[key].obj().forEach { (size, element) ->
        val sizeEnum = SizeEnum.values().firstOrNull { it.name == size } ?: return@forEach
        // Entries whose converter returns null are left out, so {"a-size": "x"} read with int()
        // adds nothing.
        value(element)?.let { sizes[sizeEnum] = it }
    }
    return sizes
}

/** Plain Kotlin values (strings, numbers, booleans, maps, lists) for template properties. */
private fun JsonElement.plain(): Any? = when (this) {
    is JsonNull -> null
    is JsonPrimitive -> if (isString) content else booleanOrNull ?: longOrNull ?: floatOrNull ?: content
    is JsonObject -> mapValues { it.value.plain() }
    is JsonArray -> map { it.plain() }
}
