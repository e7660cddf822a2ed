package menu;

import app.firestore.codec.ValueConverter;

import java.util.List;

/** Runs when the pointer has rested on an item: closes the menus after the hovered one and opens the item's submenu. */
public class MenuRunnable implements Runnable {
    private final ValueConverter owner;
    private final ShowingMenu next;
    private final MenuItemModel item;

    /** Kind 0 is the only one; menu is the post's token. */
    public MenuRunnable(ValueConverter owner, ShowingMenu next, MenuItemModel item, MenuModel menu, int kind) {
        this.owner = owner;
        this.next = next;
        this.item = item;
    }

    @Override
    public void run() {
        List<ShowingMenu> showing = ((CascadingPopup) owner.payload).showingMenus;
        int from = showing.indexOf(next);
        if (from >= 0) {
            showing.subList(from, showing.size()).clear();
        }
        if (item.subMenu != null) {
            showing.add(new ShowingMenu(item.subMenu));
        }
    }
}
