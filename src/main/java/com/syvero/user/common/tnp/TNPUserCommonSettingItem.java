package com.syvero.user.common.tnp;

/**
 * One row of the common settings: the id the screen acts on and the title shown.
 */
public class TNPUserCommonSettingItem {

    private final int id;
    private final String title;

    public TNPUserCommonSettingItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
