package tv.accedo.one.core.model.content

import kotlinx.serialization.KSerializer

/**
 * ContentItemSerializer as a Kotlin object, for `@Serializable(with = …)`: the serialization
 * plugin can only instantiate serializers written in Kotlin.
 */
object ContentItemKSerializer : KSerializer<ContentItem> by ContentItemSerializer.INSTANCE
