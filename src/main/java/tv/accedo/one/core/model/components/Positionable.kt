package tv.accedo.one.core.model.components

/**
 * A component laid out by its relative sizes, margins and weight in its parent.
 */
interface Positionable {
    val relativeSizes: RelativeSizes
    val margins: Margins
    val weight: Float
}
