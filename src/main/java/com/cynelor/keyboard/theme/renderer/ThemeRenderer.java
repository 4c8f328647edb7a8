/*
 * Draws keys, key previews, popup keyboards and candidate buttons in a theme's colours. A key is
 * a solid shape, lighter while pressed and in the function colour for function keys, with its
 * text; a letter key also shows its top text small in a corner. The active spacebar draws the
 * current language.
 */
package com.cynelor.keyboard.theme.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.cynelor.keyboard.MiniKeyboard;
import com.cynelor.keyboard.keys.AbstractFunctionKey;
import com.cynelor.keyboard.keys.AbstractKey;
import com.cynelor.keyboard.keys.BasicKey;
import com.cynelor.keyboard.keys.LanguageSwitchingSpaceKey;
import com.cynelor.keyboard.keys.LetterKey;
import com.cynelor.keyboard.keys.PuncKey;
import com.cynelor.keyboard.keys.view.PaintedDrawable;
import com.cynelor.keyboard.theme.ThemeProperties;
import com.cynelor.keyboard.theme.painter.IconPainter;
import com.cynelor.keyboard.theme.painter.MiniKeyboardPainter;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.keyboard.theme.painter.TextPainter;
import com.cynelor.keyboard.view.CandidateButton;

/**
 * Builds drawables and popup painters on demand from one set of theme properties. Key drawables
 * read the key's state each time they draw, so one drawable follows press and release without
 * being rebuilt.
 */
public final class ThemeRenderer {

    private final ThemeProperties mProperties;
    /**
     * Pixels per density-independent pixel, used to turn the 2 dp key inset into pixels.
     */
    private final float mDensity;

