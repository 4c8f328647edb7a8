/*
 * A keyboard read from an XML layout. The root element gives the default key size and gaps, each
 * Row element its own defaults and edge flags, and each key element names the class in keys/ that
 * it builds, e.g. <LetterKey .../>. Keys are laid out left to right, rows top to bottom. A split
 * keyboard narrows the keys and opens a gap in the middle.
 */
package com.cynelor.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import com.cynelor.R;
import com.cynelor.keyboard.keys.AbstractKey;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;
import com.cynelor.keyboard.theme.util.TextMetrics;
import com.cynelor.keyboard.view.BaseKeyboardView;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * KeyboardSwitcher keeps one instance per layout id, and MiniKeyboard reuses the protected
 * constructor to fill mKeys itself instead of reading XML.
 */
public class MainKeyboard {

    /**
     * A key element's tag is appended to this prefix, so <LetterKey/> loads
     * com.cynelor.keyboard.keys.LetterKey; that class needs a public (Context, Row, int, int,
     * XmlResourceParser) constructor.
     */
    private static final String KEYS_PACKAGE = "com.cynelor.keyboard.keys.";
    /** Share of the width the middle gap takes on a split keyboard. */
    private static final float SPLIT_GAP = 0.2f;

    /** A row's defaults, which its keys start from. */
    public static class Row {
        public final MainKeyboard parent;
        public int defaultWidth;
        public int defaultHeight;
        public int defaultHorizontalGap;
        public int verticalGap;
        public int rowEdgeFlags;

        /**
         * Copies the keyboard's defaults as they stand when the Row element is reached; the parser
         * then reads only width, height and edge flags from the Row's own attributes.
         */
        public Row(MainKeyboard parent) {
            this.parent = parent;
            defaultWidth = parent.mDefaultWidth;
            defaultHeight = parent.mDefaultHeight;
            defaultHorizontalGap = parent.mDefaultHorizontalGap;
            verticalGap = parent.mDefaultVerticalGap;
        }
    }

    /**
     * Screen size in pixels that fractions such as 10%p are taken of; a MiniKeyboard takes its
     * parent's width.
     */
    public final int mDisplayWidth;
    public final int mDisplayHeight;
    public final TextMetrics.LetterKeyMetrics mLetterKeyMetrics;

    /**
     * In XML order, which is also the order getKeyAt tries them in.
     */
    protected final List<AbstractKey> mKeys = new ArrayList<AbstractKey>();
    private int mDefaultWidth;
    private int mDefaultHeight;
    private int mDefaultHorizontalGap;
    private int mDefaultVerticalGap;
    /**
     * Right edge of the widest row and bottom of the last row, in pixels.
     */
    protected int mTotalWidth;
    protected int mTotalHeight;
    private BaseKeyboardView mKeyboardView;

    protected MainKeyboard(Context context, int width) {
        mDisplayWidth = width;
        mDisplayHeight = context.getResources().getDisplayMetrics().heightPixels;
        // On a 1080-pixel screen a default key is 108 pixels wide, ten to a row; a density of 2
        // gives 100-pixel tall keys.
        mDefaultWidth = mDisplayWidth / 10;
        mDefaultHeight = Math.round(50 * context.getResources().getDisplayMetrics().density);
        // The letter metrics come from this 50dp height, before any keyHeight in the XML is read.
        mLetterKeyMetrics = new TextMetrics.LetterKeyMetrics(mDefaultHeight);
    }

