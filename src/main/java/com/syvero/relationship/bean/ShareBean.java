package com.syvero.relationship.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What a share sends: one map per content, keyed shareContentTitle, shareContentDescribe,
 * shareContentImageUrl, shareContentUrl and shareChannel.
 */
public class ShareBean {

    private ArrayList<HashMap<String, String>> list;

    public ArrayList<HashMap<String, String>> getList() {
        return list;
    }

    public void setList(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }
}
