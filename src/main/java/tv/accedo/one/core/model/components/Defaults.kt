/*
 * Holds the shared defaultValues instance, whose fields stand in for values the server omits. Each
 * field is built once, so every reader gets the same objects. The HashMap fields are mutable, so a
 * write into one of them changes the default for all readers.
 */
package tv.accedo.one.core.model.components

import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.basic.ButtonComponent
import tv.accedo.one.core.model.components.basic.DownloadButtonComponent
import tv.accedo.one.core.model.components.basic.IconComponent
import tv.accedo.one.core.model.components.basic.ImageComponent
import tv.accedo.one.core.model.components.layout.GroupComponent
import tv.accedo.one.core.model.components.template.ItemTemplate
import tv.accedo.one.core.model.components.template.PageTemplate
import tv.accedo.one.core.model.components.template.PageTemplates

/**
 * The values that components, templates and the navigation bar take when the server leaves a
 * field out.
 */
class Defaults {
    val action: OneAction? = null
    val emptyStringValue = ""
    val emptyChildrenList: List<OneComponent> = emptyList()
    /**
     * This must stay above itemTemplate. Kotlin initializes properties in declaration order, so
     * moving it below would hand itemTemplate a null component.
     */
    val unimplementedComponent = UnimplementedComponent("")
    val relativeSizes = RelativeSizes(RelativeSize.FILL_CONTAINER, RelativeSize.FIT_CONTENT)
    val margins = Margins()
    val weight = 0f
    /**
     * These maps are keyed by SizeEnum, and an empty map gives no per-size value.
     */
    val weightSum = HashMap<SizeEnum, Float>()
    val maxItems = HashMap<SizeEnum, Int>()
    val aspectRatios = HashMap<SizeEnum, String>()
    val contentWidth = HashMap<SizeEnum, Int>()
    val contentHeight = HashMap<SizeEnum, Int>()
    val gutter = Gutter()
    val relativePosition = RelativePosition.START
    val textClass = TextClass.BODY
    val whiteColor = OneColor("#FFFFFFFF")
    val transparentColor = OneColor("#00000000")
    /**
     * This reads transparentColor, which is why that field is declared above it.
     */
    val gradientProperty = GradientProperty(GradientDirection.UP, transparentColor)
    val imageGradients: List<ImageGradient> = emptyList()
    val contentMode = ImageComponent.ContentMode.SCALE_ASPECT_FILL
    val design = ButtonComponent.Design.PRIMARY
    val buttonIcon = ButtonComponent.ButtonIcon("", RelativePosition.START)
    val style = DownloadButtonComponent.Style.ICON
    val iconSubType = IconComponent.IconSubType.NORMAL
    val size = Size.MEDIUM
    val growth = GroupComponent.Growth.DOWN
    /**
     * All boolean defaults here are false.
     */
    val wrap = false
    val applyCornerRadius = false
    val autoplay = false
    val repeated = false
    val centerMode = false
    val loadMore = false
    val paginationIndicator = false
    /**
     * This uses unimplementedComponent from above, which therefore must already be initialized.
     */
    val itemTemplate = ItemTemplate("", unimplementedComponent, HashMap())
    val pageTemplates = PageTemplates(emptyMap())
    val scrollDirection = PageTemplate.ScrollDirection.VERTICAL
    val navigationBarStyle = NavigationBarTemplate.NavigationBarStyle.OPAQUE
    val navigationBarScrollBehavior = NavigationBarTemplate.NavigationBarScrollBehavior.FIXED
}

/**
 * This is the single instance, created when the file's class is loaded, that all defaults are read
 * from.
 */
val defaultValues = Defaults()
