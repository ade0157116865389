/*
 * Robolectric tests of the launch flow against the bundled configuration and the app's
 * Preferences. Each test first stores a language choice or a login, then starts a real activity
 * through its lifecycle. It then checks views, stored values and the next start that the shadow
 * recorded. The tests cover the logout field when signed in and its absence when signed out, the
 * summary of chosen languages, the first-run redirect to selection, and reading the gaming flag
 * from JSON.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenmebex.android.GDApplication;
import com.zenmebex.android.Preferences;
import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.AppConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The cast works only if the manifest names GDApplication as the application, so its
     * configuration is already parsed here.
     */
    private final GDApplication application = (GDApplication) RuntimeEnvironment.getApplication();
    private final Preferences preferences = application.getPreferences();

    private void choose(String languages) {
        preferences.putString("selected_languages", languages);
        // Setting language_chosen keeps MainActivity from opening the selection screen, so
        // nextStarted sees only starts that the test itself triggers.
        preferences.putBoolean("language_chosen", true);
    }

    private static Activity start(Class<? extends Activity> activityClass) {
        // setup() drives the activity through create, start, resume and visible, so the fragment's
        // views exist before the asserts.
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    private static String nextStarted(Activity activity) {
        // Takes the next start the shadow recorded and returns the class name of its target.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedInShowsLoginAndLogsOut() {
        choose("en");
        preferences.putString("login", "ada");
        Activity activity = start(MainActivity.class);
        TextView label = activity.findViewById(R.id.logout_label);
        TextView button = activity.findViewById(R.id.logout_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout_field).getVisibility());
        // The label is expected to hold a prefix, a line break, and then the stored login.
        assertEquals("Logged in as \nada", label.getText().toString());
        assertEquals(0xFF212121, label.getCurrentTextColor());
        assertEquals(0xFF1565C0, button.getCurrentTextColor());
        // The click must clear the stored login, start a new MainActivity and finish this one.
        button.performClick();
        assertFalse(application.getIdentification().isAuthenticated());
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startsWithTheProfileAndNoLogoutWhenNotSignedIn() {
        choose("en");
        Activity activity = start(MainActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.logout_field).getVisibility());
    }

    @Test
    public void storedChoiceShowsLanguagesInConfigurationOrder() {
        // "xx" is not a configured language and must not appear; the others must be shown by
        // display name in configuration order, not in stored order.
        choose("fr, xx, en");
        Activity activity = start(MainActivity.class);
        View field = activity.findViewById(R.id.language_selection_field);
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals("English, Français", ((TextView) activity.findViewById(R.id.language_selection_button)).getText().toString());
        field.performClick();
        assertEquals(LanguageSelectionActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void firstStartAsksForLanguagesAndStoresTheChoice() {
        // Nothing is stored yet, so with several configured languages MainActivity must start the
        // selection screen at once.
        assertEquals(LanguageSelectionActivity.class.getName(), nextStarted(start(MainActivity.class)));
        Activity selection = start(LanguageSelectionActivity.class);
        ListView list = selection.findViewById(R.id.languages);
        // Checks rows 1 and 2; the saved string must list their names in configuration order.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        selection.findViewById(R.id.done).performClick();
        assertEquals("de, fr", preferences.getString("selected_languages"));
        assertTrue(preferences.getBoolean("language_chosen", false));
        assertEquals(MainActivity.class.getName(), nextStarted(selection));
    }

    @Test
    public void gamingFlagReadsTheConfiguration() {
        // The bundled file enables badge progress and a JSON false parses to false. A missing key
        // is expected to give null rather than false.
        assertTrue(application.getAppConfiguration().getGamingFeature().getDisplayBadgeProgress());
        String json = "{\"gaming_feature\": {\"display_badge_progress\": false}}";
        assertFalse(new Gson().fromJson(json, AppConfiguration.class).getGamingFeature().getDisplayBadgeProgress());
        assertNull(new Gson().fromJson("{\"gaming_feature\": {}}", AppConfiguration.class).getGamingFeature().getDisplayBadgeProgress());
    }
}
