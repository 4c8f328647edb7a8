/*
 * Shows one candidate word as a centred single-line button styled by the current theme, and
 * shrinks its text so it fits the width available. Each text change fits the font size, and if
 * layout has not yet given the button a width, the fit waits for the next draw. A click runs the
 * normal click handling first and then, if animations were enabled when the button was built,
 * shows a fade-up copy of the text over the button.
 */
package com.cynelor.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.cynelor.R;
import com.cynelor.keyboard.animation.AnimatorManager;
import com.cynelor.keyboard.animation.FadeUpText;
import com.cynelor.keyboard.theme.ThemeManager;
import com.cynelor.keyboard.theme.renderer.ThemeRenderer;

public class CandidateButton extends Button {
    
    @SuppressWarnings("unused")
    private static final String TAG = "CandidateButton";
    
    private float density = -1;
    /**
     * Set when the text changed before the button had a width, so that onDraw redoes the fit once.
     */
    private boolean mDeferSetFontSize = false;
    /**
     * Largest text size in pixels, read from a dimension resource, and the starting point for
     * every fit.
     */
    private float maximumTextSize;
    /**
     * Stays null when animations are disabled at construction, which makes the click animation do
     * nothing.
     */
    private FadeUpText fadeUpAnimator;

    public CandidateButton(Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        
        maximumTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.candidates_text_size_max);
        
        setEllipsize( null );
        setSingleLine( true );
        setSoundEffectsEnabled(false);

        //Set up candidate click animation
        if (AnimatorManager.isAnimationEnabled(context)) {
            fadeUpAnimator = new FadeUpText(context);
            fadeUpAnimator.copyStyle(this);
        }

        //Apply theme
        applyTheme(context);

        setGravity( Gravity.CENTER );
    }

    public CandidateButton( Context context, AttributeSet attrs )
    {
        this( context, attrs, R.attr.keyPreviewTextStyle );
    }

    /**
     * Start the fade-up animation of the candidate text.
     */
    public void startOnClickAnimation() {
        CharSequence text = getText();
        if (fadeUpAnimator != null && text != null && text.length() > 0) {
            fadeUpAnimator.copyDimensions(this);
            fadeUpAnimator.setText((String) text);
            fadeUpAnimator.showAtLocation(this, Gravity.TOP | Gravity.LEFT, getLeft(), getTop());
        }
    }

    @Override
    public boolean performClick() {
        //Start the click animation and return.
        boolean retval = super.performClick();
        // The animation runs after the click listeners and does not change the handled flag that
        // is returned.
        startOnClickAnimation();
        return retval;
    }

    private void setFontSize(CharSequence text) {
        float totalWidth = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        String actualText = text.toString();

        // A width of zero or less means layout has not run yet, so no size can be fitted.
        if (totalWidth <= 0) {
            mDeferSetFontSize = true;
        } else if (actualText.length() > 0) {
            Paint paint = getPaint();
            float textSize = maximumTextSize;
            // The text is measured at the maximum size, and that width is what the scaling below
            // is based on.
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(actualText);

            // The size is scaled down in proportion and rounded down: with a maximum of 40px,
            // 200px available and text measuring 250px, the size becomes floor(40*200/250) = 32px.
            if (textWidth>=totalWidth)
                textSize = (float) Math.floor(maximumTextSize * totalWidth / textWidth); 

            setTextSize( TypedValue.COMPLEX_UNIT_PX , textSize );
        }


    }

    private float getDeviceIndependentTextSize(float size) {

        if (density < 0) {
            density = getContext().getResources().getDisplayMetrics().density;
        }

        return size / density;
    }

    @Override
    protected void onTextChanged( CharSequence text, int start, int before, int after )
    {
        // The font size is fitted before the superclass handles the change.
        setFontSize(text);
        super.onTextChanged(text, start, before, after);
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        //Apply the font size that was deferred while the width was not yet known.
        if(mDeferSetFontSize) {
            // getWidth() is known by draw time, so the fit that was put off can now run.
            setFontSize(getText());
            mDeferSetFontSize = false;
        }
        super.onDraw(canvas);
    }
    
    /**
     * Gets bounding rectangle for this button.
     */
    public Rect getBounds()
    {
        Rect bounds = new Rect();
        getDrawingRect(bounds);
        return bounds;
    }
    
    /**
     * Apply current theme.
     */
    protected void applyTheme(Context context) {

        // Get the current theme renderer
        ThemeRenderer theme = ThemeManager.getInstance(context).getThemeHandler().getRenderer();

        this.setBackgroundDrawable(theme.getCandidateDrawable(this));

        //Set text colour.
        this.setTextColor(theme.getCandidateTextColor());

        // Set shadow
        setShadowLayer(theme.getCandidateTextShadowRadius(), theme.getCandidateTextShadowDx(),
                theme.getCandidateTextShadowDy(), theme.getCandidateTextShadowColor());

        //set typeface
        this.setTypeface(theme.getCandidateTypeface(), theme.getCandidateTextStyle());
    }
}
