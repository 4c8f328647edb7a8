/*
 * Sends a space for each release that stays on the key and supplies its own press feedback of
 * vibration and sound, with the key's look taken from the theme renderer.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.cynelor.keyboard.ExtendedKeyEvent;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.media.SoundPlayer;

/**
 * A space key.
 */
public class SpaceKey extends AbstractFunctionKey {

  public SpaceKey(Context context,
                  MainKeyboard.Row parent,
                  int x,
                  int y,
                  XmlResourceParser parser) {
    super(context, parent, x, y, parser);
  }

  /**
   * Constructor for SpaceKey
   * 
   * @param parent row containing this key
   */
  public SpaceKey(MainKeyboard.Row parent)
  {
    super(parent);
  }

  /**
   * Returns a fixed label that carries no key state.
   */
  public String toString() {
    return "SpaceKey";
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

  protected void bloop() {
    TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
    // The service instance is checked for null before vibrating; the sound player is fetched from
    // the keyboard view's context either way.
    if (ttsk != null)
      ttsk.vibrate();
    SoundPlayer soundPlayer = SoundPlayer.getInstance(mKeyboard.getKeyboardView()
                                                               .getContext());
    soundPlayer.playSound(32);
  }

  @Override
  public void onUp(int x, int y) {
    super.onUp(x, y);
    if (touchStayedInThisKey()) {
      // 32 is the character code of a space; the event is sent only when the touch stayed on the
      // key, and onUp does not call bloop itself.
      mInputEventModel.onSoftKey(new ExtendedKeyEvent(32, x, y,
          KeyEvent.ACTION_UP));
    }
  }

  @Override
  public void onRepeat(int repeats) {
    super.onRepeat(repeats);
  }

}
