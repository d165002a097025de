package util

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.config.ContentUtilsKt

/**
 * Runs [block] once this view has been laid out with a size.
 */
fun View.afterMeasured(block: View.() -> Unit) {
    if (isLaidOut && width > 0) return block()
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (width > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        }
    })
}

/**
 * The first descendant of this view (depth first) of class [type], or null.
 */
fun <T : View> View.findChildOfType(type: Class<T>): T? {
    if (type.isInstance(this)) return type.cast(this)
    if (this is ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).findChildOfType(type)?.let { return it }
    }
    return null
}

/**
 * A view id for this component id: the same positive id for the same string.
 */
fun String.toViewId(): Int = hashCode() and 0x00FFFFFF or 0x01000000

/**
 * The value at [keyPath] in this map (or list, or bindable), or null.
 */
fun Any?.valueForKeyPath(keyPath: List<String>): Any? = this?.let { ContentUtilsKt.getValueByKeyPath(it, keyPath) }
