/*
 * The colours and sizes a theme style sets, read through the TouchTypeKeyboard attributes.
 */
package com.cynelor.keyboard.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.cynelor.R;

/**
 * Read once when built; every field is final, so a changed theme needs a new instance.
 */
public final class ThemeProperties {

    public final int keyboardBackgroundColor;
    public final int keyBackgroundColor;
    public final int keyPressedColor;
    public final int functionKeyColor;
    public final int keyTextColor;
    public final int keyTopTextColor;
    public final float keyTextSize;
    public final float keyTopTextSize;
    public final int popupBackgroundColor;
    public final int popupTextColor;
    public final int candidateBackgroundColor;
    public final int candidateTextColor;
    public final int topCandidateTextColor;
    public final int candidatePressedColor;
    public final int candidateTextShadowColor;
    public final float candidateTextShadowRadius;

    public ThemeProperties(Context context, Resources.Theme theme) {
        // Used to turn the default text sizes into pixels. At a scaled density of 2.0, keyTextSize
        // defaults to 40 px and keyTopTextSize to 22 px.
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        // Values come from the theme's style for the TouchTypeKeyboard attributes. An attribute
        // the style does not set takes the default given beside it.
        TypedArray a = theme.obtainStyledAttributes(R.styleable.TouchTypeKeyboard);
        keyboardBackgroundColor = a.getColor(R.styleable.TouchTypeKeyboard_keyboardBackgroundColor, Color.BLACK);
        keyBackgroundColor = a.getColor(R.styleable.TouchTypeKeyboard_keyBackgroundColor, Color.DKGRAY);
        keyPressedColor = a.getColor(R.styleable.TouchTypeKeyboard_keyPressedColor, Color.GRAY);
        functionKeyColor = a.getColor(R.styleable.TouchTypeKeyboard_functionKeyColor, Color.DKGRAY);
        keyTextColor = a.getColor(R.styleable.TouchTypeKeyboard_keyTextColor, Color.WHITE);
        keyTopTextColor = a.getColor(R.styleable.TouchTypeKeyboard_keyTopTextColor, Color.LTGRAY);
        // getDimension returns pixels, whether the size comes from the theme or the sp-scaled
        // default.
        keyTextSize = a.getDimension(R.styleable.TouchTypeKeyboard_keyTextSize, 20 * sp);
        keyTopTextSize = a.getDimension(R.styleable.TouchTypeKeyboard_keyTopTextSize, 11 * sp);
        popupBackgroundColor = a.getColor(R.styleable.TouchTypeKeyboard_popupBackgroundColor, Color.LTGRAY);
        popupTextColor = a.getColor(R.styleable.TouchTypeKeyboard_popupTextColor, Color.BLACK);
        candidateBackgroundColor = a.getColor(R.styleable.TouchTypeKeyboard_candidateBackgroundColor, Color.BLACK);
        candidateTextColor = a.getColor(R.styleable.TouchTypeKeyboard_candidateTextColor, Color.WHITE);
        topCandidateTextColor = a.getColor(R.styleable.TouchTypeKeyboard_topCandidateTextColor, Color.WHITE);
        candidatePressedColor = a.getColor(R.styleable.TouchTypeKeyboard_candidatePressedColor, Color.GRAY);
        // By default the shadow is transparent with radius 0, so no shadow is visible unless a
        // theme sets one.
        candidateTextShadowColor = a.getColor(R.styleable.TouchTypeKeyboard_candidateTextShadowColor, Color.TRANSPARENT);
        candidateTextShadowRadius = a.getDimension(R.styleable.TouchTypeKeyboard_candidateTextShadowRadius, 0);
        // The array is recycled once every field is read, so it must not be read after this point.
        a.recycle();
    }

    public Drawable getCandidateBackground() {
        // Each call builds a new drawable, so views do not share one background instance.
        return new ColorDrawable(candidateBackgroundColor);
    }
}
