/*
 * Deletes text through the input event model. It sends one delete as soon as the key goes down,
 * then, while the key is held, repeated single deletes that escalate to whole-word deletions. It
 * also plays the delete sound with a vibration and, when the input view is showing, asks the
 * service for a swipe-left hint. It claims a gesture only when the current touch began on this key
 * and never left it.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.cynelor.R;
import com.cynelor.keyboard.ExtendedKeyEvent;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.media.SoundPlayer;

/**
 * The delete key.
 */
public final class DeleteKey extends AbstractFunctionKey {

  @SuppressWarnings("unused")
  private static final String TAG = DeleteKey.class.getSimpleName();

  public DeleteKey(Context parentContext, MainKeyboard.Row parent, int x, int y, XmlResourceParser parser) {

    super(parentContext, parent, x, y, parser);

  }

  public DeleteKey(MainKeyboard.Row row) {

    super(row);

  }

  @Override
  public Drawable getKeyDrawable(ThemeHandler themeHandler) {

    return themeHandler.getRenderer().getKeyDrawable(this);

  }

  @Override
  protected PopupPainter getPopupPainter(ThemeHandler themeHandler) {

    return themeHandler.getRenderer().getPopupPainter(this);

  }

  @Override
  protected void bloop() {
    TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
    if (ttsk != null) {
      ttsk.vibrate();
    }

    // Passes Keyboard.KEYCODE_DELETE to the sound player, where the base key passes 0.
    SoundPlayer.getInstance(mKeyboard.getKeyboardView().getContext()).
        playSound(Keyboard.KEYCODE_DELETE);
  }

  @Override
  public void onDown(int touchx, int touchy) {
    // The delete is sent on down, not on release, so a tap acts at once. The event carries the
    // touch coordinates.
    super.onDown(touchx, touchy);

    // Send a delete key event off to the input event model.
    KeyEvent keyEvent = new ExtendedKeyEvent(Keyboard.KEYCODE_DELETE, touchx, touchy, KeyEvent.ACTION_UP);
    mInputEventModel.onSoftKey(keyEvent);

    TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
    if (ttsk.isInputViewShown()) {
      ttsk.showHint("first_swipe_left", R.string.hint_swipe_left);
    }
  }

  /**
   * Called on each auto-repeat while the key is held. Later repeats delete whole words.
   */
  @Override
  public void onRepeat(int repeatCount) {

    super.onRepeat(repeatCount);

    // Repeats 0 to 15 send single deletes. From 16 to 29, only odd counts delete a word (17, 19,
    // ... 29, seven words), and from 30 on every repeat deletes a word. At 80 ms per repeat after
    // a 500 ms start, word deletion begins about 1.86 s into the hold.
    if (repeatCount > 15) {

      if (repeatCount >= 30 || repeatCount % 2 == 1) {
        mInputEventModel.handleDeleteLastWord();
      }
    }
    else {
      // Send a repeated delete key event off to the input event model.
      KeyEvent keyEvent = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP,
          Keyboard.KEYCODE_DELETE, repeatCount, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD);
      mInputEventModel.onSoftKey(keyEvent);
    }

  }

  /**
   * A touch that slid in, slid out or was cancelled is not claimed.
   */
  @Override
  public boolean handleGesture(int x, int y) {
    // If we were touched, we'll want to receive the gesture, so return touchStayedInThisKey.
    return touchStayedInThisKey();
  }

}
