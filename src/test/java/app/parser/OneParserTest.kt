/*
 * Decodes JSON fixtures with the app's configured Json instance from OneParser. The tests check
 * that the S3 config, core config, menu, playback and download models carry the fields the app
 * reads. The fixtures also hold an undeclared section and a menu action of an unmapped kind, to
 * show that decoding tolerates both. One test decodes the same menu with a bare Json to show that
 * the fallback comes from the parser's own setup.
 */
package app.parser

import app.config.ContentUtilsKt.isDownloadExpired
import kotlinx.serialization.SerializationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.accedo.one.core.model.OneActionNavigatePage
import tv.accedo.one.core.model.OneActionSearch
import tv.accedo.one.core.model.OneActionUnknown
import tv.accedo.one.core.model.config.AppState
import tv.accedo.one.core.model.config.OneConfig
import tv.accedo.one.core.model.config.OneMenu
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.model.content.DownloadDescriptor
import tv.accedo.one.core.model.content.PlaybackDescriptor

@RunWith(RobolectricTestRunner::class)
class OneParserTest {
    private val json = OneParser(RuntimeEnvironment.getApplication()).json

    /**
     * The extra unknownSection must be skipped without failing the decode.
     */
    private val s3Config = """{"app":{"status":"MAINTENANCE"},"apiConfiguration":{"pageSize":12},
        "general":{"legal":{"termsAndConditions":{"version":"3"}}},
        "features":{"iap":[{"enabled":true,"key":"amazon"}],"cast":[{"enabled":true,"key":"cast"}]},
        "unknownSection":{"x":1}}"""

    /**
     * The second item puts its query under params rather than parameters. The third uses a kind
     * that no action maps to, so it must fall back to OneActionUnknown.
     */
    private val menu = """{"mobile":{"menus":[{"id":"main","items":[
        {"id":"home","display":{"title":"menu.home"},
         "action":{"kind":"NAVIGATE_TO_PAGE","parameters":{"pageId":"home"}}},
        {"id":"find","action":{"kind":"SEARCH","params":{"query":"goal"}}},
        {"id":"later","action":{"kind":"SOMETHING_NEWER","parameters":{}}}]}]}}"""

    @Test
    fun decodesS3ConfigFieldsTheAppReads() {
        val config = json.decodeFromString(S3Config.serializer(), s3Config)
        assertEquals(AppState.Status.MAINTENANCE, config.app.status)
        assertEquals(12, config.apiConfiguration.pageSize)
        assertEquals("3", config.general.legal.termsAndConditions.version)
        assertEquals("amazon", config.features.iap.single { it.enabled }.key)
        assertTrue(config.features.cast.single().enabled)
    }

    @Test
    fun renamedFieldIsNotRead() {
        val renamed = s3Config.replace("\"pageSize\"", "\"page_size\"")
        // With the key renamed to page_size, pageSize is not read. The test expects 20 where the
        // fixture says 12.
        assertEquals(20, json.decodeFromString(S3Config.serializer(), renamed).apiConfiguration.pageSize)
    }

    @Test
    fun decodesCoreConfig() {
        val config = json.decodeFromString(OneConfig.serializer(), """{"pages":{"HOME":"home-page"},
            "featureConfig":{"playback":{"stillWatching":{"enabled":true,"inactivityThreshold":"90s"}}},
            "theme":{"cornerRadius":"SMALL"}}""")
        assertEquals("home-page", config.pages[OneConfig.PAGE_HOME])
        // The text 90s is exposed in milliseconds: 90 seconds times 1000 gives 90_000.
        assertEquals(90_000L, config.featureConfig.playback.stillWatching.inactivityThresholdMillis)
    }

    @Test
    fun menuActionsDecodeByKindAndUnknownKindsFallBack() {
        val items = json.decodeFromString(OneMenu.serializer(), menu).mobile.menus.single().items
        assertEquals("menu.home", items[0].display.title)
        assertEquals("home", (items[0].action as OneActionNavigatePage).parameters.pageId)
        // A freshly built instance compares equal, so the search action compares by value, with
        // the query goal read from params.
        assertEquals(OneActionSearch.instance("goal"), items[1].action)
        // assertSame requires the one shared OneActionUnknown instance, not an equal copy.
        assertSame(OneActionUnknown.INSTANCE, items[2].action)
    }

    @Test(expected = SerializationException::class)
    fun unknownKindFailsWithoutTheParsersModule() {
        // A bare Json that only ignores unknown keys still throws on SOMETHING_NEWER. So the
        // fallback to OneActionUnknown depends on the parser's configuration, not on the models
        // alone.
        kotlinx.serialization.json.Json { ignoreUnknownKeys = true }.decodeFromString(OneMenu.serializer(), menu)
    }

    @Test
    fun decodesPlaybackDescriptor() {
        val descriptor = json.decodeFromString(PlaybackDescriptor.serializer(), """{
            "playbackInfo":{"videoStreams":[{"url":"http://127.0.0.1/v.m3u8","streamType":"HLS"}],
                            "advertisements":[{"type":"VMAP","label":"pre"}]},
            "refs":{"next":"catalog/item/2","beacon":"playback/beacon"},
            "watched":{"progress":{"seconds":42}}}""")
        // Each list holds exactly one entry, so single() also checks the count.
        assertEquals("http://127.0.0.1/v.m3u8", descriptor.playbackInfo.videoStreams.single().url)
        assertEquals("pre", descriptor.playbackInfo.advertisements.single().label)
        assertEquals("catalog/item/2", descriptor.refs.next)
        assertEquals(42, descriptor.watched.progress.seconds)
    }

    @Test
    fun aDownloadWithoutAnExpiryEpochDoesNotExpire() {
        // The descriptor sets only an expiresAt text. isDownloadExpired must report false at the
        // current time.
        val descriptor = json.decodeFromString(DownloadDescriptor.serializer(), """{"validity":{"expiresAt":"2099-12-31T00:00:00Z"}}""")
        assertFalse(isDownloadExpired(descriptor, System.currentTimeMillis()))
    }
}
