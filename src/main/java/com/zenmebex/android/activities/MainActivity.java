/*
 * Entry screen that hosts DefaultProfileFragment. When the configuration offers more than one
 * language and no choice is stored yet, it also launches LanguageSelectionActivity on top.
 */
package com.zenmebex.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenmebex.android.GDApplication;
import com.zenmebex.android.fragments.DefaultProfileFragment;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GDApplication application = (GDApplication) getApplication();
        // With a single language there is nothing to choose, so the selection screen is skipped.
        if (application.getAppConfiguration().getSupportedLanguages().size() > 1 &&
                !application.getPreferences().getBoolean("language_chosen", false)) {
            startActivity(new Intent(this, LanguageSelectionActivity.class));
        }
        // On recreation the fragment manager restores the existing fragment; adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new DefaultProfileFragment()).commit();
        }
    }
}
