/*
 * Opens the app's screens from the keyboard, which runs outside any activity.
 */
package com.cynelor;

import android.content.Context;
import android.content.Intent;

import com.cynelor.preferences.KeyboardPreferenceActivity;

public final class Launcher {

    private Launcher() {
    }

    public static void launchSettings(Context context) {
        Intent intent = new Intent(context, KeyboardPreferenceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
