/*
 * Acts on release or long press of the menu key and gets its look from the current theme renderer,
 * passing the key itself so the renderer can choose by key type. A release counts as a tap only
 * when the touch stayed on the key and no long press fired, so starting voice recognition never
 * also opens a popup or settings.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.cynelor.Launcher;
import com.cynelor.R;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.keyboard.view.MainKeyboardView;

/**
 * A menu key. A tap opens the shortcut popup or the settings, a long press starts voice recognition.
 */
public final class MenuKey extends AbstractFunctionKey
{

  public MenuKey(Context context,
                 MainKeyboard.Row parent,
                 int x,
                 int y,
                 XmlResourceParser parser)
  {
    super(context, parent, x, y, parser);
  }

  /**
   * Constructor for MenuKey
   * 
   * @param parent row containing this key
   */
  public MenuKey(MainKeyboard.Row parent)
  {
    super(parent);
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
    // Without the long-press test, lifting the finger after voice recognition started would also
    // open the shortcut popup or settings.
    if (touchStayedInThisKey() && (!longPressHasFired()))
    {
      TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
      // The shortcut_popup boolean resource picks the branch; when true the keyboard view is cast
      // to MainKeyboardView, so the service's view must be one.
      if (ttsk.getResources().getBoolean(R.bool.shortcut_popup)) ((MainKeyboardView) ttsk.getKeyboardView()).showShortcutPopup();
      else Launcher.launchSettings(ttsk.getApplicationContext());

    }
  }

  @Override
  public void onLongPress()
  {
    super.onLongPress();
    TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
    ttsk.startVoiceRecognition();
  }

}
