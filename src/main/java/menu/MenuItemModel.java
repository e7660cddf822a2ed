package menu;

public class MenuItemModel {
    /** Null when the item has no submenu. */
    public final MenuModel subMenu;

    public MenuItemModel(MenuModel subMenu) {
        this.subMenu = subMenu;
    }
}
