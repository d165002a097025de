/*
 * Groups a RelativeSize width and height, both required with no defaults.
 */
package tv.accedo.one.core.model.components

data class RelativeSizes(
    val width: RelativeSize,
    val height: RelativeSize,
)
