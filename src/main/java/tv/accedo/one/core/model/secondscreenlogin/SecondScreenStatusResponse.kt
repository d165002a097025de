/*
 * Holds a decoded second-screen login status; every property has a default, so any absent field
 * decodes as pending, with default code entry, default device info and a null result.
 */
package tv.accedo.one.core.model.secondscreenlogin

import kotlinx.serialization.Serializable
import tv.accedo.one.core.model.components.AuthResponse

@Serializable
data class SecondScreenStatusResponse(
    val codeEntry: CodeEntry = CodeEntry(),
    val primaryDeviceInfo: PrimaryDeviceInfo = PrimaryDeviceInfo(),
    val status: SecondScreenAuthStatus = SecondScreenAuthStatus.PENDING_SECOND_SCREEN_ACTION,
    val result: SecondScreenResult? = null,
) {


    /**
     * Wraps the auth response; because result defaults to null, callers must handle a reply that
     * carries none.
     */
    @Serializable
    data class SecondScreenResult(
        val authDetails: AuthResponse,
    )

    enum class SecondScreenAuthStatus {
        PENDING_SECOND_SCREEN_ACTION, CANCELED, EXPIRED, FLOW_COMPLETED
    }
}
