/*
 * Holds an image's data: a value string, a content mode, a list of gradients and a corner-radius
 * flag, along with relative sizes, margins and weight. It also holds the per-SizeEnum aspect
 * ratios and content width and height that ExplicitlySizeable requires. Every property but
 * visibility defaults from defaultValues.
 */
package tv.accedo.one.core.model.components.basic

import java.util.HashMap

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.ExplicitlySizeable
import tv.accedo.one.core.model.components.ImageGradient
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.defaultValues

/**
 * Since visibility has no default yet comes before applyCornerRadius, a caller that leaves earlier
 * parameters at their defaults must pass visibility by name; as a data class, equality compares
 * all fields, including the entries of the three maps.
 */
data class ImageComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    override val aspectRatios: HashMap<SizeEnum, String> = defaultValues.aspectRatios,
    override val contentWidth: HashMap<SizeEnum, Int> = defaultValues.contentWidth,
    override val contentHeight: HashMap<SizeEnum, Int> = defaultValues.contentHeight,
    val value: String = defaultValues.emptyStringValue,
    val contentMode: ContentMode = defaultValues.contentMode,
    val gradients: List<ImageGradient> = defaultValues.imageGradients,
    override val visibility: Condition?,
    val applyCornerRadius: Boolean = defaultValues.applyCornerRadius
) : OneComponent, ExplicitlySizeable, Positionable {
    /**
     * The two scaling modes; the one used when none is given comes from defaultValues.contentMode.
     */
    enum class ContentMode {
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_FIT
    }
}
