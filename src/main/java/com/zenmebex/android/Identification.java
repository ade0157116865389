package com.zenmebex.android;

/**
 * Stand-in for the sign-in service, which is outside this code and not rebuilt: the user is
 * identified by the login that sign-in stores in Preferences under "login".
 */
public class Identification {
    private final Preferences preferences;

    Identification(Preferences preferences) {
        this.preferences = preferences;
    }

    public boolean isAuthenticated() {
        return getLogin() != null;
    }

    public String getLogin() {
        return preferences.getString("login");
    }
}
