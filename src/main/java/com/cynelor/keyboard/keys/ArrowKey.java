/*
 * Sends directional-pad key events through the service: one event when the key is released and,
 * for left and right only, one more on each auto-repeat while it is held. The direction is read
 * from an XML attribute once, at construction. A missing or unknown value aborts layout parsing
 * with XmlPullParserException. After each event the input model is told of a selection change,
 * unless it tracks cursor movement itself.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Xml;
import android.view.KeyEvent;

import com.cynelor.R;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.painter.PopupPainter;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Key that moves the text cursor in its arrow direction.
 */
public final class ArrowKey extends AbstractFunctionKey {

  private final Direction mDirection;

  enum Direction {
    LEFT, RIGHT, UP, DOWN;
  }

  public ArrowKey(Context parentContext, MainKeyboard.Row parent, int x, int y, XmlResourceParser parser)
      throws XmlPullParserException {

    super(parentContext, parent, x, y, parser);

    TypedArray a = parentContext.obtainStyledAttributes(Xml.asAttributeSet(parser),
        R.styleable.LatinKey, R.attr.latinKeyStyle, 0);

    String direction = a.getString(R.styleable.LatinKey_direction);
    a.recycle();
    mDirection = parseDirection(direction);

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
  public String getIconId() {

    String key;

    // DOWN is handled by the default branch, as it is in sendArrowKeyEvent.
    switch (mDirection) {

      case LEFT:
        key = "leftArrow";
        break;

      case RIGHT:
        key = "rightArrow";
        break;

      case UP:
        key = "upArrow";
        break;

      default:
        key = "downArrow";
    }
    return key;
  }

  private Direction parseDirection(String direction) throws XmlPullParserException {
    if (direction == null) {
      throw new XmlPullParserException("ArrowKey must have attribute: direction");
    }

    Direction result;

    // Matching ignores case, so "Left" and "LEFT" both give LEFT.
    if (direction.equalsIgnoreCase("left")) {
      result = Direction.LEFT;
    } else if (direction.equalsIgnoreCase("right")) {
      result = Direction.RIGHT;
    } else if (direction.equalsIgnoreCase("up")) {
      result = Direction.UP;
    } else if (direction.equalsIgnoreCase("down")) {
      result = Direction.DOWN;
    } else {
      throw new XmlPullParserException("Attribute: direction must be set to left, right, up or down");
    }

    return result;

  }

  @Override
  public void onRepeat(int repeatCount) {
    super.onRepeat(repeatCount);

    // Up and down never repeat. Holding left for one second gives seven repeats (at 500, 580, ...
    // 980 ms) plus one more event on release.
    if (mDirection == Direction.LEFT || mDirection == Direction.RIGHT) {
      sendArrowKeyEvent();
    }

  }

  @Override
  public void onUp(int touchx, int touchy) {
    super.onUp(touchx, touchy);

    // An event is sent on every release, including after repeats, so a single tap moves one step.
    sendArrowKeyEvent();

  }

  private void sendArrowKeyEvent() {
    int keyCode;

    switch (mDirection) {

      case LEFT:
        keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        break;
      case RIGHT:
        keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        break;
      case UP:
        keyCode = KeyEvent.KEYCODE_DPAD_UP;
        break;
      default:
        keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
    }

    // Sends a full down-up pair for the chosen code before the model is updated.
    TouchTypeSoftKeyboard.getInstance().sendDownUpKeyEvents(keyCode);
    resetComposingText();

  }

  private void resetComposingText() {
    // When the model does not follow cursor movement itself, it is given a selection change with
    // -1 for every position.
    if (!mInputEventModel.cursorMovementUpdatesSelection()) {
      mInputEventModel.selectionUpdated(-1, -1, -1, -1, -1, -1);
    }
  }

}
