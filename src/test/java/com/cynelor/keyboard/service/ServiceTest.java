/*
 * The trial licence and the language-pack storage behind the keyboard service.
 */
package com.cynelor.keyboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cynelor.R;
import com.cynelor.licensing.DoubleStorageLicense;
import com.cynelor.licensing.FloatingLicense;
import com.cynelor.licensing.StoragePreferences;
import com.cynelor.licensing.StorageSDCard;
import com.zenrilia.service.ExternalStorage;
import com.zenrilia.service.FluencyServiceImpl;
import com.zenrilia.service.Layout;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import roboguice.application.RoboApplication;

/**
 * Runs each test under Robolectric, so the licence stores, the keyboard host and the injector's
 * storage all work against a simulated Android environment.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * One day in milliseconds, 86,400,000. The 24L literal makes every product long, so values
     * such as 40 * DAY cannot overflow int arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void expiredTrialShowsTheNoticeInsteadOfTheKeyboard() {
        // The trial starts 40 days ago and runs 30 days, so it ended 10 days before now. It is
        // written before the host starts, so the service sees it at startup.
        Date start = new Date(System.currentTimeMillis() - 40 * DAY);
        new StoragePreferences(app).write(new FloatingLicense(start, new Date(start.getTime() + 30 * DAY)));

        KeyboardHost keyboard = KeyboardHost.start();
        assertTrue(new DoubleStorageLicense(app).isExpired());
        // The input view itself is the notice text, and no keyboard view is created.
        assertEquals(app.getString(R.string.trial_expired), ((TextView) keyboard.inputView).getText().toString());
        assertNull(keyboard.getKeyboardView());
    }

    @Test
    public void trialThatEndsWhileTheServiceRunsShowsTheNoticeWhenTheKeyboardIsShownAgain() {
        // The host starts while no expired licence is stored. The expired trial is written only
        // afterwards, so the notice must come from the later onStartInputView call.
        KeyboardHost keyboard = KeyboardHost.start();
        Date start = new Date(System.currentTimeMillis() - 40 * DAY);
        new StoragePreferences(app).write(new FloatingLicense(start, new Date(start.getTime() + 30 * DAY)));

        keyboard.onStartInputView(new EditorInfo(), false);
        // The view being shown is taken as the first child of the window's input area rather than
        // from inputView.
        View shown = ((ViewGroup) keyboard.getWindow().findViewById(android.R.id.inputArea)).getChildAt(0);
        assertEquals(app.getString(R.string.trial_expired), ((TextView) shown).getText().toString());
        assertNull(keyboard.getKeyboardView());
    }

    @Test
    public void freshTrialRunsItsFullPeriod() {
        DoubleStorageLicense licence = new DoubleStorageLicense(app);
        assertTrue(!licence.isExpired());
        // Integer division truncates, so any remaining time from 29 days up to just under 30
        // counts as 29.
        long days = (licence.getExpiry().getTime() - System.currentTimeMillis()) / DAY;
        assertEquals(29, days);
    }

    @Test
    public void bundledLanguagePacksAreInstalledToStorageAndLoaded() {
        KeyboardHost keyboard = KeyboardHost.start();
        // Gets the storage directory from the application's RoboGuice injector, the same place the
        // service uses.
        File directory = ((RoboApplication) app).getInjector().getInstance(ExternalStorage.class).getDirectory();
        assertTrue(new File(directory, "languagePacks.json").isFile());
        assertTrue(new File(directory, "en/words.txt").isFile());
        assertTrue(new File(directory, "fr/.config").isFile());
        // The bundled packs yield four layouts, and the one returned by Layout.get(2) is among
        // them.
        assertEquals(4, keyboard.getFluency().getLayoutManager().getLayoutMap().size());
        assertTrue(keyboard.getFluency().getLayoutManager().getLayoutMap().containsKey(Layout.get(2)));
    }

    @Test
    public void licenceKeepsTheEarliestExpiryOfItsTwoStores() {
        // The SD card store is written only while storage reads as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Date start = new Date(System.currentTimeMillis() - 5 * DAY);
        // The SD card expires at start + 10 days and the preferences at start + 20 days.
        new StorageSDCard(app).write(new FloatingLicense(start, new Date(start.getTime() + 10 * DAY)));
        new StoragePreferences(app).write(new FloatingLicense(start, new Date(start.getTime() + 20 * DAY)));

        DoubleStorageLicense licence = new DoubleStorageLicense(app);
        assertEquals(start.getTime() + 10 * DAY, licence.getExpiry().getTime());
        // A fresh reader shows that the preferences store was overwritten with the earlier expiry,
        // start + 10 days, not just that the licence object chose it.
        StoragePreferences preferences = new StoragePreferences(app);
        assertTrue(preferences.read());
        assertEquals(start.getTime() + 10 * DAY, preferences.getLicense().getExpiry().getTime());
    }

    @Test
    public void readOnlyStorageLoadsNoLanguagePacks() {
        // With read-only storage, ExternalStorage reports itself unavailable and the service's
        // load returns false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertTrue(!((RoboApplication) app).getInjector().getInstance(ExternalStorage.class).isAvailable());
        assertTrue(!((RoboApplication) app).getInjector().getInstance(FluencyServiceImpl.class).load());
    }
}
