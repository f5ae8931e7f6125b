/*
 * Holds the two strings one list row shows, an item and its menu items, which ItemsAdapter copies
 * into text views.
 */
package com.ralbenix.driverapp.MyOrder.Details;

public class ItemModel {
    String item,menuItems;

    public String getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(String menuItems) {
        this.menuItems = menuItems;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
