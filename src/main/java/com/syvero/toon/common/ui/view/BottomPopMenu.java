package com.syvero.toon.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A menu at the bottom of the screen, one line per choice; a tap goes to the item listener.
 */
public class BottomPopMenu extends Dialog {

    /**
     * @param cancelOnTouchOutside whether a tap outside the menu closes it
     */
    public BottomPopMenu(Context context, List<String> items, AdapterView.OnItemClickListener listener,
                         boolean cancelOnTouchOutside) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
