package com.zenmebex.android.data.configuration;

public final class SupportedLanguage {
    String name;
    String display_name;

    public String getName() {
        return name;
    }

    // The name shown to the user.
    @Override
    public String toString() {
        return display_name;
    }
}
