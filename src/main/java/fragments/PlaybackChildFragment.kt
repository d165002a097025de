package fragments

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * A screen shown inside the player that takes over from playback: the player ends its item when one is attached.
 */
open class PlaybackChildFragment : Fragment() {
    private var onAttachListener: (() -> Unit)? = null

    /** Runs [listener] when this fragment is attached, or at once if it already is. */
    fun setOnAttachListener(listener: () -> Unit) {
        onAttachListener = listener
        if (isAdded) listener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachListener?.invoke()
    }
}
