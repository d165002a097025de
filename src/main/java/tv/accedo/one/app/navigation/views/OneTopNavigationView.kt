/*
 * Builds a horizontal TV top menu bar: item views are created from menu items and placed around
 * the layout's logo and gap children, with primary items before the gap and secondary items after
 * it. A selection, whether from a click or from an outside call to setSelectedItemId, goes through
 * the listener, which can veto it, and then sets the checked state and focus of the chosen child.
 * While nothing inside the bar has focus, the bar offers itself as one focus target and sends
 * entering focus to the selected item. Up presses keep focus where it is, and down presses leave
 * the bar, preferring a ButtonView. Call setMenuConfig before adding items, because item colors
 * and backgrounds are read from menuConfig when each item is created.
 */
package tv.accedo.one.app.navigation.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.core.view.iterator
import binding.GlobalContext
import com.goalcast.goalcast.R
import components.ButtonView
import drawables.DrawableLoader
import app.config.inflate
import extensions.styleRes
import images.IconImageView
import app.navigation.TopNavigation
import styling.applyStyle
import styling.backgroundFor
import styling.focusBackgroundFor
import styling.isDescendantOf
import styling.textColorFor
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.TextClass
import tv.accedo.one.core.model.components.basic.ButtonComponent
import tv.accedo.one.core.model.config.MenuConfig
import tv.accedo.one.core.model.config.MenuItem
import tv.accedo.one.core.model.config.TvMenu
import java.util.ArrayList

class OneTopNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : navigation.OneNavigationView(context, attrs, defStyleAttr, defStyleRes), TopNavigation, View.OnClickListener {
    /**
     * Starts as a default MenuConfig, so items created before setMenuConfig take the default focus
     * styling and are not restyled afterwards.
     */
    private var menuConfig = MenuConfig()
    var isGradient = false

    /**
     * -1 means nothing is selected; findViewById returns null for -1, so no child ever matches it
     * and the first real selection always reports onItemSelected.
     */
    private var selectedId: Int = -1
    private var listener: TopNavigation.SelectionListener? = null

    init {
        context.inflate(R.layout.top_navigation_view, this, true)
        orientation = LinearLayout.HORIZONTAL
        isFocusable = true
        // Children get the first chance at focus and the bar takes focus only if none accepts;
        // this pairs with addFocusables below.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    override fun setMenuConfig(menuConfig: MenuConfig) {
        this.menuConfig = menuConfig
        this.background = context.backgroundFor(menuConfig.tv.style)
        // Only the gradient style sets this flag; any other style leaves it false.
        isGradient = menuConfig.tv.style == TvMenu.MenuStyle.GRADIENT

        // The logo view is optional in the inflated layout; if it is absent, no image is loaded.
        findViewById<ImageView?>(R.id.logo_view)?.let {
            with(ResourceLoader) {
                it.loadAppImage(ResourceLoader.AppImage.APP_LOGO, loadStart = false)
            }
        }
    }

    override fun setListener(listener: TopNavigation.SelectionListener?) {
        this.listener = listener
    }

    /**
     * Does nothing if no child has this id. Re-selecting the current id reports onItemReselected;
     * any other id reports onItemSelected, and a false answer keeps the selection. The listener runs before selectedId changes.
     */
    override fun setSelectedItemId(id: Int) {
        val view = findViewById<View>(id) ?: return

        val equalSelection = selectedId == id
        if (equalSelection) {
            listener?.onItemReselected(id)
        } else {
            if (listener?.onItemSelected(id) == false) return
        }
        selectedId = id
        setCheckedState(view)

        // Focus and the accessibility announcements happen on a reselect too, so pressing the
        // current item pulls focus back onto it.
        view.apply {
            requestFocus()
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        }
    }

    override fun getSelectedItemId(): Int = selectedId

