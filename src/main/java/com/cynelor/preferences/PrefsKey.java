/*
 * Holds the string names under which settings, first-run flags and usage counters are kept in
 * SharedPreferences, with one constant per key and no behaviour of its own.
 */
package com.cynelor.preferences;

/**
 * String constants for SharedPreferences keys.
 */
public final class PrefsKey {
  
  /**
   * Each value is the literal key in storage. Changing a value makes data saved under the old
   * string unreachable through the new one, so the values must stay fixed once data has been
   * written under them.
   */
  public static final String APP_VERSION = "app_version";
  public static final String KEYBOARD_SPACEBAR = "pref_keyboard_spacebar";
  public static final String PROMOTIONAL_PERIOD_LAST_NOTIFIED = "skx_promo_last_notified";
  public static final String SHOW_EXPIRY_AFTER = "show_trial_expiry_after";
  public static final String INSTALLER_SHOW_NOT_RUN_WARNING = "pref_installer_not_run";
  public static final String FROM_INSTALLER = "from_installer";
  /**
   * KEYBOARD_THEME_LEGACY and KEYBOARD_THEME are different strings, so both entries can exist side
   * by side in the same preferences file.
   */
  public static final String KEYBOARD_THEME_LEGACY = "pref_keyboard_themelist_key";
  /**
   * Unlike the others, this value ends in an underscore, and its name marks it as a prefix rather
   * than a whole key.
   */
  public static final String KEYBOARD_LAYOUT_LANGUAGE_PREFIX = "pref_keyboard_layout_for_language_";
  public static final String KEYBOARD_LAYOUT = "pref_keyboard_layoutlist_key";
  public static final String VIBRATION_SLIDER = "pref_vibration_slider_key";
  public static final String VIBRATE_ON = "pref_vibrate_on_key";
  public static final String ARROWS = "pref_arrows_key";
  /**
   * The build override keys do not use the pref_ prefix that ARROWS and PERSONALIZATION use, so
   * each override and its setting are stored as separate entries.
   */
  public static final String ARROWS_BUILD_OVERRIDE = "arrows_build_override_key"; 
  public static final String LANGUAGE_SELECTION = "pref_lm_menu_key";
  public static final String KEYBOARD_THEME = "pref_keyboard_theme_key";
  public static final String SWIPE_UP = "pref_swipe_up_key";
  public static final String SWIPE_DOWN = "pref_swipe_down_key";
  public static final String SOUND_FEEDBACK_SLIDER = "pref_sound_feedback_slider_key";
  public static final String SOUND_FEEDBACK_ON = "pref_sound_feedback_on_key";
  public static final String SEND_ERRORS = "send_errors_key";
  public static final String USAGE_COUNT = "usage_count";
  public static final String SEND_UPDATES = "pref_send_updates_key";
  public static final String PERSONALIZATION_BUILD_OVERRIDE = "personalization_build_override_key";
  public static final String PERSONALIZATION = "pref_personalize_key";
  /**
   * Portrait and landscape use separate keys, so each orientation keeps its own layout style.
   */
  public static final String KEYBOARD_LAYOUT_STYLE_PORTRAIT = "pref_keyboard_layout_style_portrait_key";
  public static final String KEYBOARD_LAYOUT_STYLE_LANDSCAPE = "pref_keyboard_layout_style_landscape_key";
  public static final String AUTO_CAPS = "pref_auto_caps";
  public static final String RESTORED_FROM_BACKUP = "restored_from_backup";
  public static final String LONGPRESS_TIMEOUT = "long_press_timeout";
  public static final String SWIPE_DISTANCE_RATIO = "swipe_distance_ratio";
  /**
   * Two separate keys: a value stored under one is not seen under the other.
   */
  public static final String SPLASH_SCREEN_LAST_VERSION = "splash_screen_last_version";
  public static final String SPLASH_SCREEN_LAST_VERSION_INT = "splash_screen_last_version_int";
  
  /**
   * This is a different string from SWIPE_DISTANCE_RATIO, so the two are separate entries.
   */
  public static final String SWIPE_DISTANCE_RATIO_PRECALC = "swipe_distance_ratio_precalc";

  public static final String VOICE_ENABLED = "pref_voice_enabled";
  public static final String RECENT_SHARING_APPS = "social_recent_sharing_apps";
  public static final String SCHEDULED_JOB_TIME = "scheduled_job_time";

  public static final String INSTALL_STATE = "pref_install_state";

  public static final String GESTURES_ACTIVE = "gestures_active";
  public static final String FIRST_LAYOUT_STYLE_SWITCH = "first_layout_style_switch";
  /**
   * Each first-time flag has its own key, so each one is set and read independently of the others.
   */
  public static final String FIRST_RUN = "first_run_key";
  public static final String FIRST_SWIPE_LEFT = "first_swipe_left";
  public static final String FIRST_ALTERNATE_VIEW = "first_alternate_view";
  public static final String FIRST_SWIPE_DOWN = "first_swipe_down";

