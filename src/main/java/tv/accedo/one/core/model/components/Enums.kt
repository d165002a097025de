package tv.accedo.one.core.model.components

import kotlinx.serialization.Serializable

/**
 * The direction in which a gradient fades out.
 */
enum class GradientDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT
}

/**
 * How a component takes its width or height: as much as its content needs, or all its parent gives.
 */
enum class RelativeSize {
    FIT_CONTENT,
    FILL_CONTAINER
}

/**
 * Where a component or its content sits along an axis.
 */
enum class RelativePosition {
    START,
    CENTER,
    END
}

/**
 * The text styles a text component can use.
 */
enum class TextClass {
    BODY,
    CALLOUT,
    CAPTION_1,
    CAPTION_2,
    FOOTNOTE,
    HEADLINE,
    SUBTITLE,
    TITLE,
    TITLE_1,
    TITLE_2,
    TITLE_3
}

/**
 * The sizes of an icon.
 */
enum class Size {
    SMALL,
    MEDIUM,
    LARGE
}

/**
 * The corner radius the theme gives to images and containers.
 */
@Serializable
enum class CornerRadius {
    NONE,
    SMALL,
    MEDIUM,
    LARGE
}

/**
 * The space between the items of a grid or slider, per screen size.
 */
data class Gutter(
    val horizontal: HashMap<SizeEnum, Int> = HashMap(),
    val vertical: HashMap<SizeEnum, Int> = HashMap()
)

/**
 * A slider that moves on by itself every [interval] milliseconds.
 */
data class AutoSlide(val interval: Long)
