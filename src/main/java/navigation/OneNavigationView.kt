/*
 * A horizontal bar of equal-width items that implements TopNavigation. Callers add items and
 * select them by id, and a click on an item with an action goes through the same selection path.
 * The bar remembers the selected id and the focus style, so items created later match it.
 */
package navigation

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import app.navigation.TopNavigation
import binding.GlobalContext
import com.goalcast.goalcast.R
import drawables.DrawableLoader
import styling.focusBackgroundFor
import tv.accedo.one.core.model.config.MenuConfig
import tv.accedo.one.core.model.config.MenuItem

/**
 * The bottom navigation bar: one item per menu entry (its icon above its title), the selected one
 * highlighted. NavigationTabController fills it and switches tabs on selection.
 */
open class OneNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), TopNavigation {
    /**
     * -1 means nothing is selected; clearItems resets it to -1, and each new item compares its id
     * with it.
     */
    private var selectedId: Int = -1
    private var listener: TopNavigation.SelectionListener? = null
    /**
     * Counts the primary items added. It is also the insert index of the next primary item, so
     * secondary items stay after all primaries.
     */
    private var primaryCount = 0
    private var focusStyle = MenuConfig.FocusStyle.BOX

    init {
        orientation = HORIZONTAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.navigationBackground))
    }

    /** Applies the menu config to the bar; its items come from the menu through NavigationTabController. */
    fun populate(menuConfig: MenuConfig) = setMenuConfig(menuConfig)

    override fun setMenuConfig(menuConfig: MenuConfig) {
        focusStyle = menuConfig.mobile.focusStyle
        // Rebuilds the background of each existing item, because itemBackground reads focusStyle;
        // items made later get it in createItemView.
        forEach { it.background = itemBackground() }
    }

    override fun setListener(listener: TopNavigation.SelectionListener?) {
        this.listener = listener
    }

    override fun clearItems() {
        removeAllViews()
        primaryCount = 0
        selectedId = -1
    }

    override fun getSelectedItemId(): Int = selectedId

    /**
     * Selecting the selected item reports a reselection; another item is selected unless the
     * listener refuses it.
     */
    override fun setSelectedItemId(id: Int) {
        // An id that isn't in the bar is ignored, so the listener is not called for it.
        findViewById<View>(id) ?: return
        if (id == selectedId) {
            listener?.onItemReselected(id)
            return
        }
        // A null listener counts as accepting; only an explicit false from onItemSelected keeps
        // the old selection.
        if (listener?.onItemSelected(id) == false) return
        selectedId = id
        forEach { it.isSelected = it.id == id }
    }

    override fun addPrimaryItem(id: Int, menuItem: MenuItem) {
        // Duplicate ids are skipped. For example, with two primaries and one secondary, a new
        // primary goes in at index 2, ahead of the secondary, and the count becomes 3.
        if (findViewById<View>(id) == null) addView(createItemView(id, menuItem), primaryCount++)
    }

    override fun addSecondaryItem(id: Int, menuItem: MenuItem) {
        if (findViewById<View>(id) == null) addView(createItemView(id, menuItem))
    }

    override fun setItemVisible(id: Int, visible: Boolean) {
        findViewById<View>(id)?.isVisible = visible
    }

    private fun createItemView(id: Int, item: MenuItem): View = TextView(context).apply {
        this.id = id
        text = GlobalContext.bind(item.display.title)
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(ContextCompat.getColor(context, R.color.navigationSelectedForeground), ContextCompat.getColor(context, R.color.navigationForeground))
            )
        )
        val icon = DrawableLoader.drawableRes(context, item.display.icon)
        if (icon != android.R.color.transparent && item.display.type != MenuItem.Display.DisplayType.TEXT) {
            setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        }
        // Tints the icon with the same selected-state colours as the text.
        TextViewCompat.setCompoundDrawableTintList(this, textColors)
        background = itemBackground()
        isSelected = id == selectedId
        isFocusable = item.action != null
        // A width of 0 with weight 1 gives each visible item an equal share of the bar's width.
        layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        // An item without an action gets no click listener and no focus, so the user can't select
        // it.
        if (item.action != null) setOnClickListener { setSelectedItemId(id) }
    }

    /** A box or an underline in the focus colour behind a focused item, as the menu's focus style says. */
    private fun itemBackground() = context.focusBackgroundFor(focusStyle)
}
