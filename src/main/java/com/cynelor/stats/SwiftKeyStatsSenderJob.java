/*
 * Builds the full keyboard stats report. Besides the shared device, operator, referral and device
 * id tags, it adds preference settings, usage counters read from TouchTypeStats, sharing and
 * triggered-event data and the trial licence state. It then attaches the key list and starts
 * FluencyServiceImpl with the report action. Numeric preferences and counters go out as decimal
 * strings, and enumerated settings are mapped to fixed labels, with an empty or null value when
 * the stored number is not recognized. The order of the add calls fixes the order of keys in
 * mKeys.
 */
package com.cynelor.stats;

import android.content.Context;

import com.cynelor.R;
import com.cynelor.licensing.FloatingLicense;
import com.cynelor.licensing.StorageSDCard;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.preferences.TypingStyle;
import com.cynelor.preferences.TypingStyleOption;
import com.zenrilia.service.FluencyServiceImpl;
import com.zenrilia.service.LogUtil;

public final class SwiftKeyStatsSenderJob extends StatsSenderJob {

    /**
     * The tags run in a fixed order, which becomes the order of names in the key list; each helper
     * reads its own values and none depends on another's result.
     */
    @Override
    public void reportToHeroditus(Context context) {

        addHeroditusTags(context);
        addTimestampTag();
        addEnvironmentTags(context);
        addOperatorTags(context);
        addPreferencesTags(context);
        addTypingStatsTags(context);
        addSwipingStatsTags(context);
        addAppUsageStatsTags(context);
        addSharingStatsTags(context);
        addShortcutPopupStatsTags(context);
        addVoiceRecognitionStatsTags(context);
        addEventTriggersStatsTags(context);
        addReferralTag(context);
        addImeiTag(context);
        addLicenceTag(context);
        mIntent.setAction(FluencyServiceImpl.ACTION_REPORT_TO_HERODITUS);
        mIntent.setClass(context, FluencyServiceImpl.class);
        mIntent.putExtra("keys", mKeys);

        startService(context, mIntent);
    }

    /**
     * Numeric and boolean preferences go out through toString, e.g. a portrait key scale of 1.0f
     * becomes "1.0" and a long-press timeout of 300 becomes "300". Theme, typing style,
     * autocomplete mode and layout style are turned into labels by the helpers below.
     */
    private void addPreferencesTags(Context context) {

        TouchTypePreferences prefs = TouchTypePreferences.getInstance(context);

        addExtraData("pref_theme", getPreferenceTheme(prefs));
        addExtraData("pref_show_foreign_chars", getPreferenceShowForeignChars(prefs, context));
        addExtraData("pref_arrow_keys", Boolean.toString(prefs.isArrowsEnabled()));
        addExtraData("pref_typing_style", getTypingStyle(prefs, context));
        addExtraData("pref_typing_style_autocomplete", getAutocompleteMode(prefs));
        addExtraData("pref_keyboard_spacebar_default", Boolean.toString(prefs.isHardKeyboardSpacebarDisabled()));
        addExtraData("pref_autocaps", Boolean.toString(prefs.isAutoCapitalizationEnabled()));
        addExtraData("pref_key_size_portrait", Float.toString(prefs.getPortraitKeyScale()));
        addExtraData("pref_key_size_landscape", Float.toString(prefs.getLandscapeKeyScale()));
        addExtraData("pref_longpress_duration", Integer.toString(prefs.getLongPressTimeOut()));
        addExtraData("pref_gesture_sensitivity", Float.toString(prefs.getSwipeDistanceRatio()));
        // One helper serves both orientations, called with true for portrait and false for
        // landscape, giving two keys.
        addExtraData("pref_layout_style_portrait", getKeyboardLayoutStylePreference(prefs, true));
        addExtraData("pref_layout_style_landscape", getKeyboardLayoutStylePreference(prefs, false));
    }

