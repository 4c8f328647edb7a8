/*
 * Reads the keyboard theme id from preferences, notices when it changes, and applies the matching
 * style to an Android theme. The constructor records the id; themeChanged compares it with the
 * stored preference and updates it; applyTheme maps the id to a style resource. getInstance keeps
 * one manager for the app, and getThemeHandler rebuilds the handler when the theme has changed.
 */
package com.cynelor.keyboard.theme;

import android.content.Context;
import android.content.res.Resources;

import com.cynelor.R;
import com.cynelor.preferences.TouchTypePreferences;

/**
 * Exposes methods to apply the selected theme and check when the
 * themes have changed
 */
public final class ThemeManager {


	private static final String TAG = ThemeManager.class.getSimpleName();

    private TouchTypePreferences preferences;

	private Resources.Theme theme; 
        /**
         * Changed only by the constructor and themeChanged.
         */
        private int currentTheme;

	private static final int DARK = 0, LIGHT = 1, NEON = 2, INQ_HARDKEYBOARD = 3,
			VIZIO_DEFAULT = 4, DARK_ALT = 5, DARK_ORANGE = 6;

	public static final int[] THEMES = new int[] { DARK, LIGHT, NEON,
			INQ_HARDKEYBOARD, VIZIO_DEFAULT, DARK_ALT, DARK_ORANGE };

	private static ThemeManager sInstance;
	private Context context;
	private ThemeHandler themeHandler;

	public static synchronized ThemeManager getInstance(Context context) {
		if (sInstance == null) {
			Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
			sInstance = new ThemeManager(app.getResources().newTheme(), TouchTypePreferences.getInstance(app));
			sInstance.context = app;
		}
		return sInstance;
	}

	/** The handler of the theme the preferences select, built again after a change. */
	public synchronized ThemeHandler getThemeHandler() {
		if (themeChanged() || themeHandler == null) {
			theme = context.getResources().newTheme();
			applyTheme();
			themeHandler = new ThemeHandler(context, theme);
		}
		return themeHandler;
	}

	public ThemeManager(Resources.Theme theme, TouchTypePreferences preferences) {
        this.preferences = preferences;
		this.theme = theme;
		this.currentTheme = preferences.getKeyboardTheme();
	}
	
	/**
	 * Demand compute the theme
	 * 
	 * @return true if the theme has changed, false otherwise
	 */
    public boolean themeChanged() {
        int prefsTheme = preferences.getKeyboardTheme();
        // Returns true once per change: the assignment stores the new id, so a second call returns
        // false until the preference moves again.
        return this.currentTheme == prefsTheme ? false : (this.currentTheme = prefsTheme) == prefsTheme;
    }

	/**
	 * Apply the theme selected in the preferences to this manager's theme.
	 */
	public void applyTheme() {
		applyTheme(theme);
	}

	private int getThemeResourceFromId(int ID) {
		switch (ID) {
        case DARK : return R.style.Dark;
		case LIGHT : return R.style.Default;
		case NEON : return R.style.Neon;
		case INQ_HARDKEYBOARD : return R.style.InqHardKeyboard;
		case VIZIO_DEFAULT : return R.style.VizioDefault;
		case DARK_ALT : return R.style.DarkAlt;
		case DARK_ORANGE : return R.style.DarkOrange;
		}
		// Any id outside 0 to 6, such as 9, falls back to the Default style.
		return R.style.Default;
	}

	public void applyTheme(Resources.Theme theme) {
		// Reads the preference afresh rather than currentTheme; force true lets the style override
		// attributes already set.
		theme.applyStyle(getThemeResourceFromId(preferences
				.getKeyboardTheme()), true);
	}

	public void dump() {
	}

}
