/*
 * Builds a tab bar from the configured menus and gives each item whose action resolves to a
 * destination its own NavHostFragment, tagged by list and index. Switching tabs attaches the
 * chosen host and detaches the others in one back-stack transaction named after the default tab.
 * bind must run first. It resets all state, fills the menu through populateMenu, and installs a
 * selection listener and a back stack listener. The selected host's NavController and its current
 * destination id are published through LiveData. When the back stack loses its default-tab entry,
 * restoreSelection selects the first primary item again.
 */
package app.navigation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import binding.ConditionEvaluator
import binding.GlobalContext
import app.config.MenuIds
import app.config.deviceType
import app.config.hasTveAccount
import app.config.isTablet
import app.config.popToRoot
import app.config.primaryMenu
import app.config.resolveMenuList
import app.config.secondaryMenu
import app.config.repository.ConfigRepository
import navigation.NavigationListener
import navigation.withTabAnimations
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.OneActionNavigate
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.OneActionNavigatePage
import tv.accedo.one.core.model.config.MenuItem

class NavigationTabController(
    private val configRepository: ConfigRepository,
    private val navigationListenerFactory: NavigationListener.Factory,
) {
    private val navControllerData: MutableLiveData<NavController> = MutableLiveData()
    private val destinationIdData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Maps a menu item id to its host's tag. Only items with a resolved destination get an entry,
     * so a missing tag means the item just runs its action.
     */
    private val fragmentTags: SparseArray<String> = SparseArray()
    /**
     * Holds the action of every menu item, whether or not it has a host.
     */
    private val actions: SparseArray<OneAction> = SparseArray()
    /**
     * Set only when the first primary item has a host; otherwise it stays 0, and defaultTag is
     * then looked up under id 0.
     */
    private var firstItemId: Int = 0
    private var lastClickMillis: Long = 0L
    private var selectedTag: String? = null
    private var defaultTag: String? = null
    /**
     * True while the selected tab is the default tab. It keeps restoreSelection from reselecting
     * the first item on every later back stack change.
     */
    private var isSelectionSynced: Boolean = false
    /**
     * Kept so that a later bind can remove it before adding a new one.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    val navController: LiveData<NavController> get() = navControllerData
    val destinationIdLiveData: LiveData<Int> get() = destinationIdData

    fun findNavHostFragment(menuItem: MenuItem, fragmentManager: FragmentManager): NavHostFragment? {
        val menuId = MenuIds.toId(menuItem.id)
        val tag = fragmentTags[menuId]
        val fragment = fragmentManager.findFragmentByTag(tag)
        // The safe cast yields null instead of throwing when the tagged fragment is not a
        // NavHostFragment.
        return fragment as? NavHostFragment
    }

    fun bind(
        oneNavigationView: TopNavigation,
        fragmentManager: FragmentManager,
        containerViewId: Int,
        navigationResId: Int,
        defaultTabId: Int
    ) {
        val context = oneNavigationView.context
        // The old listeners are removed before items are rebuilt, and all state is reset, so a
        // rebind starts empty.
        oneNavigationView.setListener(null)
        backStackListener?.let { fragmentManager.removeOnBackStackChangedListener(it) }
        oneNavigationView.clearItems()
        fragmentTags.clear()
        actions.clear()
        firstItemId = 0
        selectedTag = null
        defaultTag = null
        isSelectionSynced = false

        val deviceType = context.deviceType()
        val menus = resolveMenuList(configRepository.getMenu(), deviceType)
        // A menu that does not resolve becomes an empty list, so binding still goes ahead with
        // fewer items.
        val primaryMenuItems = menus.primaryMenu?.items ?: emptyList()
        val secondaryMenuItems = menus.secondaryMenu?.items ?: emptyList()

        val isTablet = context.isTablet()
        val items: List<MenuItem>
        val isPrimaryVisible: Boolean
        // On tablets the primary items go to the primary area through the first populateMenu call,
        // and the secondary items, with an optional TVE logo in front, fill the secondary area. On
        // phones both lists go into the primary area as one list. Tags include the primary flag,
        // so the two tablet calls cannot clash.
        if (isTablet) {
            val tabletItems = secondaryMenuItems.toMutableList()
            if (configRepository.getS3Config().hasTveAccount) tabletItems.add(0, MenuItem.TVE_LOGO)
            items = tabletItems.toList()
            populateMenu(oneNavigationView, true, primaryMenuItems, fragmentManager, containerViewId, navigationResId, defaultTabId)
            isPrimaryVisible = false
        } else {
            items = primaryMenuItems + secondaryMenuItems
            isPrimaryVisible = true
        }
        populateMenu(oneNavigationView, isPrimaryVisible, items, fragmentManager, containerViewId, navigationResId, defaultTabId)
        selectedTag = fragmentTags[oneNavigationView.selectedItemId]
        defaultTag = fragmentTags[firstItemId]
        // For example, if the selected item was the first primary item, both tags are
        // "fragmenttrue#0" and the selection starts synced.
        isSelectionSynced = selectedTag == defaultTag

        oneNavigationView.setListener(object : TopNavigation.SelectionListener {
            override fun onItemSelected(itemId: Int): Boolean {
                // Ignore selections made within 450 ms of the previous one
                val now = SystemClock.uptimeMillis()
                if (now - lastClickMillis < 450) return false
                // The time is stored even when the selection is refused just below, so a refused
                // tap still starts a new 450 ms window.
                lastClickMillis = SystemClock.uptimeMillis()
                // Committing a transaction after state is saved would throw, so the selection is
                // refused instead.
                if (fragmentManager.isStateSaved) return false

                val tag = fragmentTags[itemId]
                if (tag != null && selectedTag != tag) {
                    val selectedHost = fragmentManager.findFragmentByTag(tag) as NavHostFragment
                    // Popping up to and including the entry named defaultTag undoes every tab
                    // switch made since leaving the default tab. The back stack therefore holds at
                    // most one tab switch, and Back from any tab lands on the default tab. The pop
                    // runs at once, so the detaches below see the hosts it attached again.
                    fragmentManager.popBackStackImmediate(defaultTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                    // Choosing the default tab needs no new transaction, because the pop above
                    // reverses the last switch and reattaches the default host. For example, with
                    // default A, current B and target C: the pop restores A, then this transaction
                    // attaches C and detaches A. Back from C returns to A.
                    if (defaultTag != tag) {
                        fragmentManager.beginTransaction()
                            .withTabAnimations(context)
                            .attach(selectedHost)
                            .setPrimaryNavigationFragment(selectedHost)
                            .apply {
                                // Detaches every other host that is still attached; hosts the pop
                                // already left detached are skipped.
                                for (i in 0 until fragmentTags.size()) {
                                    if (fragmentTags.valueAt(i) != tag) {
                                        fragmentManager.findFragmentByTag(fragmentTags.valueAt(i))?.takeUnless { it.isDetached }?.let { detach(it) }
                                    }
                                }
                            }
                            .addToBackStack(defaultTag)
                            .setReorderingAllowed(true)
                            .commit()
                        // Runs the commit now, so the switch has taken effect before the host's
                        // controller is published below.
                        fragmentManager.executePendingTransactions()
                    }

                    selectedTag = tag
                    isSelectionSynced = selectedTag == defaultTag
                    navControllerData.value = selectedHost.navController
                    destinationIdData.value = selectedHost.navController.currentDestination?.id
                    // Posting defers the reset until the current selection callback has returned.
                    // On tablets a newly selected tab therefore always opens at its start
                    // destination.
                    if (context.isTablet()) (oneNavigationView as View).post { onItemReselected(itemId) }
                    return true
                }
                // Reached for items without a host and for the tab that is already selected. It
                // runs the item's action through the currently published controller and reports no
                // selection change.
                navigateAction(
                    context = context,
                    factory = navigationListenerFactory,
                    navController = navController.value,
                    action = actions[itemId]
                )
                return false
            }

            @SuppressLint("RestrictedApi")
            override fun onItemReselected(itemId: Int) {
                val tag = fragmentTags[itemId]
                // An item without a host reruns its action on reselection.
                if (tag == null) {
                    navigateAction(
                        context = context,
                        factory = navigationListenerFactory,
                        navController = navController.value,
                        action = actions[itemId]
                    )
                    return
                }
                val navHostFragment = fragmentManager.findFragmentByTag(tag) as NavHostFragment

                val navController = navHostFragment.navController
                // Pops every entry above the tab's first (start) entry and keeps that one, returning
                // the tab to its start. The previous entry skips graphs, so it is null at the start.
                while (navController.previousBackStackEntry != null) navController.popBackStack()

                // After the nav back stack is reset, the host's first child fragment has its own
                // child fragments handed to popToRoot.
                val rootFragment = navHostFragment.childFragmentManager.fragments.firstOrNull()
                rootFragment?.childFragmentManager?.popToRoot()
            }

        })

        // Every back stack change, including the pops and commits made on selection, runs
        // restoreSelection.
        backStackListener = FragmentManager.OnBackStackChangedListener {
            restoreSelection(fragmentManager, oneNavigationView)
        }.also { fragmentManager.addOnBackStackChangedListener(it) }
    }

    private fun navigateAction(
        context: Context,
        factory: NavigationListener.Factory?,
        navController: NavController?,
        action: OneAction?,
    ) {
        // Does nothing if any argument is null or the factory creates no listener.
        if (navController != null && action != null && factory != null) {
            factory.create(context, navController)?.onAction(action, GlobalContext)
        }
    }

    /**
     * Restores the default selection if the backstack does not contain the default tag.
     */
    private fun restoreSelection(fragmentManager: FragmentManager, oneNavigationView: TopNavigation) {
        val tag = defaultTag ?: return
        val hasSelection = hasFragmentTag(fragmentManager, tag)
        // For example, pressing Back on tab B pops the entry named defaultTag, so no entry with
        // that name remains. The first primary item is then selected and selectedTag updated, and
        // the flag stops a repeat until a switch away clears it.
        if (!isSelectionSynced && !hasSelection) {
            isSelectionSynced = true
            oneNavigationView.selectedItemId = firstItemId
            selectedTag = fragmentTags[oneNavigationView.selectedItemId]
        }
        // A published controller with no current destination gets its graph set again from the
        // graph's id.
        navController.value?.let { controller ->
            if (controller.currentDestination == null) {
                controller.setGraph(controller.graph.id)
            }
        }
    }

    private fun hasFragmentTag(fragmentManager: FragmentManager, tag: String): Boolean {
        // A linear scan of entry names; the first match wins.
        repeat(times = fragmentManager.backStackEntryCount) {
            if (fragmentManager.getBackStackEntryAt(it).name == tag) {
                return true
            }
        }
        return false
    }

    private fun populateMenu(
        topNavigation: TopNavigation,
        primary: Boolean,
        menuItems: List<MenuItem>,
        fragmentManager: FragmentManager,
        containerViewId: Int,
        navigationResId: Int,
        defaultTab: Int,
    ) {
        // Pairs each item with its visibility. Items without a visibility expression, or whose
        // evaluation gives null, count as visible.
        val pairs = menuItems.map { item ->
            item to (item.visibility?.let { expr ->
                ConditionEvaluator.evaluate(expr, GlobalContext, true)
            } ?: true)
        }
        // Finds the first visible item whose page or internal destination equals the configured
        // HOME page id, or null if none matches or no HOME page is configured.
        fun homePageTabFinder(): Int? {
            val homeId = configRepository.getConfig().pages["HOME"]
            return homeId?.let {
                pairs.firstOrNull { (item, visible) ->
                    val action = item.action
                    visible && (
                        (action as? OneActionNavigatePage)?.parameters?.pageId == homeId
                        || (action as? OneActionNavigateInternal)?.parameters?.destination == homeId
                    )
                }?.first?.id?.let { pageId ->
                    MenuIds.toId(pageId)
                }
            }
        }
        // Used only for the primary list; it takes the first item even when that item is hidden.
        fun defaultTabFinder(): Int? {
            return pairs.takeIf { primary }?.firstOrNull()?.first?.id?.let { pageId ->
                MenuIds.toId(pageId)
            }
        }
        // An explicit defaultTab wins. With -1 the HOME item is tried first, then the first
        // primary item, and with neither the result is -1. For example, a secondary list with no
        // HOME item selects nothing here. On tablets each call computes its own value.
        val initialTabId = if (defaultTab == -1) homePageTabFinder() ?: defaultTabFinder() ?: -1 else defaultTab

        pairs.forEachIndexed { index, (item, visible) ->
            val destination = (item.action as? OneActionNavigate)?.let { navigate ->
                with(NavigationListener) { navigate.resolveDestination(topNavigation.context, configRepository) }
            }
            val itemId = MenuIds.toId(item.id)
            if (primary) topNavigation.addPrimaryItem(itemId, item) else topNavigation.addSecondaryItem(itemId, item)
            actions.put(itemId, item.action)
            destination?.let { (start, bundle) ->
                val tag = "fragment${primary}#$index"
                val exists = fragmentManager.findFragmentByTag(tag)
                val host = exists as? NavHostFragment
                val new = host == null
                val navHost = host ?: NavHostFragment.create(navigationResId)
                val isCurrentDest = itemId == initialTabId
                // Only the initial tab's host ends up attached and primary; every other host is
                // detached. commitNow lets the new host's navController be read below.
                fragmentManager.beginTransaction().apply {
                    if (new) add(containerViewId, navHost, tag)
                    if (isCurrentDest) {
                        if (!new) attach(navHost)
                        setPrimaryNavigationFragment(navHost)
                    } else {
                        detach(navHost)
                    }
                }.commitNow()
                // Only new hosts get their start destination, arguments and destination listener.
                // Reused hosts keep their graph and the listener from an earlier bind.
                if (new) {
                    navHost.navController.apply {
                        val navGraph = graph
                        navGraph.setStartDestination(start.toInt())
                        setGraph(navGraph, bundle)
                        addOnDestinationChangedListener { controller, newDestination, arguments -> onDestinationChanged(controller, newDestination, arguments) }
                    }
                }
                fragmentTags.put(itemId, tag)
                // Only index 0 of a primary list with a host defines the default tab.
                if (primary && index == 0) {
                    firstItemId = itemId
                }
                // Publishes the initial tab's controller so observers have one before any tap.
                if (isCurrentDest) {
                    topNavigation.selectedItemId = itemId
                    navControllerData.value = navHost.navController
                    destinationIdData.value = navHost.navController.currentDestination?.id
                }
            }
            // Applies visibility to every item, whether or not it has a host.
            topNavigation.setItemVisible(itemId, visible)
        }
    }

    private fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        bundle: Bundle?
    ) {
        // Fires for every host that populateMenu created, not only the selected one.
        destinationIdData.value = destination.id
    }

    companion object
}
