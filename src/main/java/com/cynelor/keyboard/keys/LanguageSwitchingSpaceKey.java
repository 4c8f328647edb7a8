/*
 * A spacebar that, when more than one layout is known, lets the user drag or long-press to choose
 * the keyboard layout. Once the fluency service connects it rebuilds a list pairing each layout
 * with its language packs, adds a Layout.get(1) entry if no layout covers it, and points its index
 * at the layout saved in preferences. A horizontal drag past 40% of the key width slides a popup;
 * releasing picks the neighbour in the drag direction, saves it, asks the keyboard switcher to
 * change layout and rebuilds the list. cycleNext and cyclePrevious do the same without dragging.
 * With one layout or none the key acts as a plain SpaceKey.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.cynelor.keyboard.KeyboardSwitcher;
import com.cynelor.keyboard.KeyboardSwitcherListener;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.keys.view.SlidingLayoutDrawable;
import com.cynelor.keyboard.keys.view.SpacebarLanguageDrawable;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.ThemeManager;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.keyboard.view.BaseKeyboardView;
import com.cynelor.keyboard.view.MainKeyboardView;
import com.cynelor.keyboard.view.PreviewPopup;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.report.TouchTypeStats;
import com.zenrilia.service.FluencyServiceProxy;
import com.zenrilia.service.LanguagePack;
import com.zenrilia.service.Layout;

import java.text.Bidi;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import junit.framework.Assert;

/**
 * Large spacebar that supports drag and long-press to switch layouts.
 */
public final class LanguageSwitchingSpaceKey extends SpaceKey implements KeyboardSwitcherListener {
    
    /**
     * Pairs a layout with the language packs that use it; an empty pack list means the entry is
     * named after the layout itself.
     */
    public static final class LayoutLanguagePack {
        public final Layout layout;
        public final Vector<LanguagePack> languagePacks;
        
        public LayoutLanguagePack(Layout l, Vector<LanguagePack> lp) {
            layout = l;
            languagePacks = lp;
        }
        
        /**
         * Joins each pack's language with "/", e.g. packs with languages "en" and "fr" give
         * "en/fr"; the empty case returns first because deleteCharAt(-1) on an empty builder would
         * throw.
         */
        public String toShortString(Context context) {
            StringBuilder s = new StringBuilder();
            if (languagePacks.isEmpty()) {
                return layout.toString(context);
            }
            
            for (LanguagePack pack : languagePacks) {
                s.append(pack.getLanguage() + "/");
            }
            s.deleteCharAt(s.length()-1);
            return s.toString();
        }
        
        /**
         * Same as toShortString but joins full pack names, each passed through correct.
         */
        public String toString(Context context) {
            StringBuilder s = new StringBuilder();
            if (languagePacks.isEmpty()) {
                return layout.toString(context);
            }
            
            for (LanguagePack pack : languagePacks) {
                String name = correct(pack.getName(), pack);
                s.append(name + "/");
            }
            s.deleteCharAt(s.length()-1);
            return s.toString();
        }
        
        /**
         * Below API level 11, a name that needs bidirectional text handling is swapped for the
         * pack's default layout name with its first letter upper-cased; null names and newer API
         * levels keep the name as is.
         */
        private String correct(String string, LanguagePack pack) {
            if (string == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                return string;
            }
            if (Bidi.requiresBidi(string.toCharArray(), 0, string.length())) {
                String name = pack.getDefaultLayoutName();
                string = name.substring(0, 1).toUpperCase() + name.substring(1);
            }
            return string;
        }
    }
    
    private static final String TAG = "LanguageSwitchingSpaceKey";
    
    /**
     * Fraction of the key width a drag must cover, e.g. a 300-pixel key needs 120 pixels.
     */
    private static final float SPACEBAR_DRAG_THRESHOLD = 0.4f;
    
    private final int mDragThreshold; // in pixels
    
    private final Context mContext;
    private final TouchTypeSoftKeyboard mTouchTypeSoftKeyboard;
    private final FluencyServiceProxy mFluencyServiceProxy;
    private final KeyboardSwitcher mKeyboardSwitcher;
    
    /**
     * Cyclic list of choices; index order decides which entries are previous and next, and
     * mCurrentLayoutIndex points into it.
     */
    private Vector<LayoutLanguagePack> mLayouts = new Vector<LayoutLanguagePack>();
    private int mCurrentLayoutIndex;
    
    /**
     * x at touch down; mDragX holds the latest x, and their difference gives drag direction and
     * popup offset.
     */
    private int mDragStartX;
    private int mDragX;
    private boolean mIsDragging;
    /**
     * Set only when the popup was really shown, so show and hide each act once.
     */
    private boolean mPopupIsVisible = false;
    