    public MainKeyboard(Context context, int xmlLayoutResId, boolean split) {
        this(context, context.getResources().getDisplayMetrics().widthPixels);
        XmlResourceParser parser = context.getResources().getXml(xmlLayoutResId);
        try {
            Row row = null;
            int x = 0;
            int y = 0;
            int event;
            // x is the next key's left edge within the row, y the top of the current row.
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("Keyboard".equals(tag)) {
                        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.TouchTypeKeyboard);
                        // Keyboard attributes replace the defaults that later Row elements copy.
                        mDefaultWidth = getDimensionOrFraction(a, R.styleable.TouchTypeKeyboard_keyWidth, mDisplayWidth, mDefaultWidth);
                        mDefaultHeight = getDimensionOrFraction(a, R.styleable.TouchTypeKeyboard_keyHeight, mDisplayHeight, mDefaultHeight);
                        mDefaultHorizontalGap = getDimensionOrFraction(a, R.styleable.TouchTypeKeyboard_horizontalGap, mDisplayWidth, 0);
                        mDefaultVerticalGap = getDimensionOrFraction(a, R.styleable.TouchTypeKeyboard_verticalGap, mDisplayHeight, 0);
                        a.recycle();
                    } else if ("Row".equals(tag)) {
                        row = new Row(this);
                        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.TouchTypeKeyboard);
                        row.defaultWidth = getDimensionOrFraction(a, R.styleable.TouchTypeKeyboard_keyWidth, mDisplayWidth, mDefaultWidth);
                        row.defaultHeight = getDimensionOrFraction(a, R.styleable.TouchTypeKeyboard_keyHeight, mDisplayHeight, mDefaultHeight);
                        row.rowEdgeFlags = a.getInt(R.styleable.TouchTypeKeyboard_rowEdgeFlags, 0);
                        a.recycle();
                        // Each row starts again at the left edge.
                        x = 0;
                    } else if (row != null) {
                        // An unknown tag or a missing constructor throws, and the catch below
                        // wraps it in an IllegalStateException naming the layout; the key reads
                        // its own attributes from the parser at its start tag.
                        AbstractKey key = (AbstractKey) Class.forName(KEYS_PACKAGE + tag)
                                .getConstructor(Context.class, Row.class, int.class, int.class, XmlResourceParser.class)
                                .newInstance(context, row, x, y, parser);
                        mKeys.add(key);
                        // The next key starts at this key's right edge, so any space between keys
                        // comes from the x each key sets for itself.
                        x = key.x + key.width;
                        mTotalWidth = Math.max(mTotalWidth, x);
                    }
                } else if (event == XmlPullParser.END_TAG && "Row".equals(parser.getName()) && row != null) {
                    // Rows advance by their default height plus vertical gap, whatever the keys'
                    // heights: two rows of 100 with a gap of 10 leave y at 220, so the total
                    // height includes the gap after the last row.
                    y += row.defaultHeight + row.verticalGap;
                }
            }
            mTotalHeight = y;
        } catch (Exception e) {
            throw new IllegalStateException("Could not read keyboard layout " + xmlLayoutResId, e);
        } finally {
            // Closes the resource parser whether parsing succeeded or threw.
            parser.close();
        }
        if (split) {
            for (AbstractKey key : mKeys) {
                // A key goes to the right half when its centre is past the middle of the screen.
                boolean right = key.x + key.width / 2 > mDisplayWidth / 2;
                // Positions scale by 0.8 and right-half keys move over by a fifth of the width: on
                // a 1000-pixel screen a key at 400, width 100 (centre 450), moves to 320 and ends
                // at 400, while one at 500 (centre 550) moves to 600, leaving a 200-pixel gap.
                key.x = Math.round(key.x * (1 - SPLIT_GAP) + (right ? mDisplayWidth * SPLIT_GAP : 0));
                // Widths shrink to 80 percent, e.g. 100 to 80; mTotalWidth keeps its unsplit
                // value.
                key.width = Math.round(key.width * (1 - SPLIT_GAP));
            }
        }
    }

    /** A dimension, or a fraction of base, at index; the default when the attribute is absent. */
    public static int getDimensionOrFraction(TypedArray a, int index, int base, int defValue) {
        // peekValue gives null when the attribute is not set, so the default applies.
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defValue;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            // A dimension such as 48dp is converted to pixels and truncated to an integer.
            return a.getDimensionPixelOffset(index, defValue);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            // A fraction such as 10%p with a base of 1080 gives 108; fractions are rounded.
            return Math.round(a.getFraction(index, base, base, defValue));
        }
        // Any other value type, such as a plain integer, falls back to the default.
        return defValue;
    }

    public List<AbstractKey> getKeys() {
        return mKeys;
    }

    /** The key whose area holds the point, or null. */
    public AbstractKey getKeyAt(int x, int y) {
        // The first key in list order whose isInside accepts the point wins, so where keys overlap
        // the earlier one is returned.
        for (AbstractKey key : mKeys) {
            if (key.isInside(x, y)) {
                return key;
            }
        }
        return null;
    }

    public int getWidth() {
        return mTotalWidth;
    }

    public int getHeight() {
        return mTotalHeight;
    }

    public BaseKeyboardView getKeyboardView() {
        return mKeyboardView;
    }

    public void setKeyboardView(BaseKeyboardView keyboardView) {
        mKeyboardView = keyboardView;
    }

    public boolean isShifted() {
        // Reads the shift state from the running keyboard service's input event model: false with
        // no service or no model, true for each state other than UNSHIFTED.
        TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
        return ttsk != null && ttsk.getInputEventModel() != null
                && ttsk.getInputEventModel().getShiftState() != ShiftState.UNSHIFTED;
    }
}
