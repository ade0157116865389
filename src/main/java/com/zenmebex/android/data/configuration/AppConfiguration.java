/*
 * Gson fills this from configuration.json. Field names match the snake_case JSON keys, and a key
 * missing from the file leaves its field, and so its getter, null.
 */
package com.zenmebex.android.data.configuration;

import java.util.List;

public final class AppConfiguration {
    List<SupportedLanguage> supported_languages;
    GatheringDesign gathering_design;
    GamingFeature gaming_feature;

    public List<SupportedLanguage> getSupportedLanguages() {
        return supported_languages;
    }

    public GatheringDesign getGatheringDesign() {
        return gathering_design;
    }

    public GamingFeature getGamingFeature() {
        return gaming_feature;
    }
}
