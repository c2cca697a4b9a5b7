package com.dalsaren.humanos.models;

/**
 * One tile of the master data grid: an id, a title, a drawable resource id and the number of
 * records behind it.
 */
public class MasterDataItem {
    private int id;
    private String title;
    private int icon;
    private int count;

    public MasterDataItem(int id, String title, int icon, int count) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }
}
