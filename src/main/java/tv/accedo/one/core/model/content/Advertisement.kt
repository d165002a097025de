/*
 * Models ad configurations as a sealed polymorphic hierarchy, and the companion constants name the
 * known type strings. A decoder given serializersModule picks the subclass from the serialized
 * class discriminator.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

@Serializable
sealed class Advertisement {
    companion object {
        const val TYPE_GOOGLE_IMA_DAI = "GOOGLE_IMA_DAI"
        const val TYPE_VAST_1 = "VAST_1"
        const val TYPE_VAST_2 = "VAST_2"
        const val TYPE_VAST_3 = "VAST_3"
        const val TYPE_VAST_4 = "VAST_4"
        const val TYPE_VMAP = "VMAP"

        val serializersModule = SerializersModule {
            polymorphic(Advertisement::class) {
                subclass(AdvertisementGoogleImaDai::class)
                // Any other type is read as VAST/VMAP
                defaultDeserializer { AdvertisementVastVmap.serializer() }
            }
        }
    }

    /**
     * Every subclass must supply a label, and AdvertisementVastVmap defaults it to an empty
     * string.
     */
    abstract val label: String
}
