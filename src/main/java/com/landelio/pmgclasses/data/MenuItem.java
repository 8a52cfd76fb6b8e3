package com.landelio.pmgclasses.data;

/**
 * One entry of the drawer menu: its title and the drawable resource id of its icon.
 */
public class MenuItem {
    String title;
    /**
     * A drawable resource id, not a bitmap.
     */
    int image;

    public MenuItem(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
