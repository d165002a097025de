package plan

import android.view.View
import androidx.lifecycle.ViewModel
import tv.accedo.one.app.customview.textinput.OneInput

/**
 * Shared by the screens of the sign-in flow: holds the registration form's fields while they are
 * shown, so the plan step can read what the user entered.
 */
class PlanViewModel : ViewModel() {
    private val inputs = mutableListOf<OneInput>()

    /** Holds the form fields among [views]. */
    fun registerInputs(views: Sequence<View>) {
        inputs += views.filterIsInstance<OneInput>()
    }

    /** Drops the form fields among [views]; nothing when there are none. */
    fun unregisterInputs(views: Sequence<View>?) {
        views?.filterIsInstance<OneInput>()?.forEach { inputs.remove(it) }
    }

    override fun onCleared() = inputs.clear()
}
