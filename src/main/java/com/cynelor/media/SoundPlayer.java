/*
 * Plays the click of a key press when sound feedback is on: the delete click for the delete code,
 * the spacebar click for a space and the standard click for any other.
 */
package com.cynelor.media;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;

import com.cynelor.preferences.TouchTypePreferences;

public final class SoundPlayer {

    private static SoundPlayer sInstance;

    private final Context mContext;
    private final AudioManager mAudioManager;

    private SoundPlayer(Context context) {
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SoundPlayer(context);
        }
        return sInstance;
    }

    public void playSound(int code) {
        TouchTypePreferences preferences = TouchTypePreferences.getInstance(mContext);
        if (preferences.isSoundFeedbackOn()) {
            int effect = code == Keyboard.KEYCODE_DELETE ? AudioManager.FX_KEYPRESS_DELETE
                    : code == ' ' ? AudioManager.FX_KEYPRESS_SPACEBAR : AudioManager.FX_KEYPRESS_STANDARD;
            mAudioManager.playSoundEffect(effect, preferences.getSoundFeedbackVolume());
        }
    }
}
