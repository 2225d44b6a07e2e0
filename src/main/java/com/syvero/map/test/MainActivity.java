package com.syvero.map.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvero.map.R;

/**
 * The map module's test screen: one button opens the location map through the router, the
 * other shows the stored user id.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button openLocation = new Button(this);
        openLocation.setText(R.string.map_test_open_location);
        openLocation.setOnClickListener(new OpenLocationClickListener(this));
        layout.addView(openLocation);
        Button userId = new Button(this);
        userId.setText(R.string.map_test_user_id);
        userId.setOnClickListener(new UserIdClickListener(this));
        layout.addView(userId);
        setContentView(layout);
    }
}
