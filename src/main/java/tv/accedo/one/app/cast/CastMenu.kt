package tv.accedo.one.app.cast

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteButton
import binding.GlobalContext
import com.goalcast.goalcast.R
import com.google.android.gms.cast.framework.CastButtonFactory

/**
 * The cast button of [activity]: a menu item in its toolbar while cast is available, or a route button of its
 * own layout. Tapping it lists the receivers to cast to.
 */
class CastMenu(private val activity: FragmentActivity, private val castViewModel: CastViewModel) {

    private var shown = false

    /** Adds the cast item to the activity's toolbar menu when cast is available; it stays hidden until [show]. */
    fun init() {
        if (!castViewModel.isCastAvailable) return
        val fragmentManager = activity.supportFragmentManager
        val menuFragment = fragmentManager.findFragmentByTag(TAG) as? CastMenuFragment
            ?: CastMenuFragment().also { fragmentManager.beginTransaction().add(it, TAG).commitNow() }
        if (shown) menuFragment.show()
    }

    /** Shows the cast item (once [init] has added it, or as soon as it does). */
    fun show() {
        shown = true
        (activity.supportFragmentManager.findFragmentByTag(TAG) as? CastMenuFragment)?.show()
    }

    /** Makes [button] list the receivers to cast to. */
    fun attachTo(button: MediaRouteButton) {
        CastButtonFactory.setUpMediaRouteButton(activity, button)
    }

    /** Contributes the cast item, a route button, to its activity's options menu. */
    class CastMenuFragment : Fragment() {
        private var visible = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            visible = savedInstanceState?.getBoolean(KEY_VISIBLE) ?: false
            setHasOptionsMenu(true)
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putBoolean(KEY_VISIBLE, visible)
        }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            val button = MediaRouteButton(requireContext())
            CastButtonFactory.setUpMediaRouteButton(requireContext(), button)
            menu.add(Menu.NONE, R.id.media_route_menu_item, Menu.NONE, GlobalContext.translate("cast.title", "Cast", 1)).apply {
                actionView = button
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                isVisible = visible
            }
        }

        fun show() {
            visible = true
            activity?.invalidateOptionsMenu()
        }

        private companion object {
            const val KEY_VISIBLE = "visible"
        }
    }

    private companion object {
        const val TAG = "CastMenu"
    }
}
