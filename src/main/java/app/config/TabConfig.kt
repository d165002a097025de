package app.config

import tv.accedo.one.core.model.config.S3Config

/**
 * Whether a TV-provider account is enabled, which puts the provider's logo in the tablet menu.
 */
val S3Config.hasTveAccount: Boolean get() = FeatureFlags.hasTveAccount(this)
