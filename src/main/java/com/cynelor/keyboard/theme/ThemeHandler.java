/*
 * One theme as the keyboard draws it: its properties and the renderer built on them.
 */
package com.cynelor.keyboard.theme;

import android.content.Context;
import android.content.res.Resources;

import com.cynelor.keyboard.theme.renderer.ThemeRenderer;

public final class ThemeHandler {

    private final ThemeProperties mProperties;
    private final ThemeRenderer mRenderer;

    public ThemeHandler(Context context, Resources.Theme theme) {
        mProperties = new ThemeProperties(context, theme);
        mRenderer = new ThemeRenderer(context, mProperties);
    }

    public ThemeProperties getProperties() {
        return mProperties;
    }

    public ThemeRenderer getRenderer() {
        return mRenderer;
    }
}
