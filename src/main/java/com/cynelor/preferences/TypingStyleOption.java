/*
 * The typing styles in the order of R.array.pref_typing_style_names: precise, balanced, relaxed
 * and typed word first. The balanced style, the default, takes its strength from the correction
 * slider.
 */
package com.cynelor.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cynelor.R;
import com.cynelor.keyboard.CandidateArranger;

/**
 * Hands out one shared instance, which builds the four typing styles from the current preferences
 * on each request.
 */
public final class TypingStyleOption {

    private static TypingStyleOption sInstance;

    private final Context mContext;

    private TypingStyleOption(Context context) {
        mContext = context;
    }

    /**
     * Caches one instance per application context and replaces it when a different one arrives; it
     * falls back to the given context if getApplicationContext returns null.
     */
    public static synchronized TypingStyleOption getInstance(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new TypingStyleOption(app);
        }
        return sInstance;
    }

    /**
     * Builds new styles on every call and reads the slider each time, so a slider change applies
     * from the next call. The balanced style's prefix probability is the slider over 1000: 650
     * gives 0.65.
     */
    public TypingStyle[] getModes() {
        int slider = PreferenceManager.getDefaultSharedPreferences(mContext).getInt(
                mContext.getString(R.string.pref_typing_style_slider_key),
                mContext.getResources().getInteger(R.integer.pref_typing_style_slider_default));
        return new TypingStyle[] {
            new TypingStyle(0.8f, CandidateArranger.sameOrderArrangement(), 2),
            new TypingStyle(slider / 1000f, CandidateArranger.correctionAsMiddleArrangement(), 1),
            new TypingStyle(0.2f, CandidateArranger.correctionAsMiddleArrangement(), 0),
            new TypingStyle(0.5f, CandidateArranger.verbatimOnLeftArrangement(), 1),
        };
    }

    /**
     * key indexes getModes in the order precise, balanced, relaxed, typed word first; a key
     * outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public TypingStyle getMode(int key) {
        return getModes()[key];
    }
}
