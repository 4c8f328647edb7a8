/*
 * A copy of a tapped candidate's text, shown over it in a popup that fades out and then closes.
 */
package com.cynelor.keyboard.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Each shown popup runs one fade, and the popup closes itself when the animator ends.
 */
public class FadeUpText extends PopupWindow implements Fadable {

    private final TextView mText;
    private final FadeAnimator mAnimator;
    private int mAlpha;

    public FadeUpText(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        setContentView(mText);
        // No background, so only the text shows over the candidate.
        setBackgroundDrawable(null);
        // Touches pass through to the views beneath.
        setTouchable(false);
        mAnimator = new FadeAnimator(this, 0, 255);
        // Dismissing on end means a later showAtLocation has to open the popup again.
        mAnimator.getAnimator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }
        });
    }

    public void copyStyle(TextView view) {
        mText.setTypeface(view.getTypeface());
        mText.setTextColor(view.getTextColors());
        // getTextSize is in pixels, so the size is set in pixels to avoid scaling it twice.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize());
    }

    /**
     * The popup takes the source view's box, within which the text is centred.
     */
    public void copyDimensions(View view) {
        setWidth(view.getWidth());
        setHeight(view.getHeight());
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /** Shows the text and starts the fade; a view outside any window shows nothing. */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing a popup against a view with no window token would fail, so nothing opens and the
        // animator does not start.
        if (parent.getWindowToken() != null) {
            super.showAtLocation(parent, gravity, x, y);
            mAnimator.start();
        }
    }

    /**
     * Keeps the 0 to 255 value the animator works in and gives the view the same share of 1, e.g.
     * 128 becomes about 0.5.
     */
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mText.setAlpha(alpha / 255f);
    }

    public int getAlpha() {
        return mAlpha;
    }
}
