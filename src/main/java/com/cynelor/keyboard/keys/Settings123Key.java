/*
 * Turns a tap into a switch to the symbols layout and a long press into the shortcut popup or
 * settings screen, ignoring the tap once a long press has fired. The constructors cache the soft
 * keyboard service, its keyboard switcher and the preferences, so the service instance must
 * already exist when the key is built.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.cynelor.Launcher;
import com.cynelor.R;
import com.cynelor.keyboard.KeyboardSwitcher;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.keyboard.view.MainKeyboardView;
import com.cynelor.preferences.TouchTypePreferences;
import com.zenrilia.service.Layout;

/** Key that switches to the symbols layout on tap and opens the shortcut popup or settings on long press */
public final class Settings123Key extends AbstractFunctionKey
{
  private TouchTypeSoftKeyboard mTouchTypeSoftKeyboard;
  private KeyboardSwitcher mKeyboardSwitcher;
  private TouchTypePreferences mTouchTypePreferences;

  public Settings123Key(Context context,
                        MainKeyboard.Row parent,
                        int x,
                        int y,
                        XmlResourceParser parser)
  {
    super(context, parent, x, y, parser);
    initialise();
  }

  public Settings123Key(MainKeyboard.Row parent)
  {
    super(parent);
    initialise();
  }

  public String getBottomText()
  {
    // Unlike PuncKey and SwitchLayoutKey, an unset bottom text yields an empty string rather than
    // null.
    return bottomText == null ? "" : bottomText.toString();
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
    if (touchStayedInThisKey() && (!longPressHasFired()))
    {
      // The target id is computed from the layout showing now, before selectKeyboard changes it.
      mKeyboardSwitcher.selectKeyboard(getSymbolsLayoutFromCurrent());
      
      // The hint is keyed first_alternate_view, and the statistic counts symbols opens made by
      // this tap.
      mTouchTypeSoftKeyboard.showHint("first_alternate_view", R.string.hint_alternate_view);
      mTouchTypePreferences.getTouchTypeStats().incrementStatistic("stats_symbols_primary_opens");
    }
  }
  
  @Override
  public void onLongPress()
  {
    super.onLongPress();
    TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
    // Same choice as the menu key's tap: the shortcut_popup boolean resource decides between the
    // shortcut popup and launching settings.
    if (ttsk.getResources().getBoolean(R.bool.shortcut_popup)) ((MainKeyboardView) ttsk.getKeyboardView()).showShortcutPopup();
      else Launcher.launchSettings(ttsk.getApplicationContext());
  }
  
  private int getSymbolsLayoutFromCurrent(){
    int current = mKeyboardSwitcher.getKeyboardLayoutId();
    // Returns 11 when the current layout id is in LAYOUTS_WITH_ARABIC_SYMBOLS and 8 for any other
    // id.
    return (Layout.LAYOUTS_WITH_ARABIC_SYMBOLS.contains(current))
                  ? 11
                  : 8;
  }

}
