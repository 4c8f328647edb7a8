/*
 * An animation that can be started, cancelled and ended, with access to its Animator.
 */
package com.cynelor.keyboard.animation;

import android.animation.Animator;

public interface AbstractAnimator {

    Animator getAnimator();

    void cancel();

    void start();

    void end();
}