  // Usage stats
  public static final String STATS_SUCCESSFUL_RESTORES = "stats_successful_restores";
  /**
   * Every usage-stat key begins with stats_, which sets them apart from the settings above. A new
   * counter needs a string that no other key in this class already uses.
   */
  public static final String STATS_TIME_KEYBOARD_OPENED = "stats_time_keyboard_opened";
  public static final String STATS_TIME_SPENT_TYPING = "stats_time_spent_typing";
  public static final String STATS_KEYBOARD_OPENS = "stats_keyboard_opens";
  public static final String STATS_LANGUAGE_LAYOUT_CHANGES = "stats_language_layout_changes";
  public static final String STATS_ORIENTATION_PORTRAIT = "stats_orientation_portrait";
  public static final String STATS_ORIENTATION_LANDSCAPE = "stats_orientation_landscape";
  public static final String STATS_KEY_STROKES = "stats_key_strokes";
  public static final String STATS_ENTERED_CHARACTERS = "stats_entered_characters";
  public static final String STATS_BACKSPACE_PRESSES = "stats_backspace_presses";
  public static final String STATS_BACK_TOCLOSEKB_USES = "stats_back_toclosekb_uses";
  public static final String STATS_BACKSPACE_UNDO_USES = "stats_backspace_undo_uses";
  public static final String STATS_CHARS_CORRECTED = "stats_chars_corrected";
  public static final String STATS_SPACES_INFERRED = "stats_spaces_inferred";
  public static final String STATS_SETTINGS_OPENS = "stats_settings_opens";
  public static final String STATS_SETTINGS_ABOUT_OPENS = "stats_settings_about_opens";
  public static final String STATS_SETTINGS_TUTORIAL_OPENS = "stats_settings_tutorial_opens";
  public static final String STATS_SETTINGS_SUPPORT_OPENS = "stats_settings_support_opens";
  public static final String STATS_SYMBOLS_PRIMARY_OPENS = "stats_symbols_primary_opens";
  public static final String STATS_SYMBOLS_SECONDARY_OPENS = "stats_symbols_secondary_opens";
  public static final String STATS_INSTALLER_STEP_CHOOSE_LANG = "stats_installer_step_choose_lang";
  public static final String STATS_WORDS_COMPLETED = "stats_words_completed";
  public static final String STATS_WORDS_PREDICTED = "stats_words_predicted";
  public static final String STATS_WORDS_AUTOCOMMITTED = "stats_words_autocommitted";
  public static final String STATS_CANDIDATE_RANKINGS = "stats_candidate_rankings";
  public static final String STATS_INSTALLER_PROGRESS = "stats_installer_progress";
  public static final String STATS_SWIPE_SPACEBAR_GESTURE_USES = "stats_swipe_spacebar_gesture_uses";
  public static final String STATS_SWIPE_SPACEBAR_SCROLL_USES = "stats_swipe_spacebar_scroll_uses";
  public static final String STATS_SWIPELEFT_USES = "stats_swipeleft_uses";
  public static final String STATS_SWIPEUP_USES = "stats_swipeup_uses";
  public static final String STATS_SWIPEDOWN_USES = "stats_swipedown_uses";
  public static final String STATS_VOICE_RECOGNITION_PREDICTIONS = "stats_voice_recognition_predictions";
  public static final String STATS_VOICE_RECOGNITION_USES = "stats_voice_recognition_uses";
  /**
   * STATS_KEY_COUNTS and STATS_PREDICTION_SOURCES sit among plain counters, but nothing here says
   * what kind of value is stored under them. Each key only names its entry.
   */
  public static final String STATS_KEY_COUNTS = "stats_key_counts";
  public static final String STATS_PREDICTION_SOURCES = "stats_prediction_sources";
  public static final String STATS_PREDICTIONS_OPENS = "stats_predictions_opens";
  public static final String STATS_SHORTCUT_POPUP_SETTINGS_USES = "stats_shortcut_popup_settings_uses";
  public static final String STATS_SHORTCUT_POPUP_SHARE_USES = "stats_shortcut_popup_share_uses";
  public static final String STATS_SHORTCUT_POPUP_TUTORIAL_USES = "stats_shortcut_popup_tutorial_uses";
  public static final String STATS_SHORTCUT_POPUP_SUPPORT_USES = "stats_shortcut_popup_support_uses";
  public static final String STATS_SHORTCUT_POPUP_VOICE_USES = "stats_shortcut_popup_voice_uses";
  public static final String STATS_SHORTCUT_POPUP_WEB_USES = "stats_shortcut_popup_web_uses";
  public static final String STATS_SHORTCUT_POPUP_CLOSES = "stats_shortcut_popup_closes";
  /**
   * This group adds a second prefix, stats_shared_, which keeps these keys apart from like-named
   * counters. For example, stats_shared_words_completed and stats_words_completed are two
   * different entries.
   */
  public static final String STATS_SHARED_EFFICIENCY = "stats_shared_efficiency";
  public static final String STATS_SHARED_KEYSTROKES_SAVED = "stats_shared_keystrokes_saved";
  public static final String STATS_SHARED_LETTERS_CORRECTED = "stats_shared_letters_corrected";
  public static final String STATS_SHARED_WORDS_COMPLETED = "stats_shared_words_completed";
  public static final String STATS_SHARED_WORDS_PREDICTED = "stats_shared_words_predicted";
  public static final String STATS_SHARED_HEATMAP = "stats_shared_heatmap";
}