    /**
     * Each counter is read by its stats_ name and mostly sent under that name without the prefix;
     * stats_key_strokes is the exception and goes out as keystrokes. The value for a counter never
     * recorded comes from TouchTypeStats unchanged.
     */
    private void addTypingStatsTags(Context context) {

        TouchTypeStats stats = TouchTypePreferences.getInstance(context).getTouchTypeStats();

        addExtraData("entered_characters", Integer.toString(stats
                .getStatisticInt("stats_entered_characters")));
        addExtraData("keystrokes",
                Integer.toString(stats.getStatisticInt("stats_key_strokes")));
        addExtraData("backspace_presses", Integer.toString(stats
                .getStatisticInt("stats_backspace_presses")));
        addExtraData("chars_corrected",
                Integer.toString(stats.getStatisticInt("stats_chars_corrected")));
        addExtraData("words_predicted",
                Integer.toString(stats.getStatisticInt("stats_words_predicted")));
        addExtraData("words_completed",
                Integer.toString(stats.getStatisticInt("stats_words_completed")));

    }

    /**
     * Five swipe counters, each sent as a decimal int string under its stats_ name minus the
     * prefix.
     */
    private void addSwipingStatsTags(Context context) {

        TouchTypeStats stats = TouchTypePreferences.getInstance(context).getTouchTypeStats();

        addExtraData("swipeleft_uses",
                Integer.toString(stats.getStatisticInt("stats_swipeleft_uses")));
        addExtraData("swipeup_uses",
                Integer.toString(stats.getStatisticInt("stats_swipeup_uses")));
        addExtraData("swipedown_uses",
                Integer.toString(stats.getStatisticInt("stats_swipedown_uses")));
        addExtraData("swipe_spacebar_gesture_uses", Integer.toString(stats
                .getStatisticInt("stats_swipe_spacebar_gesture_uses")));
        addExtraData("swipe_spacebar_scroll_uses", Integer.toString(stats
                .getStatisticInt("stats_swipe_spacebar_scroll_uses")));

    }

    private void addAppUsageStatsTags(Context context) {

        TouchTypeStats stats = TouchTypePreferences.getInstance(context).getTouchTypeStats();

        addExtraData("keyboard_opens",
                Integer.toString(stats.getStatisticInt("stats_keyboard_opens")));
        addExtraData("predictions_opens",
                Integer.toString(stats.getStatisticInt("stats_predictions_opens")));
        addExtraData("orientation_portrait", Integer.toString(stats
                .getStatisticInt("stats_orientation_portrait")));
        addExtraData("orientation_landscape", Integer.toString(stats
                .getStatisticInt("stats_orientation_landscape")));
        addExtraData("symbols_primary_opens", Integer.toString(stats
                .getStatisticInt("stats_symbols_primary_opens")));
        addExtraData("symbols_secondary_opens", Integer.toString(stats
                .getStatisticInt("stats_symbols_secondary_opens")));
        // These two time totals are read as long values with getStatisticLong and sent via
        // Long.toString; every other entry in this group is an int counter.
        addExtraData("time_keyboard_opened", Long.toString(stats
                .getStatisticLong("stats_time_keyboard_opened")));
        addExtraData("time_spent_typing", Long.toString(stats
                .getStatisticLong("stats_time_spent_typing")));
        addExtraData("settings_opens",
                Integer.toString(stats.getStatisticInt("stats_settings_opens")));
        addExtraData("settings_tutorial_opens", Integer.toString(stats
                .getStatisticInt("stats_settings_tutorial_opens")));
        addExtraData("settings_support_opens", Integer.toString(stats
                .getStatisticInt("stats_settings_support_opens")));
        addExtraData("settings_about_opens", Integer.toString(stats
                .getStatisticInt("stats_settings_about_opens")));
        addExtraData("back_toclosekb_uses", Integer.toString(stats
                .getStatisticInt("stats_back_toclosekb_uses")));

    }

