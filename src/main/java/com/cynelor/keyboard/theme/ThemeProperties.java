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
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = theme.obtainStyledAttributes(R.styleable.TouchTypeKeyboard);
        keyboardBackgroundColor = a.getColor(6, Color.BLACK);
        keyBackgroundColor = a.getColor(7, Color.DKGRAY);
        keyPressedColor = a.getColor(8, Color.GRAY);
        functionKeyColor = a.getColor(9, Color.DKGRAY);
        keyTextColor = a.getColor(10, Color.WHITE);
        keyTopTextColor = a.getColor(11, Color.LTGRAY);
        keyTextSize = a.getDimension(12, 20 * sp);
        keyTopTextSize = a.getDimension(13, 11 * sp);
        popupBackgroundColor = a.getColor(14, Color.LTGRAY);
        popupTextColor = a.getColor(15, Color.BLACK);
        candidateBackgroundColor = a.getColor(16, Color.BLACK);
        candidateTextColor = a.getColor(17, Color.WHITE);
        topCandidateTextColor = a.getColor(18, Color.WHITE);
        candidatePressedColor = a.getColor(19, Color.GRAY);
        candidateTextShadowColor = a.getColor(20, Color.TRANSPARENT);
        candidateTextShadowRadius = a.getDimension(21, 0);
        a.recycle();
    }

    public Drawable getCandidateBackground() {
        return new ColorDrawable(candidateBackgroundColor);
    }
}
