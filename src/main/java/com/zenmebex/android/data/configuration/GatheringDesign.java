/*
 * Gson-filled design section of the configuration, holding its ColorMap.
 */
package com.zenmebex.android.data.configuration;

public final class GatheringDesign {
    ColorMap colors;

    public ColorMap getColors() {
        return colors;
    }
}
