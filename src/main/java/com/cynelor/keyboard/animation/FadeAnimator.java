/*
 * Fades a Fadable's alpha from a starting value back to its default over 1.5 seconds along a
 * decelerating curve. One ObjectAnimator is built in the constructor and reused by every start,
 * cancel and end.
 */
package com.cynelor.keyboard.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * A classic Animator that animates the alpha of a {@link Fadable} over time.
 */

public final class FadeAnimator implements AbstractAnimator
{
    /**
     * Milliseconds. With a deceleration factor above 1, most of the alpha change happens early in
     * the fade.
     */
    private static final int duration = 1500;
    private static final float deceleration = 2.5f;

    private Fadable mFadable;

    private ObjectAnimator mObjectAnimator;

    /**
     * Return a new Animator for a Fadable.
     * 
     * @param fadable a fadable object
     * @param defaultAlpha the default alpha value for this Fadable.
     * @param alternateAlpha the new alpha to start animating from.
     */

    public FadeAnimator(Fadable fadable, int defaultAlpha, int alternateAlpha)
            throws UnsupportedOperationException
    {

        mFadable = fadable;

        // ObjectAnimator finds the "alpha" property by name on the Fadable at run time. Values run
        // from alternateAlpha to defaultAlpha, so the fade finishes at the default.
        mObjectAnimator = ObjectAnimator.ofInt(mFadable,
                "alpha", alternateAlpha, defaultAlpha);

        mObjectAnimator.setDuration(duration);
        mObjectAnimator.setInterpolator(new DecelerateInterpolator(deceleration));
        mObjectAnimator.setRepeatCount(0);
    }

    /**
     * Returns the same ObjectAnimator this object starts and stops, so changes made to it affect
     * later fades.
     */
    public Animator getAnimator()
    {
        return mObjectAnimator;
    }

    public void cancel()
    {
        if (mObjectAnimator.isRunning()) mObjectAnimator.cancel();
    }

    public void start()
    {
        // Stopping a running fade first means each start replays the full fade from
        // alternateAlpha.
        cancel();
        mObjectAnimator.start();
    }

    public void end()
    {
        // Unlike cancel, end jumps the alpha straight to defaultAlpha.
        mObjectAnimator.end();
    }

}
