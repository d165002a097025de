@file:JvmName("KindDiscriminator")

package tv.accedo.one.core.model

import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The "kind" discriminator annotation that the Java serializers here attach to their descriptors;
 * Java can't build an instance of a Kotlin annotation itself.
 */
fun kindDiscriminator(): JsonClassDiscriminator = JsonClassDiscriminator("kind")
