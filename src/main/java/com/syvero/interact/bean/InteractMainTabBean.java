/*
 * Parses the back end's tab array into InteractMainTabItem objects, in array order.
 */
package com.syvero.interact.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The interact page's tabs, read from the back end's list of {title, tabCode, selected, publish}.
 */
public class InteractMainTabBean {

    private final List<InteractMainTabItem> tabList = new ArrayList<>();

    public InteractMainTabBean(JSONArray tabs) throws JSONException {
        for (int i = 0; i < tabs.length(); i++) {
            JSONObject tab = tabs.getJSONObject(i);
            // title and tabCode are required, and a missing one throws JSONException and aborts
            // the whole parse; selected and publish default to false.
            tabList.add(new InteractMainTabItem(tab.getString("title"), tab.getString("tabCode"),
                    tab.optBoolean("selected"), tab.optBoolean("publish")));
        }
    }

    public List<InteractMainTabItem> getTabList() {
        // Returns the live list, not a copy.
        return tabList;
    }
}
