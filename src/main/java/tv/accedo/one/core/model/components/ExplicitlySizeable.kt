package tv.accedo.one.core.model.components

/**
 * A component whose size can be given per screen size, as aspect ratios or content dimensions.
 */
interface ExplicitlySizeable {
    val aspectRatios: HashMap<SizeEnum, String>
    val contentWidth: HashMap<SizeEnum, Int>
    val contentHeight: HashMap<SizeEnum, Int>
}
