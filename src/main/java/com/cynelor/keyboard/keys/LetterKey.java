/*
 * A character key that sends its first character to the input model as a soft key on press and
 * again on release, with its labels cased by the keyboard's shift state. A long press on a key
 * with secondary characters either types the one secondary character at once or opens a popup
 * keyboard. Popup characters merge the key's own list with accented variants from the predictor's
 * character map. When the service, predictor or map is missing, the key's own list is used as it
 * stands.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.cynelor.keyboard.ExtendedKeyEvent;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.keyboard.theme.util.TextMetrics;
import com.zenrilia.CharacterMap;
import com.zenrilia.service.LogUtil;
import com.zenrilia.service.Predictor;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Generic class for a letter key.
 */
public class LetterKey extends AbstractSwipeGesturingKey {
    
    private static final String TAG = "LetterKey";
    
    public LetterKey(
        Context context,
        MainKeyboard.Row row,
        int x,
        int y,
        XmlResourceParser parser) {
        
        super(context, row, x, y, parser);       
        
    }

    @Override
    public String toString() {
        return "LetterKey: " + text;
    }

    @Override
    protected boolean isRightToLeftKeyboard() {
        // The keyboard counts as right-to-left if either the top or the bottom text needs
        // bidirectional handling; both texts must be non-null here.
        return (Bidi.requiresBidi(topText.toString().toCharArray(), 0 , topText.length()) ||
                Bidi.requiresBidi(bottomText.toString().toCharArray(), 0, bottomText.length()));
    }
    
    public TextMetrics.LetterKeyMetrics getTextMetrics() {
        // Metrics are shared by the whole keyboard, not kept per key.
        return mKeyboard.mLetterKeyMetrics;
    }
    
    /**
     * Null when there is no bottom text, otherwise cased by shift state; getTopText does the same
     * for the top text.
     */
    public String getBottomText() {
        return (null == bottomText) 
            ? null
            : mKeyboard.isShifted() ? bottomText.toString().toUpperCase() : bottomText.toString().toLowerCase();
    }

    public String getTopText() {
        return (null == topText) 
            ? null
            : mKeyboard.isShifted() ? topText.toString().toUpperCase() : topText.toString().toLowerCase();
    }
    
    @Override
    public String getLabel() {
        return mKeyboard.isShifted() ? label.toString().toUpperCase() : label.toString().toLowerCase();
    }

    @Override
    public Drawable getKeyDrawable(ThemeHandler th) {
        return th.getRenderer().getKeyDrawable(this);
    }
    
    
    @Override
    protected PopupPainter getPopupPainter(ThemeHandler th) {
        return th.getRenderer().getPopupPainter(this);
    }

    @Override
    public void onUp(int x, int y) {
        super.onUp(x, y);
        // The up event is skipped only when a long press fired on a key that has secondaries,
        // since onLongPress already produced the character; without secondaries a long-pressed key
        // still sends its up event.
        if (!(hasSecondary() && longPressHasFired())) {
            mInputEventModel.onSoftKey(
                    new ExtendedKeyEvent(text.charAt(0),x, y, KeyEvent.ACTION_UP));
        }
    }
    
    @Override
    public void onDown(int x, int y) {
        super.onDown(x, y);
        // A down event is sent on press, so the input model gets both actions for one tap.
        mInputEventModel.onSoftKey(
                new ExtendedKeyEvent(text.charAt(0),x, y, KeyEvent.ACTION_DOWN));
    }
    
    @Override
    public void onLongPress() {
        super.onLongPress();
        if (hasSecondary()) {
            bloop();
            // E.g. a popup list of just "é" sends é as a key-up event and shows it in a preview;
            // two or more entries, or one longer entry, open the popup keyboard. The list is
            // rebuilt on each call here.
            if (getPopupCharacters().size() == 1 && getPopupCharacters().get(0).length() == 1) {
                mInputEventModel.onSoftKey(new KeyEvent(SystemClock.uptimeMillis(),
                                                        SystemClock.uptimeMillis(),
                                                        KeyEvent.ACTION_UP,
                                                        getPopupCharacters().get(0).charAt(0),
                                                        0, 0, 0, 0,
                                                        KeyEvent.FLAG_KEEP_TOUCH_MODE));
                showLongpressPreview();
            } else {
                showPopupKeyboard();
            }
        }
    }

    @Override
    public List<String> getPopupCharacters() {
        
        // The service singleton can be null, in which case the key's own list is returned as is,
        // without recasing.
        TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
        
        List<String> buildList;
        
        if (ttsk == null) {
            LogUtil.w(TAG, "Could not load accented characters: TouchTypeSoftKeyboard is null");
            buildList = mPopupCharacters;
            
        } else {
            Predictor servicePredictor = ttsk.getFluency().getPredictor();
            
            if (servicePredictor == null) {
                LogUtil.w(TAG, "Could not load accented characters: servicePredictor not ready");
                buildList = mPopupCharacters;
                
            } else {
                CharacterMap characterMap = servicePredictor.getCharacterMap();
                if (characterMap == null) {
                    LogUtil.e(TAG, "Could not load CharacterMap");
                    buildList = mPopupCharacters;
                } else {
                    // get set of characters which popup by default
    
                    Set<Character> currentVariants = new HashSet<Character>(12, 0.9f);
                    // First characters of the key's own entries, in the current case, so variants
                    // already on the key are not added twice.
                    int i;
                    for (i = 0; i<mPopupCharacters.size(); i++) {
                        currentVariants.add(mKeyboard.isShifted()
                                ? mPopupCharacters.get(i).toString().toUpperCase().charAt(0)
                                : mPopupCharacters.get(i).toString().toLowerCase().charAt(0));
                    }
                
                    String transformedLabel;
                    // The label is cased to match before the character map is queried.
                    if (mKeyboard.isShifted()) {
                        transformedLabel = label.toString().toUpperCase();
                    } else {
                        transformedLabel = label.toString().toLowerCase();
                    }
                    String variants;
                    // The returned variants are recased to the same case as the key's entries.
                    if (mKeyboard.isShifted()) {
                        variants = characterMap.getAccentedVariantsOf(transformedLabel).toUpperCase();
                    } else {
                        variants = characterMap.getAccentedVariantsOf(transformedLabel).toLowerCase();
                    }
                
                    List<String> newVariants = new ArrayList<String>();
                
                    // E.g. own entries ["é"] and variants "éèê" add "è" and "ê".
                    for (i = 0; i<variants.length(); i++) {
                        char newAccentedChar = variants.charAt(i);
                        if (!currentVariants.contains(newAccentedChar)) {
                            newVariants.add(variants.substring(i, i+1));
                        }
                    }
                
                    // Result is the key's own entries recased, followed by the new variants, e.g.
                    // ["é", "è", "ê"], or upper case while shifted.
                    List<String> uncasedList = new ArrayList<String>(mPopupCharacters);
                    buildList = new ArrayList<String>(mPopupCharacters.size());
                    for (String chr : uncasedList){
                       buildList.add(mKeyboard.isShifted() ? chr.toUpperCase() : chr.toLowerCase());
                    }
                    buildList.addAll(newVariants);
                }
            }
        }
        return buildList;
    }

}