    private void addSharingStatsTags(Context context) {

        TouchTypePreferences prefs = TouchTypePreferences.getInstance(context);
        TouchTypeStats stats = prefs.getTouchTypeStats();

        // Unlike the counters here, this one comes straight from preferences as a stored string,
        // with an empty string sent when nothing is stored.
        addExtraData("shared_most_recent_apps",
                prefs.getString("social_recent_sharing_apps", ""));
        addExtraData("shared_efficiency",
                Integer.toString(stats.getStatisticInt("stats_shared_efficiency")));
        addExtraData("shared_keystrokes_saved", Integer.toString(stats
                .getStatisticInt("stats_shared_keystrokes_saved")));
        addExtraData("shared_letters_corrected", Integer.toString(stats
                .getStatisticInt("stats_shared_letters_corrected")));
        addExtraData("shared_words_predicted",
                Integer.toString(stats.getStatisticInt("stats_shared_words_predicted")));
        addExtraData("shared_words_completed",
                Integer.toString(stats.getStatisticInt("stats_shared_words_completed")));
        addExtraData("shared_heatmap",
                Integer.toString(stats.getStatisticInt("stats_shared_heatmap")));

    }

    private void addShortcutPopupStatsTags(Context context) {

        TouchTypeStats stats = TouchTypePreferences.getInstance(context).getTouchTypeStats();

        addExtraData("shortcut_popup_settings_uses", Integer.toString(stats
                .getStatisticInt("stats_shortcut_popup_settings_uses")));
        addExtraData("shortcut_popup_share_uses", Integer.toString(stats
                .getStatisticInt("stats_shortcut_popup_share_uses")));
        addExtraData("shortcut_popup_voice_uses", Integer.toString(stats
                .getStatisticInt("stats_shortcut_popup_voice_uses")));
        addExtraData("shortcut_popup_support_uses", Integer.toString(stats
                .getStatisticInt("stats_shortcut_popup_support_uses")));
        addExtraData("shortcut_popup_web_uses", Integer.toString(stats
                .getStatisticInt("stats_shortcut_popup_web_uses")));
        addExtraData("shortcut_popup_closes",
                Integer.toString(stats.getStatisticInt("stats_shortcut_popup_closes")));
    }

    private void addVoiceRecognitionStatsTags(Context context) {

        TouchTypeStats stats = TouchTypePreferences.getInstance(context).getTouchTypeStats();

        addExtraData("voice_recognition_uses", Integer.toString(stats
                .getStatisticInt("stats_voice_recognition_uses")));
        // Sent as the string TouchTypeStats already builds, with no conversion here.
        addExtraData("voice_recognition_predictions", stats.getVoicePredictionsStatistic());
    }

    private void addEventTriggersStatsTags(Context context) {

        TouchTypePreferences prefs = TouchTypePreferences.getInstance(context);
        // The events string from preferences is passed through unchanged.
        addExtraData("event_triggered_interactions", prefs.getEventsTriggered());
    }

    private void addLicenceTag(Context context) {

        // Storage is built on the application context, not on the context passed in.
        StorageSDCard storage = new StorageSDCard(context.getApplicationContext());
        FloatingLicense license = getLicense(storage);

        // With no licence only trial_installed "0" is sent and trial_since is left out; with one,
        // its start date goes out as epoch milliseconds in trial_since, followed by
        // trial_installed "1".
        if (license == null) {
            addExtraData("trial_installed", "0");
        } else {
            addExtraData("trial_since", Long.valueOf(license.getStartDate().getTime()).toString());
            addExtraData("trial_installed", "1");
        }
    }

    /**
     * Turns the stored typing style number into its TypingStyle option through TypingStyleOption,
     * then maps that option's key to a label, e.g. key pref_typing_style_fast gives
     * TYPING_STYLE_FAST. A key outside the three known ones leaves the result null, and
     * addExtraData still records the key.
     */
    private String getTypingStyle(TouchTypePreferences preferences, Context context) {

        TypingStyleOption options = TypingStyleOption.getInstance(context);

        int mode = preferences.getTypingStyle();
        TypingStyle option = options.getMode(mode);
        String key = option.getKey();
        String result = null;

        if ("pref_typing_style_careful".equals(key)) {
            result = "TYPING_STYLE_CAREFUL";
        } else if ("pref_typing_style_fast".equals(key)) {
            result = "TYPING_STYLE_FAST";
        } else if ("pref_typing_style_correction".equals(key)) {
            result = "TYPING_STYLE_CORRECTION";
        }

        return result;
    }

