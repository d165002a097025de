/*
 * Converts Retrofit bodies with the Json held by OneParser. Page responses use OneParser's own
 * page parsing, and every other type is decoded and encoded through the serializer that the Json's
 * serializers module finds for the Java type.
 */
package parsing

import app.parser.OneParser
import app.parser.parsePage
import java.lang.reflect.Type
import kotlinx.serialization.serializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import tv.accedo.one.core.model.components.complex.PageResponse

/**
 * Retrofit's converter for the backend's JSON, through the app's one Json in [OneParser].
 */
class ParserAdapter(private val oneParser: OneParser) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // The type is compared by exact class, so only a declared PageResponse takes this path;
        // use closes the body after it is read.
        if (type == PageResponse::class.java) return Converter<ResponseBody, PageResponse> { body -> body.use { oneParser.parsePage(it.string()) } }
        val serializer = oneParser.json.serializersModule.serializer(type)
        return Converter<ResponseBody, Any?> { body -> body.use { oneParser.json.decodeFromString(serializer, it.string()) } }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody>? {
        // Returning null lets Retrofit fall through to a later converter, so RequestBody
        // parameters are sent as given.
        if (type == RequestBody::class.java) return null
        val serializer = oneParser.json.serializersModule.serializer(type)
        return Converter<Any?, RequestBody> { value -> oneParser.json.encodeToString(serializer, value).toRequestBody(JSON) }
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