    private SlidingLayoutDrawable mPopupDrawable;
    private SpacebarLanguageDrawable mKeyDrawable;
    
    private final TouchTypeStats mTouchTypeStats;

    public LanguageSwitchingSpaceKey(
        Context context,
        MainKeyboard.Row row,
        int x,
        int y,
        XmlResourceParser parser) {
        
        super(context, row, x, y, parser);
        
        mContext = context;
        mTouchTypeSoftKeyboard = TouchTypeSoftKeyboard.getInstance();
        mFluencyServiceProxy = mTouchTypeSoftKeyboard.getFluency();
        mKeyboardSwitcher = mTouchTypeSoftKeyboard.getKeyboardSwitcher();
        
        // Registering lets onLayoutChanged rebuild the list whenever the switcher reports a
        // change.
        mKeyboardSwitcher.addListener(this);
        
        Assert.assertNotNull(mKeyboardSwitcher);
        
        mPopupDrawable = new SlidingLayoutDrawable(mContext);
        mKeyDrawable = new SpacebarLanguageDrawable(mContext);
        
        //: Updates the layouts when the FluencyService is ready.
        mFluencyServiceProxy.runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Until this runs the list is empty and isActive is false, so the key behaves as a
                // plain spacebar.
                updateLayouts();
            }
        });
        
        // width is set by the superclass constructor, so this must follow super(); the fraction is
        // truncated to whole pixels.
        mDragThreshold = (int) (width*SPACEBAR_DRAG_THRESHOLD);
        
        mTouchTypeStats = TouchTypePreferences.getInstance(mContext).getTouchTypeStats();
    }
    
    @Override
    public Drawable getKeyDrawable(ThemeHandler th) {
        // Inactive keys fall back to the ordinary spacebar drawable; the same holds for the popup
        // painter below.
        if (!isActive()) return super.getKeyDrawable(th);
        
        return th.getRenderer().getKeyDrawable(this);
    }
        
    @Override
    protected PopupPainter getPopupPainter(ThemeHandler th) {
        if (!isActive()) return super.getPopupPainter(th);
        
        return th.getRenderer().getPopupPainter(this);
    }
    
    private void addLatinLayout() {
        // Entry with no language packs, used when no mapped layout covers Layout.get(1).
        mLayouts.add(new LayoutLanguagePack(Layout.get(1), new Vector<LanguagePack>()));
    }
    
    public void updateLayouts() {
        // The list is cleared and rebuilt on every call, in the map's iteration order, so indexes
        // from before the call are not kept.
        Map<Layout, Set<LanguagePack>> layoutMap = mFluencyServiceProxy.getLayoutManager().getLayoutMap();
        
        Iterator<Map.Entry<Layout, Set<LanguagePack>>> it = layoutMap.entrySet().iterator();
        mLayouts.clear();
        boolean hasLatinLayout = false;
        while (it.hasNext()) {
            Map.Entry<Layout, Set<LanguagePack>> entry = it.next();
            Layout layout = entry.getKey();
            Set<LanguagePack> languagePacks = entry.getValue();
            LayoutLanguagePack newLayoutLanguagePack = new LayoutLanguagePack(layout, new Vector<LanguagePack>(languagePacks));
            // Any superset of Layout.get(1) counts, so the extra entry is added only when none of
            // the mapped layouts covers it.
            if (layout.isSupersetOf(Layout.get(1))) {
                hasLatinLayout = true;
            }
            mLayouts.add(newLayoutLanguagePack);
        }
        if (!hasLatinLayout) {
            addLatinLayout();
        }
        TouchTypePreferences preferences = TouchTypePreferences.getInstance(mContext);
        Layout currentLayout = preferences.getKeyboardLayout();
        
        // Must run after the list is rebuilt, since it searches the new entries for the saved
        // layout.
        updateCurrentLayout(currentLayout, preferences);
        
        if (mLayouts.size() != 0) {
            updateDrawables();
        }

    }
    
    private void updateCurrentLayout(Layout currentLayout, TouchTypePreferences prefs) {
        
        // When the only entry is the pack-less one, the search and preference write are skipped
        // and the index keeps its old value.
        if (mLayouts.size() == 1 && mLayouts.get(0).languagePacks.isEmpty()) { // no language packs
            return;
        }
        
        mCurrentLayoutIndex = 0;
        
        while (mCurrentLayoutIndex < mLayouts.size()) {
            // Matches by object identity (==), not equals, against the Layout instances taken from
            // the map.
            if (mLayouts.get(mCurrentLayoutIndex).layout == currentLayout) {
                return;
            }
            mCurrentLayoutIndex++;
        }
        // No match: the first entry is chosen and saved to preferences, so the saved layout and
        // the list agree.
        mCurrentLayoutIndex = 0;
        TouchTypePreferences.getInstance(mContext).setKeyboardLayout(mLayouts.get(mCurrentLayoutIndex).layout);
        
    }
    
    private void updateDrawables() {
        // An index one past the end is wrapped back to the first entry.
        if (mCurrentLayoutIndex == mLayouts.size()) {
            mCurrentLayoutIndex = 0;
        }
        
        if (isActive()) {
            mPopupDrawable.setEnabled(true);
            mKeyDrawable.setEnabled(true);
            // Previous is the next higher index and next is the next lower, e.g. with 3 layouts
            // and current 0, previous is 1 and next is wrapIndex(-1) = 2.
            int prevLayoutIndex = wrapIndex(mCurrentLayoutIndex+1);
            int nextLayoutIndex = wrapIndex(mCurrentLayoutIndex-1);
            
            LayoutLanguagePack prevLayout = mLayouts.get(prevLayoutIndex);
            LayoutLanguagePack currentLayout = mLayouts.get(mCurrentLayoutIndex);
            LayoutLanguagePack nextLayout = mLayouts.get(nextLayoutIndex);
            
            mPopupDrawable.setLayouts(
                    prevLayout.toString(mContext),
                    prevLayout.toShortString(mContext),
                    currentLayout.toString(mContext),
                    currentLayout.toShortString(mContext),
                    nextLayout.toString(mContext),
                    nextLayout.toShortString(mContext));
            
            mKeyDrawable.setCurrentLanguage(
                    currentLayout.toString(mContext),
                    currentLayout.toShortString(mContext));
        } else {
            mPopupDrawable.setEnabled(false);
            mKeyDrawable.setEnabled(false);
        }
    }

    @Override
    public void onDown(int x, int y) {
        super.onDown(x, y);
        if (isActive()) {
            // The drag origin is recorded only while active; otherwise the old values stay unused.
            // Each touch starts undragged, however the last drag ended.
            mDragStartX = x;
            mDragX = x;
            mIsDragging = false;
        }
    }
    
    @Override
    public boolean handleGesture(int x, int y) {
        // Once a drag passes the threshold mIsDragging stays set for the rest of the touch, even if
        // the finger comes back inside it; returning true consumes the move while dragging.
        if (isActive()) {
            mDragX = x;
            
            if (getDragDirection() != 0) {
                mIsDragging = true;
            }

            if (mIsDragging) {
                // The popup offset is the raw pixel distance from the down point, signed by
                // direction.
                mPopupDrawable.setDrag(mDragX-mDragStartX);
                // The preview is shown once the sliding drawable reports itself visible.
                if (mPopupDrawable.isVisible() && !mPopupIsVisible) {
                    showPreview();
                }
                return true;
            }
        }
        return false;
    }
        
    @Override
    public void onUp(int x, int y) {
        // The popup is shown after a long press or a long enough drag; in that case no space is
        // typed because SpaceKey's onUp is not called.
        if (isActive() && mPopupIsVisible) {
            hidePreview();
            mIsDragging = false;
            if (getDragDirection() != 0 && mLayouts.size() > 1) {
                // New index is current minus direction, e.g. with 3 layouts and current 1, a right
                // drag (1) picks 0 and a left drag (-1) picks 2.
                changeLanguage(mLayouts.get(wrapIndex(mCurrentLayoutIndex - getDragDirection())).layout);
                // Rebuilding reads the layout just saved, which moves the index onto the new
                // choice.
                updateLayouts();
                mTouchTypeStats.incrementStatistic("stats_swipe_spacebar_scroll_uses");
            }
            // Runs the superclass cancel path; the popup is already hidden here.
            onCancel();
        }
        else
            super.onUp(x, y);
    }
    
        
    @Override
    public void onLongPress() {
        // Does not call the superclass; makes the sliding drawable visible and opens the popup
        // without any drag.
        if (isActive() && !mPopupIsVisible) {
            mPopupDrawable.setVisible(true);
            showPreview();
        }
    }
    
    @Override
    public void onSlideOut(int x, int y) {
        super.onSlideOut(x, y);
        if (mPopupIsVisible) {
            hidePreview();
        }
    }
    
    @Override
    public void onCancel() {
        super.onCancel();
        if (mPopupIsVisible) {
            hidePreview();
        }
    }
    
    public void cycleNext() {
        // Index minus one, the same entry a right drag selects; counted as a gesture use rather
        // than a scroll use.
        changeLanguage(mLayouts.get(wrapIndex(mCurrentLayoutIndex - 1)).layout);
        updateLayouts();
        mTouchTypeStats.incrementStatistic("stats_swipe_spacebar_gesture_uses");
    }
    
    public void cyclePrevious() {
        // Index plus one, the same entry a left drag selects.
        changeLanguage(mLayouts.get(wrapIndex(mCurrentLayoutIndex + 1)).layout);
        updateLayouts();
        mTouchTypeStats.incrementStatistic("stats_swipe_spacebar_gesture_uses");
    }
    
    private void changeLanguage(Layout newLayout) {
        // The preference is saved before the switcher changes layout; the shift flag is true for
        // every shift state except UNSHIFTED.
        TouchTypePreferences.getInstance(mContext).setKeyboardLayout(newLayout);
        mKeyboardSwitcher.changeLayout(
                newLayout,
                mInputEventModel.getShiftState() != TouchTypeSoftKeyboard.ShiftState.UNSHIFTED);
    }
    
    private int getDragDirection() {
        // E.g. with a 120-pixel threshold a drag of 80 gives 0, 150 gives 1 and -130 gives -1.
        return Math.abs(mDragX-mDragStartX) < mDragThreshold ? 0 : mDragX-mDragStartX > 0 ? 1 : -1;
    }
    
    private int wrapIndex(int index) {
        // Adds the size once to a negative index, so inputs from -size upward map into range, e.g.
        // with size 3, -1 gives 2 and 3 gives 0.
        return ((index < 0 ? index + mLayouts.size() : index) % mLayouts.size());
    }

    
    public boolean isActive() {
        // Needs at least two entries; a single entry has nothing to switch to.
        return mLayouts.size() > 1;
    }

    public String getCurrentLayout() {
        return mLayouts.get(mCurrentLayoutIndex).toShortString(mContext);
    }
    
    public boolean isRightToLeft() {
        // True if any pack of the current entry is right-to-left; a pack-less entry gives false.
        Vector<LanguagePack> languagePacks = mLayouts.get(mCurrentLayoutIndex).languagePacks;
        for (LanguagePack pack : languagePacks) {
            if (pack.isRightToLeft()) {
                return true;
            }
        }
        return false;
    }
    
    public SpacebarLanguageDrawable getIcon() {
        return mKeyDrawable;
    }
    
    public SlidingLayoutDrawable getIconPreview() {
        return mPopupDrawable;
    }
    
    /**
     * Shows the layout switching popup if it is not already visible.
     */
    protected void showPreview() {
        // The popup needs a MainKeyboardView and a theme painter; if either is missing the flag
        // stays false, so a later call tries again.
        if (!mPopupIsVisible) {
            BaseKeyboardView kbView = mKeyboard.getKeyboardView();
            if (kbView instanceof MainKeyboardView) {
                MainKeyboardView mainKeyboardView = (MainKeyboardView) kbView;
                Context context = mainKeyboardView.getContext();
                PopupPainter backgroundPainter = getPopupPainter(
                    ThemeManager.getInstance(context).getThemeHandler());

                if (null != backgroundPainter) {
                    PreviewPopup customPreview = mainKeyboardView.getPopup(this);
                    backgroundPainter.paint(customPreview);
                    customPreview.setAnimationStyle(android.R.style.Animation_InputMethod);
                    customPreview.show();
                    mPopupIsVisible = true;
                }
            }
        }
    }

    /**
     * Detaches the popup from the keyboard view if it is visible.
     */
    protected void hidePreview() {
        if (mPopupIsVisible) {
            // The cast holds because the flag is set only after a MainKeyboardView was found in
            // showPreview.
            MainKeyboardView view = (MainKeyboardView) mKeyboard.getKeyboardView();
            view.detachPopup(this);
        }
        mPopupIsVisible = false;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Got " + mLayouts.size() + " layouts: ");
        for (int i = 0; i < mLayouts.size(); i++) {
            LayoutLanguagePack layoutLanguagePack = mLayouts.get(i);
            sb.append(layoutLanguagePack.toString(mContext));
            // Marks the entry at the current index.
            if (i == mCurrentLayoutIndex) {
                sb.append("(selected)");
            }
            sb.append(", ");
        }
        return sb.toString();
    }
    
    public void startInput() {
        // The argument is ignored by onLayoutChanged; this just schedules a rebuild.
        onLayoutChanged(0);
    }

    @Override
    public void onLayoutChanged(int newLayout) {
        // The rebuild is deferred until the fluency service is connected, then the key is redrawn
        // to show the new layout.
        mFluencyServiceProxy.runWhenConnected(new Runnable() {
            @Override
            public void run() {
                updateLayouts();
                invalidate();
            }
        });
    }
}
