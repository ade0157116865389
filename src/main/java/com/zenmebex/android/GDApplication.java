/*
 * Builds the process-wide state once, at startup. Gson parses the bundled configuration.json asset
 * into the AppConfiguration, a Preferences wrapper is made, and an Identification reads the login
 * from those preferences. Activities and fragments reach all three through the getters.
 */
package com.zenmebex.android;

import android.app.Application;

import com.google.gson.Gson;
import com.zenmebex.android.data.configuration.AppConfiguration;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class GDApplication extends Application {
    private AppConfiguration appConfiguration;
    private Preferences preferences;
    private Identification identification;

    @Override
    public void onCreate() {
        super.onCreate();
        try (Reader reader = new InputStreamReader(getAssets().open("configuration.json"), StandardCharsets.UTF_8)) {
            appConfiguration = new Gson().fromJson(reader, AppConfiguration.class);
        } catch (IOException e) {
            // A missing or unreadable asset stops the launch instead of leaving appConfiguration
            // null for every later caller.
            throw new IllegalStateException(e);
        }
        preferences = new Preferences(this);
        // Created after preferences, because Identification reads from them.
        identification = new Identification(preferences);
    }

    public AppConfiguration getAppConfiguration() {
        return appConfiguration;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public Identification getIdentification() {
        return identification;
    }

    public void resignIdentification() {
        // Storing null removes the key, so getLogin then returns null and isAuthenticated becomes
        // false.
        preferences.putString("login", null);
    }
}
