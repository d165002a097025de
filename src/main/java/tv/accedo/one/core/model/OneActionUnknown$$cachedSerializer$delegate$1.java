package tv.accedo.one.core.model;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;

import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.internal.ObjectSerializer;

import kotlinx.serialization.json.JsonClassDiscriminator;

final class OneActionUnknown$$cachedSerializer$delegate$1 extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final OneActionUnknown$$cachedSerializer$delegate$1 INSTANCE = new OneActionUnknown$$cachedSerializer$delegate$1();

    public OneActionUnknown$$cachedSerializer$delegate$1() {
        super(0);
    }

    @Override // functions.Function0
    public final KSerializer<Object> invoke() {
        // INSTANCE is read lazily, after class initialization has set it. The serial name here is
        // the fully qualified class name.
        return new ObjectSerializer<>("tv.accedo.one.core.model.OneActionUnknown", OneActionUnknown.INSTANCE, new Annotation[]{KindDiscriminator.kindDiscriminator()});
    }
}
