/*
 * Schedules a hover callback for a menu item and cancels a menu's pending callbacks.
 */
package support;

import android.view.MenuItem;

import menu.MenuItemModel;
import menu.MenuModel;

public interface MenuHoverListener {
    void scheduleCallback(MenuModel menu, MenuItemModel item);

    void cancelCallbacks(MenuModel menu, MenuItem item);
}
