package consent

import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin

/**
 * Creates the consent plugin of the S3 config's consentManagement feature. The app has no consent
 * plugin module, so it creates none, and nothing waits for consent.
 */
class ConsentManagementFactory {
    fun createPlugin(): ConsentManagementPlugin? = null

    /** The consent plugin; as [createPlugin]. */
    fun create(): ConsentManagementPlugin? = createPlugin()
}
