/*
 * Marks one open menu in CascadingPopup's list; indexOf finds it by identity.
 */
package menu;

public class ShowingMenu {
    public final MenuModel menu;

    public ShowingMenu(MenuModel menu) {
        this.menu = menu;
    }
}
