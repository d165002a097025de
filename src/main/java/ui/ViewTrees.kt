package ui

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.goalcast.goalcast.R

/**
 * The nearest ancestor of [view] that holds a component (tagged R.id.tag_component), or null.
 */
fun getParentView(view: View): View? {
    var parent = view.parent as? View
    while (parent != null && parent.getTag(R.id.tag_component) == null) parent = parent.parent as? View
    return parent
}

/**
 * The coroutine scope of [view]'s lifecycle owner (its fragment's view, else its activity), or null.
 */
fun lifecycleScope(view: View): LifecycleCoroutineScope? =
    (ViewTreeLifecycleOwner.get(view) ?: view.context as? LifecycleOwner)?.lifecycleScope
