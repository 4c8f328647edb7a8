/*
 * The keyboard's settings, kept in the app's default shared preferences. One instance per process,
 * so typing-style listeners registered by the keyboard hear changes made in the settings screens.
 */
package com.cynelor.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cynelor.R;
import com.cynelor.report.TouchTypeStats;
import com.zenrilia.service.Layout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TouchTypePreferences implements SwiftKeyPreferences {

    private static final String KEYBOARD_LAYOUT = "pref_keyboard_layoutlist_key";
    private static final String KEYBOARD_THEME = "pref_keyboard_theme_key";
    private static final String SWIPE_DOWN = "pref_swipe_down_key";
    private static final String SOUND_FEEDBACK_SLIDER = "pref_sound_feedback_slider_key";
    private static final String SOUND_FEEDBACK_ON = "pref_sound_feedback_on_key";
    private static final String VIBRATE_ON = "pref_vibrate_on_key";
    private static final String VIBRATION_SLIDER = "pref_vibration_slider_key";
    private static final String AUTO_CAPS = "pref_auto_caps";
    private static final String LONGPRESS_TIMEOUT = "long_press_timeout";
    private static final float SWIPE_DISTANCE_RATIO = 0.25f;

    private static TouchTypePreferences sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final List<TypingStyleSettingsListener> mTypingStyleListeners =
            new CopyOnWriteArrayList<TypingStyleSettingsListener>();

    private TouchTypePreferences(Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized TouchTypePreferences getInstance(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new TouchTypePreferences(app);
        }
        return sInstance;
    }

    public TouchTypeStats getTouchTypeStats() {
        return new TouchTypeStats(mPreferences);
    }

    public boolean isAutoCapitalizationEnabled() {
        return mPreferences.getBoolean(AUTO_CAPS, true);
    }

    public int getLongPressTimeOut() {
        return mPreferences.getInt(LONGPRESS_TIMEOUT, 400);
    }

    /** Whether a downward fling on the candidate bar closes the keyboard. */
    public boolean getGesturesActive() {
        return mPreferences.getBoolean(SWIPE_DOWN, true);
    }

    /** The share of the keyboard's height a closing fling must travel. */
    public float getSwipeDistanceRatio() {
        return SWIPE_DISTANCE_RATIO;
    }

    /** Milliseconds a key press vibrates for; 0 while vibration is off. */
    public int getVibrationDuration() {
        return mPreferences.getBoolean(VIBRATE_ON, false) ? mPreferences.getInt(VIBRATION_SLIDER, 20) : 0;
    }

    public boolean isSoundFeedbackOn() {
        return mPreferences.getBoolean(SOUND_FEEDBACK_ON, false);
    }

    public float getSoundFeedbackVolume() {
        return mPreferences.getInt(SOUND_FEEDBACK_SLIDER, 50) / 100f;
    }

    /** The theme number ThemeManager maps to a style; 1 is the default theme. */
    public int getKeyboardTheme() {
        return parse(mPreferences.getString(KEYBOARD_THEME, null), 1);
    }

    /** The chosen letters layout; QWERTY until one is chosen. */
    public Layout getKeyboardLayout() {
        Layout layout = Layout.get(parse(mPreferences.getString(KEYBOARD_LAYOUT, null), 1));
        return layout == null ? Layout.get(1) : layout;
    }

    public void setKeyboardLayout(Layout layout) {
        mPreferences.edit().putString(KEYBOARD_LAYOUT, Integer.toString(layout.getId())).commit();
    }

    /** The index of the typing style in TypingStyleOption's modes. */
    public int getTypingStyle() {
        return parse(mPreferences.getString(mContext.getString(R.string.pref_keyboard_typing_style_key), null),
                mContext.getResources().getInteger(R.integer.pref_typing_style_default));
    }

    public void setTypingStyle(int typingStyle) {
        mPreferences.edit()
                .putString(mContext.getString(R.string.pref_keyboard_typing_style_key), Integer.toString(typingStyle))
                .commit();
        for (TypingStyleSettingsListener listener : mTypingStyleListeners) {
            listener.onChanged();
        }
    }

    /**
     * 0 off, 1 on space, 2 always, as the auto-complete list stores it. Read for every prediction,
     * so the typing style's own mode is looked up only while none is stored.
     */
    public int getAutoCompleteMode() {
        Integer stored = parse(mPreferences.getString(mContext.getString(R.string.pref_typing_style_autocompletelist_key), null));
        return stored != null ? stored
                : TypingStyleOption.getInstance(mContext).getMode(getTypingStyle()).getAutoCompleteMode();
    }

    /** @return whether the mode was stored */
    public boolean setAutoCompleteMode(int mode) {
        return mPreferences.edit()
                .putString(mContext.getString(R.string.pref_typing_style_autocompletelist_key), Integer.toString(mode))
                .commit();
    }

    public void addTypingStyleListener(TypingStyleSettingsListener listener) {
        mTypingStyleListeners.add(listener);
    }

    public void removeTypingStyleListener(TypingStyleSettingsListener listener) {
        mTypingStyleListeners.remove(listener);
    }

    private static int parse(String value, int defaultValue) {
        Integer parsed = parse(value);
        return parsed == null ? defaultValue : parsed;
    }

    /** The stored number, or null when there is none or it is not a number. */
    private static Integer parse(String value) {
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
