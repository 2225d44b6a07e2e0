package com.syvero.interact.bean;

/**
 * One tab of the interact page: its title, its code, whether it is the page shown first and
 * whether its page has the publish button.
 */
public class InteractMainTabItem {

    private final String title;
    private final String tabCode;
    private final boolean selected;
    private final boolean publish;

    public InteractMainTabItem(String title, String tabCode, boolean selected, boolean publish) {
        this.title = title;
        this.tabCode = tabCode;
        this.selected = selected;
        this.publish = publish;
    }

    public String getTitle() {
        return title;
    }

    public String getTabCode() {
        return tabCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isPublish() {
        return publish;
    }
}
