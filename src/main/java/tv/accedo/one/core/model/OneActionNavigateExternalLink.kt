package tv.accedo.one.core.model

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import android.os.Parcelable

/**
 * Navigate to external links.
 *
 * @param parameters The link parameter is the url of the external page to navigate to.
 *                   The templateParameters are optional.
 */
@Parcelize
@Serializable
@SerialName("NAVIGATE_TO_EXTERNAL_LINK")
@JsonClassDiscriminator("kind")
data class OneActionNavigateExternalLink(
    val parameters: Parameters,
): OneAction(), OneActionNavigate {

    /**
     * @param qrCodeUrl It is the url of the QR code image
     */
    @Parcelize
    @Serializable
    data class Parameters(
        val link: String,
        val qrCodeUrl: String = "",
        val templateParameters: HashMap<String, String> = hashMapOf()) : Parcelable

    companion object {
        /**
         * Wraps the arguments in Parameters so callers need not build the nested object. Kotlin
         * evaluates default arguments on each call, so every call that omits templateParameters
         * gets its own new empty map.
         */
        fun instance(link: String, qrCodeUrl: String = "", templateParameters: HashMap<String, String> = hashMapOf()) =
            OneActionNavigateExternalLink(Parameters(link, qrCodeUrl, templateParameters))
    }
}
