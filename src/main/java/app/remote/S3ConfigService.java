/*
 * S3ConfigApi implementation that decodes the S3Config from a bundled raw resource with the
 * parser's Json instance instead of fetching it. The decoded object is returned directly, so the
 * call completes without suspending and the continuation is unused. Malformed JSON in the resource
 * makes decodeFromString throw.
 */
package app.remote;

import android.app.Application;

import app.config.ActivityExtensions;
import app.parser.OneParser;

import kotlin.coroutines.Continuation;

import tv.accedo.one.core.model.config.S3Config;

public final class S3ConfigService implements S3ConfigApi {
    public final Application application;
    public final OneParser oneParser;
    public final int resourceId;

    @Override
    public Object getS3Config(String url, Continuation<? super S3Config> continuation) {
        // The url is ignored; the config comes from the bundled raw resource
        return this.oneParser.getJson().decodeFromString(S3Config.Companion.serializer(), ActivityExtensions.readRawResource(this.application, this.resourceId));
    }

    public S3ConfigService(Application application, OneParser oneParser, int resourceId) {
        this.application = application;
        this.oneParser = oneParser;
        this.resourceId = resourceId;
    }
}
