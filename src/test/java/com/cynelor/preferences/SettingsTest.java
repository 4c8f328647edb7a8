/*
 * The typing-style settings screens, their slider, and the theme setting.
 */
package com.cynelor.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cynelor.R;
import com.cynelor.keyboard.theme.ThemeManager;
import com.cynelor.keyboard.theme.ThemeProperties;
import com.zenrilia.service.FluencyServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import roboguice.application.RoboApplication;

/**
 * Runs under Robolectric so preference activities, dialogs and shared preferences work without a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Simulates a tap on the screen item at the given position, passing null views and id 0. It
     * then casts Robolectric's most recently shown dialog, so the preference there must open an
     * AlertDialog.
     */
    private static AlertDialog open(PreferenceActivity activity, int position) {
        activity.getPreferenceScreen().onItemClick(null, null, position, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search that returns the first SeekBar found in pre-order. It returns null when
     * neither the view nor any descendant is a SeekBar, including when view is null.
     */
    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void typingStyleScreenListsTheStylesAndStoresTheChoice() {
        PreferenceActivity activity = Robolectric.setupActivity(TypingStylePreferenceActivity.class);
        AlertDialog dialog = open(activity, 0);
        // The first preference's dialog lists four styles, and index 2 is clicked.
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(2);
        // The list's click closes the dialog; under Robolectric that close needs asking for.
        dialog.dismiss();
        // Runs the tasks queued on the main looper, so the change listeners have stored the choice
        // before it is read back.
        shadowOf(Looper.getMainLooper()).idle();

        TouchTypePreferences preferences = TouchTypePreferences.getInstance(app);
        assertEquals(2, preferences.getTypingStyle());
        assertEquals(0, preferences.getAutoCompleteMode());
        // Choosing index 2 stores style 2 with auto-complete mode 0 and updates the summary to
        // "Relaxed".
        assertEquals("Current style: Relaxed", activity.getPreferenceScreen().getPreference(0).getSummary().toString());

        // A style list with no key of its own still stores the chosen style.
        activity.getPreferenceScreen().addPreference(new TypingStyleListPreference(activity));
        // The added preference becomes position 1 on the screen and is clicked at index 3, which
        // must store style 3 even though it has no key of its own.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = open(activity, 1);
        shadowOf(dialog).clickOnItem(3);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, preferences.getTypingStyle());
    }

    @Test
    public void sliderStoresItsValueAndSetsThePredictorsStrength() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The style starts at 3, so moving the slider to 1 is visible as a change.
        TouchTypePreferences.getInstance(app).setTypingStyle(3);
        PreferenceActivity activity = Robolectric.setupActivity(KeyboardPreferenceActivity.class);
        AlertDialog dialog = open(activity, 1);
        // The slider in the second preference's dialog is set to 800 and then confirmed with the
        // positive button, which stores the value.
        findSeekBar(dialog.getWindow().getDecorView()).setProgress(800);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The raw progress 800 is stored as an int under the slider key. The default of 0 would
        // show if nothing were written.
        assertEquals(800, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt(app.getString(R.string.pref_typing_style_slider_key), 0));
        assertEquals(1, TouchTypePreferences.getInstance(app).getTypingStyle());
        assertEquals(1, TouchTypePreferences.getInstance(app).getAutoCompleteMode());
        FluencyServiceImpl service = ((RoboApplication) app).getInjector().getInstance(FluencyServiceImpl.class);
        // The predictor's prefix probability becomes 0.8 for a slider value of 800, compared with
        // a tolerance of 1e-6.
        assertEquals(0.8f, service.getPredictor().getPreferences().getPrefixProbability(), 1e-6);
    }

    @Test
    public void themeSettingPicksTheKeyboardColours() {
        TouchTypePreferences preferences = TouchTypePreferences.getInstance(app);
        // The theme value is stored as the string "2". The manager is built on one new theme and
        // applies onto a separate one, whose key text colour is then read back.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PrefsKey.KEYBOARD_THEME, "2").commit();
        Resources.Theme theme = app.getResources().newTheme();
        new ThemeManager(app.getResources().newTheme(), preferences).applyTheme(theme);
        assertEquals(0xFF00FF66, new ThemeProperties(app, theme).keyTextColor);

        // Writes "9" under the literal key string, after which the key text colour read back is
        // 0xFFFFFFFF.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_keyboard_theme_key", "9").commit();
        theme = app.getResources().newTheme();
        new ThemeManager(app.getResources().newTheme(), preferences).applyTheme(theme);
        assertEquals(0xFFFFFFFF, new ThemeProperties(app, theme).keyTextColor);
    }

    @Test
    public void unreadableStoredStyleFallsBackToTheDefault() {
        // "abc" cannot be read as a style number.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_keyboard_typing_style_key), "abc").commit();
        PreferenceActivity activity = Robolectric.setupActivity(TypingStylePreferenceActivity.class);
        TypingStyleListPreference preference = (TypingStyleListPreference) activity.getPreferenceScreen().getPreference(0);
        // Both the list's current index and the stored style come back as 1.
        assertEquals(1, preference.getCurrentIndexValue());
        assertEquals(1, TouchTypePreferences.getInstance(app).getTypingStyle());
    }

    @Test
    public void themeChangeIsReportedOncePerChange() {
        ThemeManager manager = new ThemeManager(app.getResources().newTheme(), TouchTypePreferences.getInstance(app));
        // A new manager reports no change. After one write it reports true exactly once, and the
        // next call returns false again.
        assertFalse(manager.themeChanged());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_keyboard_theme_key", "0").commit();
        assertTrue(manager.themeChanged());
        assertFalse(manager.themeChanged());
    }
}
