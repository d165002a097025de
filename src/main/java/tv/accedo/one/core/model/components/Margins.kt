/*
 * Holds margins for each side, each mapping SizeEnum keys to integers and starting empty.
 */
package tv.accedo.one.core.model.components

import java.util.HashMap

data class Margins(
    val left: HashMap<SizeEnum, Int> = HashMap(),
    val top: HashMap<SizeEnum, Int> = HashMap(),
    val right: HashMap<SizeEnum, Int> = HashMap(),
    val bottom: HashMap<SizeEnum, Int> = HashMap()
)