    override fun clearItems() {
        // These layout children survive clearing, so primary items can still be inserted before
        // the gap afterwards.
        val exclusions = setOf(R.id.logo_container, R.id.logo_view, R.id.gap)
        iterator().let { iterator ->
            while (iterator.hasNext()) {
                if (iterator.next().id !in exclusions) {
                    // The core-ktx ViewGroup iterator removes the child from the group here, so
                    // the loop can delete while walking.
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Unknown ids are ignored.
     */
    override fun setItemVisible(id: Int, visible: Boolean) {
        findViewById<View?>(id)?.isVisible = visible
    }

    /**
     * If the id already exists anywhere under this view, the call does nothing, so repeated calls
     * keep the first view and drop the new menu item.
     */
    override fun addSecondaryItem(id: Int, menuItem: MenuItem) {
        val view = findViewById<View?>(id)
        if (view == null) {
            addView(createItemView(id, menuItem))
        }
    }

    override fun addPrimaryItem(id: Int, menuItem: MenuItem) {
        val view = findViewById<View?>(id)
        if (view == null) {
            // Inserting at the gap's index pushes the gap right and keeps call order: from
            // [logo_container, gap], adding A then B gives [logo_container, A, B, gap]. With no
            // gap child the index is -1, and addView appends.
            addView(createItemView(id, menuItem), indexOfChild(findViewById(R.id.gap)))
        }
    }

    /**
     * Only items with an action get this listener, so a touch goes through the same veto path as a
     * programmatic selection.
     */
    override fun onClick(view: View) {
        setSelectedItemId(view.id)
    }

    /**
     * Until a descendant holds focus, only the bar itself is offered, so focus coming from outside
     * lands on the bar and onRequestFocusInDescendants then routes it to the selected item.
     */
    override fun addFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        if (findFocus() == null) {
            views?.add(this)
        } else {
            super.addFocusables(views, direction, focusableMode)
        }
    }

    override fun onRequestFocusInDescendants(
        direction: Int, previouslyFocusedRect: Rect?
    ): Boolean {
        var focused = false
        val selectedItemId = getSelectedItemId()
        val selectedView = findViewById<View>(selectedItemId)
        // Reports success as soon as the selected view exists, without checking what requestFocus
        // returned; with no selection, or a removed view, the default descendant search runs.
        if (null != selectedView) {
            focused = true
            selectedView.apply {
                requestFocus()
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
        } else {
            focused = super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
        }

        return focused
    }

    override fun focusSearch(
        focused: View?,
        direction: Int
    ): View? {
        return when (direction) {
            // The search is rooted at this bar, so left and right stay among its own children and
            // return null at either end.
            View.FOCUS_LEFT, View.FOCUS_RIGHT -> FocusFinder.getInstance()
                .findNextFocus(this, focused, direction)

            View.FOCUS_UP -> focused

            View.FOCUS_DOWN -> {
                // The parent must be a ViewGroup. A ButtonView anywhere in its focusables wins,
                // even over views earlier in the list; otherwise the first focusable outside this
                // bar is used, and null if there is none.
                val rootView = parent as ViewGroup
                val rootFocusables = rootView.getFocusables(direction)
                // 1. try to find button views
                var nextFocus: View? = if (rootFocusables.filterIsInstance<ButtonView>().isNotEmpty()) {
                    rootFocusables.filterIsInstance<ButtonView>().first()
                } else {
                    null
                }
                // 2. find any next view besides `this`
                if (nextFocus == null) {
                    nextFocus = rootFocusables.firstOrNull {
                        !it.isDescendantOf(this)
                    }
                }

                nextFocus
            }
            else -> super.focusSearch(focused, direction)
        }
    }

    private fun createItemView(id: Int, item: MenuItem): View {
        // Both text display types become radio buttons, which are Checkable and can show
        // selection; icon items become an IconImageView, and buttons a ButtonView.
        val view = when (item.display.type) {
            MenuItem.Display.DisplayType.TEXT, MenuItem.Display.DisplayType.ICON_TEXT -> AppCompatRadioButton(
                context
            ).apply {
                applyStyle(TextClass.BODY.styleRes)
                text = GlobalContext.bind(item.display.title)
                setButtonDrawable(DrawableLoader.drawableRes(context, item.display.icon))
                setTextColor(context.textColorFor(menuConfig.tv.focusStyle))
                // The background, set further below to the focus background, is shown only while
                // checked, so it marks the selected item.
                setOnCheckedChangeListener { button, isChecked ->
                    button.background.setVisible(isChecked, false)
                }
            }

            MenuItem.Display.DisplayType.ICON -> IconImageView(context).apply {
                // This sets the gravity of the bar itself, so adding any icon item moves the whole
                // row to bottom gravity.
                this@OneTopNavigationView.gravity = Gravity.BOTTOM
                with(ResourceLoader) {
                    loadImage(GlobalContext.bind(item.display.icon))
                }
                contentDescription = GlobalContext.bind(item.display.title)
                imageTintList = context.textColorFor(menuConfig.tv.focusStyle)
            }

            MenuItem.Display.DisplayType.BUTTON -> ButtonView(
                context, ButtonComponent(
                    id = item.id,
                    value = item.display.title,
                    design = item.display.buttonVariant,
                    icon = ButtonComponent.ButtonIcon(item.display.icon, RelativePosition.START),
                    action = item.action,
                    visibility = item.visibility
                ), navigation.NavigationItemActions)
        }.apply {
            this.id = id
            // Items without an action are neither focusable nor clickable (see below), so they can
            // never be selected by D-pad or touch.
            isFocusable = item.action != null
            background = context.focusBackgroundFor(menuConfig.tv.focusStyle)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            params.setMargins(
                0,
                0,
                resources.getDimensionPixelOffset(R.dimen.appbar_menu_item_margin_right),
                0
            )
            layoutParams = params
            setPadding(
                resources.getDimensionPixelOffset(R.dimen.appbar_menu_item_padding_left),
                resources.getDimensionPixelOffset(R.dimen.appbar_menu_item_padding_top),
                resources.getDimensionPixelOffset(R.dimen.appbar_menu_item_padding_right),
                resources.getDimensionPixelOffset(R.dimen.appbar_menu_item_padding_bottom)
            )
            if (item.action != null) {
                setOnClickListener(this@OneTopNavigationView)
            }
            // An item re-added with the selected id, for example after clearItems, gets its
            // checked state back.
            if (id == selectedId) {
                setCheckedState(this)
            }
        }
        return view
    }

    /**
     * Unchecks every direct Checkable child, then checks the target; an icon or button target
     * leaves everything unchecked, since it is not Checkable.
     */
    private fun setCheckedState(currentButton: View?) {
        forEach { (it as? Checkable)?.isChecked = false }
        (currentButton as? Checkable)?.isChecked = true
    }
}
