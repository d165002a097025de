package features

import app.config.FeatureFlags
import tv.accedo.one.core.model.config.GenericFeatureConfig
import tv.accedo.one.core.model.config.S3Config

/** The first enabled IAP feature of this S3 config, or null. */
fun S3Config.findEnabledIap(): GenericFeatureConfig? = FeatureFlags.findEnabledIap(this)
