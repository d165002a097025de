package co.cytero

/**
 * The build's switches, as BuildConfig.CONFIG holds them, named by their place; [interval] is in
 * seconds.
 */
data class ApplicationSettings(
    val option1: Boolean,
    val option2: Boolean,
    val option3: Boolean,
    val option4: Boolean,
    val option5: Boolean,
    val option6: Boolean,
    val option7: Boolean,
    val option8: Boolean,
    val option9: Boolean,
    val option10: Boolean,
    val option11: Boolean,
    val interval: Int,
    val appearance: Appearance,
    val option12: Boolean,
    val option13: Boolean,
) {
    enum class Appearance {
        Cytero,
    }
}
