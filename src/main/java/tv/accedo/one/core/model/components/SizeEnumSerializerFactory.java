/*
 * Lazy initializer for SizeEnum's cached serializer. invoke builds a simple enum serializer over
 * every SizeEnum constant under the enum's qualified name, and INSTANCE is the one shared
 * initializer.
 */
package tv.accedo.one.core.model.components;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.EnumsKt;

import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.KSerializer;

final class SizeEnumSerializerFactory extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final SizeEnumSerializerFactory INSTANCE = new SizeEnumSerializerFactory();

    public SizeEnumSerializerFactory() {
        super(0);
    }

    @Override
    public final KSerializer<Object> invoke() {
        return (KSerializer) EnumsKt.createSimpleEnumSerializer("tv.accedo.one.core.model.components.SizeEnum", SizeEnum.values());
    }
}
