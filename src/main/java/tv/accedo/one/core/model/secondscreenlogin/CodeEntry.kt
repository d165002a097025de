package tv.accedo.one.core.model.secondscreenlogin

import kotlinx.serialization.Serializable

/**
 * The code that the user enters on the other device.
 */
@Serializable
data class CodeEntry(val code: String = "")
