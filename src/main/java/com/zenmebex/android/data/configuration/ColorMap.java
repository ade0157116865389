/*
 * Holds configured colour strings per text role and parses them to colour ints on each request.
 */
package com.zenmebex.android.data.configuration;

import android.graphics.Color;

import java.util.Map;

public final class ColorMap {
    public enum TextColor { BODY, ACTION }

    Map<TextColor, String> text_colors;

    public int getTextColor(TextColor textColor) {
        // A role absent from the map reaches parseColor as null; a malformed string makes it throw
        // IllegalArgumentException.
        return Color.parseColor(text_colors.get(textColor));
    }
}
