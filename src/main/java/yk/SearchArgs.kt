package yk

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The search screen's argument: the [query] it starts with (none: empty).
 */
data class SearchArgs(val query: String = "") : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("query", query) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchArgs = SearchArgs(bundle.getString("query") ?: "")
    }
}
