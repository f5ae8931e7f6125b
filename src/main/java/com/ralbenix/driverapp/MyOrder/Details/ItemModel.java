package com.ralbenix.driverapp.MyOrder.Details;

/**
 * Holds the two texts for one item_dish row; both stay null until set.
 */
public class ItemModel {
    String itmes,menuItems;

    public String getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(String menuItems) {
        this.menuItems = menuItems;
    }

    public String getItmes() {
        return itmes;
    }

    public void setItmes(String itmes) {
        this.itmes = itmes;
    }
}
