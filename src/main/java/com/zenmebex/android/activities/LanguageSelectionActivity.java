/*
 * The stored choice is a single string of language names separated by ", ". It is split when the
 * screen opens to set the initial checks. On Done it is rebuilt from the checked rows, and the
 * language_chosen flag is set, which MainActivity consults.
 */
package com.zenmebex.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.zenmebex.android.GDApplication;
import com.zenmebex.android.Preferences;
import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.SupportedLanguage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the supported languages, the stored ones checked, and stores the choice.
 */
public class LanguageSelectionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_selection);
        GDApplication application = (GDApplication) getApplication();
        Preferences preferences = application.getPreferences();
        List<SupportedLanguage> languages = application.getAppConfiguration().getSupportedLanguages();
        // nullToEmpty keeps split from failing before anything is stored. Names must match
        // exactly: "fr, en" splits into fr and en, while "fr,en" gives one name that matches
        // nothing.
        List<String> selected = Arrays.asList(Strings.nullToEmpty(preferences.getString("selected_languages")).split(", "));
        ListView list = findViewById(R.id.languages);
        // ArrayAdapter labels each row with toString(), which SupportedLanguage returns as its
        // display name; row positions equal indexes in languages.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, languages));
        for (int i = 0; i < languages.size(); i++) {
            // Rows are matched by stored name, so stored names missing from the configuration are
            // simply ignored.
            list.setItemChecked(i, selected.contains(languages.get(i).getName()));
        }
        findViewById(R.id.done).setOnClickListener(v -> {
            List<String> chosen = new ArrayList<>();
            // Walks the rows in configuration order, so the saved string follows that order rather
            // than the order in which rows were checked.
            for (int i = 0; i < languages.size(); i++) {
                if (list.isItemChecked(i)) {
                    chosen.add(languages.get(i).getName());
                }
            }
            preferences.putString("selected_languages", Joiner.on(", ").join(chosen));
            preferences.putBoolean("language_chosen", true);
            // Back to a new profile screen, as logout does, so it shows the choice.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
