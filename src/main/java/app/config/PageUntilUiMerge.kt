package app.config

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat

// Until the ui helper's ActivityExtensions additions are merged (then this file goes).
fun Context.dpToPx(dp: Int): Int = Math.round(dp * resources.displayMetrics.density)

fun View.getColor(id: Int): Int = ContextCompat.getColor(context, id)
