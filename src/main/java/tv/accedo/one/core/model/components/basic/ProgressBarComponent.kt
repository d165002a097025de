/*
 * Models a progress bar as an immutable component whose value, height and margins fall back to
 * shared defaults, while visibility must be passed, even if null.
 */
package tv.accedo.one.core.model.components.basic

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.defaultValues

data class ProgressBarComponent(
    override val id: String,
    val value: String = defaultValues.emptyStringValue,
    val height: Size = Size.MEDIUM,
    val margins: Margins = defaultValues.margins,
    override val visibility: Condition?
) : OneComponent {

    /**
     * Each height maps to a fixed Int, from SMALL at 3 up to LARGE at 10.
     */
    enum class Size(val value: Int) {
        SMALL(3),
        MEDIUM(5),
        LARGE(10)
    }

}
