/*
 * Base screen for a user profile whose subclasses supply the layout, fill the shared
 * field-descriptor list and start loading the profile once the activity exists. While building the
 * view it shows a logout row to authenticated users. It shows a language row when more than one
 * language is supported and the language_chosen preference is true. Logout drops the
 * identification and restarts at the main activity, while the language row opens a language
 * picker. Text colors in both rows come from the gathering design's color map.
 */
package com.zenmebex.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.android.Fragment;
import com.zenmebex.android.R;
import com.zenmebex.android.activities.LanguageSelectionActivity;
import com.zenmebex.android.activities.MainActivity;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.data.configuration.SupportedLanguage;
import com.zenmebex.android.descriptors.FieldDescriptor;
import com.zenmebex.android.util.UI;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ProfileFragment extends Fragment {
    /**
     * Because this field is static, one list is shared by every instance and subclass, and setup
     * runs only while it is null.
     */
    static List<FieldDescriptor> fieldDescriptors;

    abstract void setupFieldDescriptors();
    abstract void initializeProfileLoader();
    abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fieldDescriptors == null) {
            setupFieldDescriptors();
        }
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(getLayout(), container, false);

        if (getGDApplication().getIdentification().isAuthenticated()) {
            // The layout must contain logout_field with logout_label and logout_button inside it,
            // or findViewById returns null and the calls below throw.
            View logoutField = view.findViewById(R.id.logout_field);
            configureLogoutView(logoutField);
            logoutField.setVisibility(View.VISIBLE);
        }
        // Both conditions must hold: with a single supported language, or with language_chosen
        // false or missing, the row stays as the layout defines it.
        if (getAppConfiguration().getSupportedLanguages().size() > 1 &&
                getGDApplication().getPreferences().getBoolean("language_chosen", false)) {
            View languageSelectionField = view.findViewById(R.id.language_selection_field);
            configureLanguageSelectionView(languageSelectionField);
            languageSelectionField.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader starts here, after the host activity exists, rather than while the view is
        // being built.
        initializeProfileLoader();
    }

    private void configureLogoutView(View logoutView) {
        TextView label = logoutView.findViewById(R.id.logout_label);
        label.setText(loggedInAs());
        UI.setTextColor(getGatheringDesign().getColors(), label, ColorMap.TextColor.BODY);
        TextView button = logoutView.findViewById(R.id.logout_button);
        button.setOnClickListener(v -> logout());
        UI.setTextColor(getGatheringDesign().getColors(), button, ColorMap.TextColor.ACTION);
    }

    private String loggedInAs() {
        String login = getGDApplication().getIdentification().getLogin();
        // The result is the logged_in_as resource text, a space, a line break, then the login.
        return getResources().getString(R.string.logged_in_as) + " \n" + login;
    }

    private void logout() {
        // The identification is dropped before MainActivity starts, and finish removes this
        // activity so Back does not return to it.
        getGDApplication().resignIdentification();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private void configureLanguageSelectionView(View languageSelectionView) {
        Map<Integer, ColorMap.TextColor> textColorMapping = new HashMap<>();
        textColorMapping.put(R.id.language_selection_label, ColorMap.TextColor.BODY);
        textColorMapping.put(R.id.language_selection_button, ColorMap.TextColor.ACTION);
        // Maps view ids to color roles: label as body text, button as action text.
        UI.setTextColors(getGatheringDesign().getColors(), languageSelectionView, textColorMapping);
        TextView selectedLanguagesTextView = languageSelectionView.findViewById(R.id.language_selection_button);
        selectedLanguagesTextView.setText(getSelectedLanguages());
        // The listener sits on the whole row, so a tap anywhere on it opens the picker.
        languageSelectionView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), LanguageSelectionActivity.class);
            getContext().startActivity(intent);
        });
    }

    private String getSelectedLanguages() {
        List<String> selectedLanguages = new ArrayList<>();
        // The stored value is split on comma plus space, so "English, German" becomes [English,
        // German], and each entry is compared with a supported language's getName.
        List<String> languages = Arrays.asList(getGDApplication().getPreferences().getString("selected_languages").split(", "));
        for (SupportedLanguage supportedLanguage: getGDApplication().getAppConfiguration().getSupportedLanguages()) {
            if (languages.contains(supportedLanguage.getName())) {
                selectedLanguages.add(supportedLanguage.toString());
            }
        }
        // The output lists toString values in configuration order, for example "English, German",
        // and is empty when nothing matches.
        return Joiner.on(", ").join(selectedLanguages);
    }
}
