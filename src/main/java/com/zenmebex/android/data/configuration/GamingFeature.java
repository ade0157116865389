/*
 * Adds a single badge-progress flag to a basic feature, which stays null until something assigns
 * it.
 */
package com.zenmebex.android.data.configuration;

public final class GamingFeature extends BasicFeature {

    Boolean display_badge_progress;

    public Boolean getDisplayBadgeProgress() {
        return display_badge_progress;
    }
}
