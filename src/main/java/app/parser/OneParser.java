package app.parser;

import android.app.Application;

import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import kotlinx.serialization.modules.SerializersModuleKt;

import tv.accedo.one.core.model.OneAction;
import tv.accedo.one.core.model.content.Advertisement;

/**
 * Holds the one Json that the app decodes the backend's documents with. Fields the app doesn't
 * know are skipped, and the models' serializers modules are installed, so an action of an unknown
 * kind decodes as OneActionUnknown and an advertisement of another type as VAST/VMAP.
 */
public final class OneParser {
    private final Application application;
    private final Json json;

    public OneParser(Application application) {
        this.application = application;
        this.json = JsonKt.Json(Json.Default, builder -> {
            builder.setIgnoreUnknownKeys(true);
            builder.setCoerceInputValues(true);
            builder.setLenient(true);
            builder.setSerializersModule(SerializersModuleKt.plus(OneAction.Companion.getSerializersModule(), Advertisement.Companion.getSerializersModule()));
            return Unit.INSTANCE;
        });
    }

    public Application getApplication() {
        return application;
    }

    public Json getJson() {
        return json;
    }
}