    public ThemeRenderer(Context context, ThemeProperties properties) {
        mProperties = properties;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /** A key's face, drawn from the key as it is at drawing time. */
    private final class KeyDrawable extends PaintedDrawable {
        private final AbstractKey mKey;

        KeyDrawable(AbstractKey key) {
            mKey = key;
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect r = getBounds();
            // Any non-empty state set counts as pressed; no particular state is checked.
            boolean pressed = mKey.getCurrentDrawableState().length > 0;
            // Pressed wins over the function colour, so a pressed function key takes
            // keyPressedColor.
            mPaint.setColor(pressed ? mProperties.keyPressedColor
                    : mKey instanceof AbstractFunctionKey ? mProperties.functionKeyColor : mProperties.keyBackgroundColor);
            // At density 2 the inset is 4 px, which leaves a 4-pixel gap of keyboard background on
            // each side of the key's bounds.
            float inset = 2 * mDensity;
            canvas.drawRect(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset, mPaint);
            // An active language spacebar draws only its icon, over the whole bounds and after the
            // background. It skips both the top text and the main text.
            if (mKey instanceof LanguageSwitchingSpaceKey && ((LanguageSwitchingSpaceKey) mKey).isActive()) {
                Drawable icon = ((LanguageSwitchingSpaceKey) mKey).getIcon();
                icon.setBounds(r);
                icon.draw(canvas);
                return;
            }
            // Only letter and punctuation keys have top text. For any other key top stays null,
            // and nothing is drawn in the corner.
            String top = mKey instanceof LetterKey ? ((LetterKey) mKey).getTopText()
                    : mKey instanceof PuncKey ? ((PuncKey) mKey).getTopText() : null;
            if (top != null) {
                mPaint.setColor(mProperties.keyTopTextColor);
                mPaint.setTextSize(mProperties.keyTopTextSize);
                // Paint ascent is negative, so subtracting it puts the baseline one ascent below
                // the inset top edge, which keeps the small glyphs inside the key.
                canvas.drawText(top, r.right - inset - mPaint.measureText(top), r.top + inset - mPaint.ascent(), mPaint);
            }
            String text = getText(mKey);
            // Colour and size are set again here because the top text may have changed them on the
            // shared paint.
            mPaint.setColor(mProperties.keyTextColor);
            // Texts longer than two characters shrink to 60 percent: with a keyTextSize of 50 they
            // draw at 30.
            mPaint.setTextSize(text.length() > 2 ? mProperties.keyTextSize * 0.6f : mProperties.keyTextSize);
            canvas.drawText(text, r.exactCenterX(), centredBaseline(r), mPaint);
        }
    }

    /** The text a key shows: its cased letter, its label, or for a function key its icon id. */
    public static String getText(AbstractKey key) {
        if (key instanceof LetterKey) {
            // A letter key prefers its bottom text and falls back to its label only when the
            // bottom text is null.
            return ((LetterKey) key).getBottomText() != null ? ((LetterKey) key).getBottomText() : ((LetterKey) key).getLabel();
        }
        if (key.label != null) {
            // A BasicKey with a label goes through getLabel; any other labelled key uses its raw
            // label's string.
            return key instanceof BasicKey ? ((BasicKey) key).getLabel() : key.label.toString();
        }
        // With no label, only a function key yields text, its icon id; any other key gives an
        // empty string.
        return key instanceof AbstractFunctionKey ? ((AbstractFunctionKey) key).getIconId() : "";
    }

    /** The area just above a key, where its preview shows. */
    private static Rect above(AbstractKey key) {
        // The area is the key's size, shifted up by one key height: a key at y 200 with height 60
        // previews over y 140 to 200.
        return new Rect(key.x, key.y - key.height, key.x + key.width, key.y);
    }

    private Drawable popupBackground() {
        // A new drawable for each popup, so popups never share drawable state.
        return new ColorDrawable(mProperties.popupBackgroundColor);
    }

    public Drawable getKeyDrawable(AbstractKey key) {
        return new KeyDrawable(key);
    }

    /** Letter and punctuation keys preview their text; the active spacebar shows the layouts. */
    public PopupPainter getPopupPainter(AbstractKey key) {
        // The spacebar check comes first, so an inactive spacebar gets no preview even if it would
        // otherwise match the text branch.
        if (key instanceof LanguageSwitchingSpaceKey) {
            return ((LanguageSwitchingSpaceKey) key).isActive()
                    ? new IconPainter(above(key), popupBackground(), ((LanguageSwitchingSpaceKey) key).getIconPreview()) : null;
        }
        if (key instanceof BasicKey || key instanceof PuncKey) {
            // Preview text uses the full key text size, without the 60 percent shrink the key face
            // applies to long texts.
            return new TextPainter(above(key), popupBackground(), getText(key), mProperties.popupTextColor, mProperties.keyTextSize);
        }
        // Keys of any other type get null.
        return null;
    }

    /** The one popup character a long press types. */
    public PopupPainter getLongpressPopupPainter(AbstractKey key) {
        // A null list and an empty list both fall through; only the first popup character is
        // shown.
        if (key instanceof BasicKey && ((BasicKey) key).getPopupCharacters() != null
                && !((BasicKey) key).getPopupCharacters().isEmpty()) {
            return new TextPainter(above(key), popupBackground(), ((BasicKey) key).getPopupCharacters().get(0),
                    mProperties.popupTextColor, mProperties.keyTextSize);
        }
        // Without popup characters, a long press shows the same popup as a normal press.
        return getPopupPainter(key);
    }

    /** The popup keyboard opens above its key, starting at the key's left edge. */
    public PopupPainter getMiniKeyboardPopupPainter(AbstractKey key, MiniKeyboard miniKeyboard) {
        // The area is sized to the mini keyboard and ends at the key's top. A 300 by 120 mini
        // keyboard over a key at x 40, y 200 spans 40 to 340 across and 80 to 200 down.
        Rect location = new Rect(key.x, key.y - miniKeyboard.getHeight(), key.x + miniKeyboard.getWidth(), key.y);
        return new MiniKeyboardPainter(location, popupBackground(), miniKeyboard);
    }

    private Drawable candidateDrawable() {
        // The pressed entry is added first because a StateListDrawable uses the first entry that
        // matches, and the empty state set matches every state.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(mProperties.candidatePressedColor));
        drawable.addState(new int[0], new ColorDrawable(mProperties.candidateBackgroundColor));
        return drawable;
    }

    public Drawable getCandidateDrawable(CandidateButton button) {
        // The button is not read; every candidate gets a new drawable of its own.
        return candidateDrawable();
    }

    public Drawable getTopCandidateDrawable(CandidateButton button) {
        return candidateDrawable();
    }

    public int getCandidateTextColor() {
        return mProperties.candidateTextColor;
    }

    public int getTopCandidateTextColor() {
        return mProperties.topCandidateTextColor;
    }

    public float getCandidateTextShadowRadius() {
        return mProperties.candidateTextShadowRadius;
    }

    /**
     * With zero offsets the shadow sits directly under the text, so only the radius spreads it.
     */
    public float getCandidateTextShadowDx() {
        return 0;
    }

    public float getCandidateTextShadowDy() {
        return 0;
    }

    public int getCandidateTextShadowColor() {
        return mProperties.candidateTextShadowColor;
    }

    public Typeface getCandidateTypeface() {
        return Typeface.DEFAULT;
    }

    public int getCandidateTextStyle() {
        return Typeface.NORMAL;
    }

    public Typeface getTopCandidateTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public int getTopCandidateTextStyle() {
        return Typeface.BOLD;
    }
}
