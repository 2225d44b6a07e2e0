/*
 * Shows the zone codes as a plain list and sends the tapped one back to the screen that started
 * it. The ListView is built in code, not inflated from a layout, and this activity handles its
 * taps, so no other state is kept.
 */
package com.syvero.user.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import syvero.com.user.R;

/**
 * Lists the zone codes; a tapped one goes back as resultCode 100 with the extra
 * select_country_code in display form, e.g. "+86".
 */
public class SelectCountryActivity extends Activity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.user_country_codes)));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items are the strings of user_country_codes, so the cast holds. finish()
        // then returns the result, which reaches the starter's onActivityResult.
        setResult(100, new Intent().putExtra("select_country_code", (String) parent.getItemAtPosition(position)));
        finish();
    }
}
