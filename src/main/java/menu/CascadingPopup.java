/*
 * Holds the Handler it was given and the list of open menus. MenuRunnable trims that list and adds
 * submenus to it.
 */
package menu;

import android.os.Handler;

import support.PopupHost;

import java.util.ArrayList;
import java.util.List;

public class CascadingPopup implements PopupHost {
    public final Handler handler;
    /** Outermost first. */
    public final List<ShowingMenu> showingMenus = new ArrayList<>();

    public CascadingPopup(Handler handler) {
        this.handler = handler;
    }
}
