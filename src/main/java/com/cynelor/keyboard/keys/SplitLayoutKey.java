/*
 * Flips the service's split layout on each tap and names the key's icon after the current
 * split state.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.painter.PopupPainter;

/**
 * A key for toggling whether or not the split layout is used.
 */
public final class SplitLayoutKey extends AbstractFunctionKey
{

  public SplitLayoutKey(Context context, MainKeyboard.Row parent, int x, int y, XmlResourceParser parser)
  {
    super(context, parent, x, y, parser);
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
  public String getIconId(){
    // Example: while split is on, the icon id from the superclass gets QWERTY appended, otherwise
    // SPLIT.
    String theKey = TouchTypeSoftKeyboard.getInstance().isSplit() ? "QWERTY" : "SPLIT";
    return super.getIconId() + theKey;
  }
  
  @Override
  public void onUp(int x, int y)
  {
    super.onUp(x, y);
    // Only a tap that stayed on the key without a long press flips the state.
    if (touchStayedInThisKey() && (!longPressHasFired()))
      TouchTypeSoftKeyboard.getInstance().toggleSplit();
  }

}
