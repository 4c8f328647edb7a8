/*
 * Moves between the main keyboard, the symbols layout and the alternate symbols layout, choosing
 * by a key code read from the key's XML into asciiKeyCode. A tap acts on that code, and a long
 * press acts only for code -2, opening the alternate symbols layout; both paths end by calling
 * onCancel. The symbols targets depend on whether the current layout is listed in
 * LAYOUTS_WITH_ARABIC_SYMBOLS.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;

import com.cynelor.R;
import com.cynelor.keyboard.KeyboardSwitcher;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.preferences.TouchTypePreferences;
import com.zenrilia.service.Layout;

/**
 * A key used to switch between main keyboards, symbols view and alternate symbols view.
 */
public final class SwitchLayoutKey extends AbstractFunctionKey {

  /**
   * Cached by initialise from the service singleton, which must already exist when any constructor
   * runs.
   */
  private KeyboardSwitcher mKeyboardSwitcher;
  private TouchTypeSoftKeyboard mTouchTypeSoftKeyboard;
  private TouchTypePreferences mTouchTypePreferences;

  /**
   * Codes matched in onUp, besides Keyboard.KEYCODE_MODE_CHANGE.
   */
  private static final int CODE_MODE_ABC = -103;
  private static final int CODE_MODE_SYMB_ALT = -101;

  /**
   * Stays 0 when the key is built from a row alone or the attribute is not an integer, and 0
   * matches no case, so such a key never switches layouts.
   */
  private int asciiKeyCode;
  
  /**
   * Constructor for SwitchLayoutKey
   * 
   * @param parent row containing this key
   */
  public SwitchLayoutKey(MainKeyboard.Row parent)
  {
    super(parent);
    initialise();
  }

  public String getBottomText()
  {
    return bottomText == null ? null : bottomText.toString();
  }

  public String getTopText()
  {
    return topText == null ? null : topText.toString();
  }

  public SwitchLayoutKey(Context context,
                         MainKeyboard.Row parent,
                         int x,
                         int y,
                         XmlResourceParser parser)
  {
    super(context, parent, x, y, parser);
    AttributeSet attrsSet = Xml.asAttributeSet(parser);
    TypedArray typedArray = context.obtainStyledAttributes(attrsSet,
                                                      R.styleable.TouchTypeKeyboard,
                                                      R.attr.touchTypeKeyboardViewStyle,
                                                      0);
    TypedValue unicodeCodeValue = new TypedValue();
    // The codes attribute is read into a TypedValue so its type can be checked before the data is
    // used.
    typedArray.getValue(R.styleable.TouchTypeKeyboard_codes, unicodeCodeValue);
    
    // Only decimal or hex integer values are accepted; any other type leaves the code unchanged.
    if (unicodeCodeValue.type == TypedValue.TYPE_INT_DEC || unicodeCodeValue.type == TypedValue.TYPE_INT_HEX) {
      asciiKeyCode = unicodeCodeValue.data;
    }   

    initialise();
  }

  private void initialise()
  {
    mTouchTypeSoftKeyboard = TouchTypeSoftKeyboard.getInstance();
    mKeyboardSwitcher = mTouchTypeSoftKeyboard.getKeyboardSwitcher();
    mTouchTypePreferences = TouchTypePreferences.getInstance(mTouchTypeSoftKeyboard);
  }

  @Override
  public Drawable getKeyDrawable(ThemeHandler themeHandler)
  {
    return themeHandler.getRenderer().getKeyDrawable(this);
  }

  @Override
  protected PopupPainter getPopupPainter(ThemeHandler themeHandler)
  {
    return themeHandler.getRenderer().getPopupPainter(this);
  }

  @Override
  public void onUp(int x, int y)
  {
    super.onUp(x, y);
    // After a long press on a -2 key has already opened the alternate layout, this check stops the
    // release from also opening the plain symbols layout.
    if (touchStayedInThisKey() && (!longPressHasFired()))
    {
      switch(asciiKeyCode){
      case CODE_MODE_ABC:
     // Return to the main keyboard
          mKeyboardSwitcher.selectKeyboard(mKeyboardSwitcher.getMainKeyboardLayoutId());
        break;
      case CODE_MODE_SYMB_ALT:
        // Symbols alt layout.
          mKeyboardSwitcher.selectKeyboard(getSymbolsAltLayoutFromCurrent());
          mTouchTypePreferences.getTouchTypeStats().incrementStatistic("stats_symbols_secondary_opens");
        break;
      case Keyboard.KEYCODE_MODE_CHANGE:
        // Symbols layout.
        mKeyboardSwitcher.selectKeyboard(getSymbolsLayoutFromCurrent());
        
        mTouchTypeSoftKeyboard.showHint("first_alternate_view", R.string.hint_alternate_view);
        mTouchTypePreferences.getTouchTypeStats().incrementStatistic("stats_symbols_primary_opens");
        break;
      }
    }
    
    // Runs after every release, whether or not the touch stayed on the key or any case matched.
    onCancel();
  }

  @Override
  public void onLongPress()
  {
    super.onLongPress();

    if(asciiKeyCode ==  Keyboard.KEYCODE_MODE_CHANGE){    
      mKeyboardSwitcher.selectKeyboard(getSymbolsAltLayoutFromCurrent());
      
      mTouchTypeSoftKeyboard.showHint("first_alternate_view", R.string.hint_alternate_view);
      mTouchTypePreferences.getTouchTypeStats().incrementStatistic("stats_symbols_secondary_opens");
      
    }
    // Runs after every long press, including for codes other than -2 that change nothing.
    onCancel();
  }
  
  private int getSymbolsLayoutFromCurrent(){
    int current = mKeyboardSwitcher.getKeyboardLayoutId();
    // Returns 11 for ids in LAYOUTS_WITH_ARABIC_SYMBOLS and 8 otherwise, the same mapping
    // Settings123Key uses.
    return (Layout.LAYOUTS_WITH_ARABIC_SYMBOLS.contains(current))
                  ? 11
                  : 8;
  }
  
  /** Returns the symbols alt layout corresponding to the current layout */
  private int getSymbolsAltLayoutFromCurrent() {
    int current = mKeyboardSwitcher.getKeyboardLayoutId();
    // Example: an id in LAYOUTS_WITH_ARABIC_SYMBOLS gives 12, any other id gives 9.
    return (Layout.LAYOUTS_WITH_ARABIC_SYMBOLS.contains(current))
        ? 12
        : 9;
  }
  
}
