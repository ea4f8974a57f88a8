/*
 * Sends every launch on to CompassActivity and finishes itself. Only the navigation and level
 * actions are passed on, as the intent action with an empty data Uri; any other or missing action
 * opens it plainly.
 */
package com.solletor.compass;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getStartTheme(this));

        String action = getIntent().getAction();

        Intent intent;
        if (action == null || (!action.equals("com.solletor.compass.navigation") && !action.equals("com.solletor.compass.level"))) {
            intent = new Intent(this, CompassActivity.class);
        } else {
            intent = new Intent(getIntent().getAction(), Uri.EMPTY, this, CompassActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
