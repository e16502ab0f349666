package com.lorrelio.android.pojos;

/**
 * One entry of the More menu: an icon drawable resource id and a title.
 */
public class MenuItem {
    private int icon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
