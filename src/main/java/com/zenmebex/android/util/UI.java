/*
 * Static helpers that colour TextViews from a ColorMap, either one view directly or several found
 * by id under one parent view.
 */
package com.zenmebex.android.util;

import android.view.View;
import android.widget.TextView;

import com.zenmebex.android.data.configuration.ColorMap;

import java.util.Map;

public final class UI {
    public static void setTextColor(ColorMap colors, TextView textView, ColorMap.TextColor textColor) {
        textView.setTextColor(colors.getTextColor(textColor));
    }

    public static void setTextColors(ColorMap colors, View view, Map<Integer, ColorMap.TextColor> textColors) {
        for (Map.Entry<Integer, ColorMap.TextColor> entry : textColors.entrySet()) {
            // Each id must name a TextView under view; an id that is not found gives null, and
            // setTextColor then throws.
            setTextColor(colors, view.findViewById(entry.getKey()), entry.getValue());
        }
    }
}
