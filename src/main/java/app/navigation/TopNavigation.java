package app.navigation;

import android.content.Context;

import androidx.annotation.Nullable;

import tv.accedo.one.core.model.config.MenuConfig;
import tv.accedo.one.core.model.config.MenuItem;

/**
 * A navigation bar of menu items, one view id per item, as NavigationTabController fills and
 * drives it (the bottom OneNavigationView and the TV/tablet OneTopNavigationView).
 */
public interface TopNavigation {
    Context getContext();

    /** Applies the menu's style (focus style, background, logo). */
    void setMenuConfig(MenuConfig menuConfig);

    void setListener(@Nullable SelectionListener listener);

    /** Removes every menu item. */
    void clearItems();

    /** The selected item's id, or -1 when none is selected. */
    int getSelectedItemId();

    /** Selects the item with this id, reporting it to the listener as a user's selection would. */
    void setSelectedItemId(int id);

    /** Adds an item of the primary menu, after the primary items already there. */
    void addPrimaryItem(int id, MenuItem menuItem);

    /** Adds an item of the secondary menu, after every item already there. */
    void addSecondaryItem(int id, MenuItem menuItem);

    void setItemVisible(int id, boolean visible);

    /** Told of item selections. */
    interface SelectionListener {
        /** An item other than the selected one was chosen; false keeps the current selection. */
        boolean onItemSelected(int itemId);

        /** The selected item was chosen again. */
        void onItemReselected(int itemId);
    }
}
