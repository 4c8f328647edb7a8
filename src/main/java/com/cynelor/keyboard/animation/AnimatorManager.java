/*
 * Says whether the device lets animations run: not when the animator duration scale is off.
 */
package com.cynelor.keyboard.animation;

import android.content.Context;
import android.provider.Settings;

public final class AnimatorManager {

    private AnimatorManager() {
    }

    public static boolean isAnimationEnabled(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }
}
