/*
 * Holds an icon's data: a value string, a subtype, a size, a color and margins, each defaulting
 * from defaultValues except the required visibility. Unlike the button, margins is a plain
 * property here, and the type implements only OneComponent.
 */
package tv.accedo.one.core.model.components.basic

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneColor
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Size
import tv.accedo.one.core.model.components.defaultValues

data class IconComponent(
    override val id: String,
    val margins: Margins = defaultValues.margins,
    val value: String = defaultValues.emptyStringValue,
    val subType: IconSubType = defaultValues.iconSubType,
    val size: Size = defaultValues.size,
    val color: OneColor = defaultValues.transparentColor,
    override val visibility: Condition?
) : OneComponent {
    /**
     * The two icon kinds; the one used when none is given comes from defaultValues.iconSubType.
     */
    enum class IconSubType {
        NORMAL,
        PG
    }
}
