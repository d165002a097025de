package tv.accedo.one.core.model.config

import kotlinx.serialization.KSerializer

/**
 * OneTranslationsSerializer as a Kotlin object, for `@Serializable(with = …)`: the serialization
 * plugin can only instantiate serializers written in Kotlin.
 */
object OneTranslationsKSerializer : KSerializer<OneTranslations> by OneTranslationsSerializer.INSTANCE
