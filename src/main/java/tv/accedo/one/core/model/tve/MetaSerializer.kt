package tv.accedo.one.core.model.tve

import tv.accedo.one.core.model.ForwardingSerializer

/**
 * The serializer that Kotlin properties of type Meta use: the sealed serializer that the Java class
 * builds.
 */
object MetaSerializer : ForwardingSerializer<Meta>(Meta.Companion.serializer())
