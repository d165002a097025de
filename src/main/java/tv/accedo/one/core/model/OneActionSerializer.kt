package tv.accedo.one.core.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Hands a value on to [serializer] through the encoder and decoder, so that Json still sees the
 * polymorphic serializer underneath and reads its class discriminator.
 */
open class ForwardingSerializer<T>(private val serializer: KSerializer<T>) : KSerializer<T> {
    override val descriptor = serializer.descriptor

    override fun serialize(encoder: Encoder, value: T) = encoder.encodeSerializableValue(serializer, value)

    override fun deserialize(decoder: Decoder): T = decoder.decodeSerializableValue(serializer)
}

/**
 * The serializer that Kotlin properties of type OneAction use: the sealed serializer that the Java
 * class builds, decoding by its "kind".
 */
object OneActionSerializer : ForwardingSerializer<OneAction>(OneAction.Companion.serializer())