    /**
     * Maps stored mode 0, 1 or 2 to a label, e.g. 2 gives
     * AUTOCOMPLETEMODE_ENABLED_WITH_AUTOSELECT; any other number leaves the result null rather
     * than empty.
     */
    private String getAutocompleteMode(TouchTypePreferences preferences) {
        int mode = preferences.getAutoCompleteMode();
        String result = null;

        switch (mode) {
            case 0:
                result = "AUTOCOMPLETEMODE_DISABLED";
                break;
            case 1:
                result = "AUTOCOMPLETEMODE_ENABLED_WHEN_WORD_STARTED";
                break;
            case 2:
                result = "AUTOCOMPLETEMODE_ENABLED_WITH_AUTOSELECT";
                break;
        }

        return result;
    }

    /**
     * Maps theme numbers 0 to 6 to names, with the cases not in numeric order, e.g. 1 gives
     * "light" and 5 gives "dark alt". Any other number gives an empty string, unlike the null
     * returned by the typing style and autocomplete helpers.
     */
    private String getPreferenceTheme(TouchTypePreferences preferences) {

        String result = "";
        int theme = preferences.getKeyboardTheme();

        switch (theme) {
            case 0:
                result = "dark";
                break;
            case 5:
                result = "dark alt";
                break;
            case 6:
                result = "dark orange";
                break;
            case 2:
                result = "neon";
                break;
            case 3:
                result = "inq hardkeyboard";
                break;
            case 4:
                result = "vizio default";
                break;
            case 1:
                result = "light";
                break;
        }
        return result;
    }

    private String getPreferenceShowForeignChars(TouchTypePreferences preference, Context context) {

        // Key and default both come from app resources, so when the preference was never stored
        // the resource default is what gets sent.
        String key = context.getString(R.string.pref_keyboard_show_all_accents_key);
        Boolean def = context.getResources().getBoolean(R.bool.pref_keyboard_show_all_accents_default);

        return Boolean.toString(preference.getBoolean(key, def));
    }

    /**
     * Keyboard layout style ordinal values returned from the preference is 1-regular and 2-split. Anything different than
     * this should be notified as a problem.
     * 
     * @param prefs a {@link TouchTypePreferences} instance to fetch the preference data.
     * @param isPortrait indicate if the keyboard layout is portrait mode.
     * @return empty string if not a valid preference value.
     */
    private String getKeyboardLayoutStylePreference(TouchTypePreferences prefs,
            boolean isPortrait) {

        // The 0 is only a starting value; one of the two branches always replaces it.
        int style = 0;
        String styleStatsString = "";

        if (isPortrait) {
            style = prefs.getKeyboardLayoutPortraitStyle();
        } else {
            style = prefs.getKeyboardLayoutLandscapeStyle();
        }

        // For example, a stored 2 gives "split". A 0, a 3 or any other value logs a warning and
        // returns an empty string, and the caller still sends the key.
        if (style == 1) {
            styleStatsString = "regular";
        } else if (style == 2) {
            styleStatsString = "split";
        } else {
            // The literal tag matches the base class's log tag, since that TAG field is private
            // there and not visible here.
            LogUtil.w("StatsSenderJob", "Keyboard layout style unexpected value");
        }

        return styleStatsString;
    }

    /**
     * Reads the licence from the given storage.
     * 
     * @param sdCard {@link StorageSDCard} instance.
     * @return {@link FloatingLicense}
     */
    FloatingLicense getLicense(StorageSDCard sdCard) {
        // addLicenceTag treats a null result from this method as no trial installed.
        return sdCard.getLicense();
    }
}
