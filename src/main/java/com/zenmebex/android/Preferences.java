/*
 * Wraps the app's private SharedPreferences file named "preferences" with string and boolean reads
 * and writes. A missing string reads as null, and each write commits through its own editor.
 */
package com.zenmebex.android;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private final SharedPreferences sharedPreferences;

    Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    // A null value removes the key.
    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read made right after sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
