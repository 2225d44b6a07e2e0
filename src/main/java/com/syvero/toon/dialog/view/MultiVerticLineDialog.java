/*
 * Wraps a plain Dialog whose content is a single ListView; setItemData installs a
 * one-line-per-item adapter and a click listener, and show and dismiss forward to the dialog.
 */
package com.syvero.toon.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog listing one line per item; a tap goes to the item listener.
 */
public class MultiVerticLineDialog {

    private final Dialog dialog;
    private final ListView listView;

    public MultiVerticLineDialog(Context context) {
        dialog = new Dialog(context);
        listView = new ListView(context);
        dialog.setContentView(listView);
    }

    public void setItemData(List<String> items, AdapterView.OnItemClickListener listener) {
        // Each call builds a new adapter, replacing the previous items and listener.
        listView.setAdapter(new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
