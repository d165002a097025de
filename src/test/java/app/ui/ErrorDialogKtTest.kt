/*
 * Shows the error and link dialogs in a Robolectric AppCompatActivity and reads back the rendered
 * views. A ConfigRepository built on the bundled S3 config supplies the feature settings.
 * Translations seeded into TranslationCache during construction supply every asserted text. After
 * each show or click, the main looper is idled so the fragment transaction runs before views are
 * looked up. The last test checks the application's global platform bindings and its theme id.
 */
package app.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.config.repository.ConfigRepository
import app.dialog.LinkDialog
import app.dialog.MessageDialog
import app.parser.OneParser
import app.remote.ApiResult
import app.remote.ConfigApi
import app.remote.ResponseHandler
import app.remote.RetrofitFactory
import app.remote.S3ConfigService
import app.remote.ServiceVariation
import app.resources.StyleIds
import app.userdata.UserSettings
import binding.GlobalContext
import com.goalcast.goalcast.R
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parsing.ParserAdapter
import storage.PreferencesStorage
import translations.TranslationCache
import tv.accedo.one.app.OneApplication
import tv.accedo.one.core.network.NetworkErrorCodes

@RunWith(RobolectricTestRunner::class)
class ErrorDialogKtTest {
    private val application = RuntimeEnvironment.getApplication()
    private val parser = OneParser(application)
    // No request leaves the test: the S3 config is the bundled one and the other services go unused.
    private val variation = ServiceVariation(application, "goalcast", "stub", "http://127.0.0.1:9/{{app.apiHash}}", "unused")
    /**
     * The S3 config service reads the bundled raw resource, so refreshS3Config works with nothing
     * listening at the unreachable address.
     */
    private val repository = ConfigRepository(
        application, ResponseHandler(), S3ConfigService(application, parser, R.raw.bundled_s3_config),
        RetrofitFactory(ParserAdapter(parser), variation, OkHttpClient()).createService(ConfigApi::class.java),
        PreferencesStorage(application, parser.json), UserSettings(application), variation, "en"
    )
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    init {
        // This runs before any dialog reads translations. The titles, messages and button labels
        // asserted below all come from this JSON.
        TranslationCache.put(
            "en", "translations",
            """{
              "button":{"dismiss":"Dismiss","backToBrowse":"Back to browsing"},
              "error":{
                "networkConnection":{"title":"No connection","message":"Check your internet connection."},
                "entitlementRequired":{"title":"Subscription required","message":"Subscribe to watch this video.","button":"Subscribe"}
              }
            }"""
        )
    }

    /**
     * Shows the dialog for a Failure with the given code and a null payload, tagged error. It then
     * idles the main looper so the fragment is attached; requireView throws if its view does not
     * exist yet.
     */
    private fun show(code: NetworkErrorCodes): View {
        ErrorDialogKt.showActivityErrorDialog(activity, repository, ApiResult.Failure<Any>(code, null), "error")
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag("error") as MessageDialog).requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun noConnectionShowsTheNetworkMessageWithADismissButton() {
        val view = show(NetworkErrorCodes.NO_CONNECTION)

        assertEquals("No connection", view.text(R.id.dialog_title))
        assertEquals("Check your internet connection.", view.text(R.id.dialog_message))
        assertEquals("Dismiss", view.text(R.id.dialog_button_primary))
        // A network error offers only one action, so the secondary button must not be shown.
        assertFalse(view.findViewById<Button>(R.id.dialog_button_secondary)!!.isShown)
        assertNotNull(view.findViewById<ImageView>(R.id.dialog_icon)!!.drawable)

        // Clicking the primary button dismisses the dialog. After idling, no fragment remains
        // under the tag.
        view.findViewById<Button>(R.id.dialog_button_primary)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("error"))
    }

    @Test
    fun entitlementRequiredOffersToSubscribeWhenPurchasesAreOn() {
        // Loads the bundled S3 config first. The purchase offer asserted below depends on the
        // features it turns on.
        runBlocking { repository.refreshS3Config() }
        var action: String? = null
        // Captures the action text the dialog posts under MessageDialog.REQUEST_KEY when a button
        // is clicked.
        activity.supportFragmentManager.setFragmentResultListener(MessageDialog.REQUEST_KEY, activity) { _, result ->
            action = result.getString(MessageDialog.KEY_ACTION)
        }
        val view = show(NetworkErrorCodes.ENTITLEMENT_REQUIRED)

        assertEquals("Subscription required", view.text(R.id.dialog_title))
        assertEquals("Subscribe to watch this video.", view.text(R.id.dialog_message))
        assertEquals("Subscribe", view.text(R.id.dialog_button_primary))
        assertEquals("Back to browsing", view.text(R.id.dialog_button_secondary))

        view.findViewById<Button>(R.id.dialog_button_primary)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The primary button must post subscribe as its action.
        assertEquals("subscribe", action)
    }

    @Test
    fun linkDialogShowsTheLinkAndItsQrCode() {
        ErrorDialogKt.showLinkDialog(activity, "http://127.0.0.1/activate?code=ABC123", "Sign in on another device")
        shadowOf(Looper.getMainLooper()).idle()
        // The link dialog is found by type rather than by tag, and exactly one must be attached.
        val view = activity.supportFragmentManager.fragments.filterIsInstance<LinkDialog>().single().requireView()

        assertEquals("Sign in on another device", view.text(R.id.dialog_title))
        assertEquals("http://127.0.0.1/activate?code=ABC123", view.text(R.id.link_dialog_link))
        val qr = (view.findViewById<ImageView>(R.id.link_dialog_qr)!!.drawable as BitmapDrawable).bitmap
        val size = activity.resources.getDimensionPixelSize(R.dimen.link_dialog_qr_size)
        // The QR bitmap must be exactly the link_dialog_qr_size dimension wide, in pixels.
        assertEquals(size, qr.width)
        // The code is drawn in the theme's heading colour on its page background.
        val colours = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }.toSet()
        // The set must hold exactly these two colours. Any third shade, such as from smoothing
        // edges, fails the comparison.
        assertEquals(setOf(activity.getColor(R.color.pageHeadingForeground), activity.getColor(R.color.pageBackground)), colours)
    }

    @Test
    fun theAppPostsItsPlatformAndItsThemeKeepsItsNumber() {
        // Robolectric builds the application class declared in the manifest, so the app's own
        // startup code has run.
        assertTrue(application is OneApplication)
        val metrics = application.resources.displayMetrics
        // platform.resolution is formatted as the display's pixel width, then x, then its height.
        assertEquals("${metrics.widthPixels}x${metrics.heightPixels}", GlobalContext.resolve("{{platform.resolution}}"))
        assertEquals("mobile", GlobalContext.resolve("{{platform.device}}"))
        // The app-wide network flag must read true under Robolectric.
        assertEquals(true, OneApplication.isNetworkAvailable.value)
        assertEquals(R.style.AppTheme, StyleIds.THEME_STYLE)
        // StyleIds.THEME_STYLE must point to the AppTheme style both by id and by resource entry
        // name.
        assertEquals("AppTheme", application.resources.getResourceEntryName(StyleIds.THEME_STYLE))
    }
}
