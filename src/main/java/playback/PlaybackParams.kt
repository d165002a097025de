package playback

import android.os.Bundle
import androidx.navigation.NavArgs
import tv.accedo.one.core.model.ItemSearchParams

/**
 * The arguments of the player destination: the item to play, its type and which episode of a show or season.
 */
data class PlaybackParams(
    val contentId: String,
    val contentType: String,
    val searchParams: ItemSearchParams? = null
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString(KEY_CONTENT_ID, contentId)
        putString(KEY_CONTENT_TYPE, contentType)
        putParcelable(KEY_SEARCH_PARAMS, searchParams)
    }

    companion object {
        private const val KEY_CONTENT_ID = "contentId"
        private const val KEY_CONTENT_TYPE = "contentType"
        private const val KEY_SEARCH_PARAMS = "searchParams"

        /**
         * The arguments in [bundle]; a missing id or type is empty.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): PlaybackParams {
            bundle.classLoader = PlaybackParams::class.java.classLoader
            return PlaybackParams(
                bundle.getString(KEY_CONTENT_ID).orEmpty(),
                bundle.getString(KEY_CONTENT_TYPE).orEmpty(),
                bundle.getParcelable(KEY_SEARCH_PARAMS)
            )
        }
    }
}
