/*
 * Wraps a color string; the Int constructor converts ARGB through ColorParser.
 */
package tv.accedo.one.core.model.components

import app.config.ColorParser

data class OneColor(val colorValue: String) {
    constructor(argb: Int) : this(ColorParser.toArgbHex(argb))
}
