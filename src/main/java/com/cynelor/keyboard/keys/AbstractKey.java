/*
 * Holds the geometry, labels and touch timing that every keyboard key shares, built either from a
 * row's defaults or from a key's XML attributes. A keyboard reports touches through onDown, onUp,
 * onSlideOut, onSlideIn and onCancel. onDown arms two messages on a Handler: a repeat message that
 * keeps rescheduling itself and a one-shot long press. onUp, onSlideOut and onCancel each remove
 * both messages. Subclasses override onRepeat, onLongPress and handleGesture to act, and read
 * touchStayedInThisKey and longPressHasFired to learn how the touch went. Drawing goes through the
 * theme renderer, and showPressed and showReleased flip the pressed state and ask the keyboard
 * view to redraw only this key.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MotionEvent;

import com.cynelor.R;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.MiniKeyboard;
import com.cynelor.keyboard.inputeventmodel.InputEventModel;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.media.SoundPlayer;
import com.cynelor.preferences.TouchTypePreferences;

public abstract class AbstractKey {

  private static final String TAG = AbstractKey.class.getSimpleName();

  /** The horizontal gap needed for the key */
  public int gap;

  /** The x coordinate of the top-left corner */
  public int x;
  /** The y coordinate of the top-left corner */
  public int y;

  /** The width of the key */
  public int width;
  /** The height of the key */
  public int height;

  /** Edge flags of this key, including those of its row */
  public int edgeFlags;

  /** Width of the clickable area to the left of this key. */
  public int left = 0;
  /** Width of the clickable area to the right of this key. */
  public int right = 0;

  /** The label shown on this key */
  public CharSequence label;
  protected CharSequence topText;
  protected CharSequence bottomText;
  /** The text of this key; falls back to the label */
  public String text;

  /**
   * Built when the key is constructed, through the service singleton, so a key can only be created
   * once TouchTypeSoftKeyboard.getInstance() returns an instance. It supplies the long-press delay
   * that onDown uses.
   */
  private final TouchTypePreferences PREFS = TouchTypePreferences.getInstance(TouchTypeSoftKeyboard
      .getInstance().getApplicationContext());

  protected MainKeyboard mKeyboard;
  protected InputEventModel mInputEventModel;

  /**
   * Drives getCurrentDrawableState and is changed only by showPressed and showReleased.
   */
  private boolean pressed;

  /**
   * Shared static arrays handed out by getCurrentDrawableState, so callers must not modify them.
   */
  private static final int[] KEY_STATE_NORMAL = {};
  private static final int[] KEY_STATE_PRESSED = { android.R.attr.state_pressed };

  /**
   * The value passed to onRepeat. onDown resets it to 0 and each repeat increments it after the
   * call, so the first repeat receives 0.
   */
  private int mKeyRepeats = 0;
  private boolean mLongPressHasFired = false;
  /**
   * Cleared by onSlideOut, onSlideIn and onCancel and set again only by onDown, so it stays true
   * only for a touch that began on this key and never left it.
   */
  private boolean mTouchStayedInKey = true;

  private static final int MSG_REPEAT = 3;
  private static final int MSG_LONGPRESS = 4;
  /**
   * Timings in milliseconds. The first repeat comes 500 ms after onDown and then one follows every
   * 80 ms, so repeat n fires about 500 + 80n ms into the hold.
   */
  private static final int REPEAT_INTERVAL = 80;
  private static final int REPEAT_START_DELAY = 500;
  private static int LONGPRESS_TIMEOUT = 450;

  /**
   * Created with no Looper argument, so it binds to the Looper of the thread that builds the key
   * and runs onRepeat and onLongPress on that thread. Keys must therefore be built on a thread
   * that has a Looper.
   */
  private Handler mKeyHoldHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {

        case MSG_REPEAT:
          // Repeat and schedule the next repeat.
          onRepeat(mKeyRepeats++);
          // Each repeat posts the next one, so repeating continues until onUp, onSlideOut or
          // onCancel removes MSG_REPEAT.
          Message newmsg = Message.obtain(this, MSG_REPEAT);
          sendMessageDelayed(newmsg, REPEAT_INTERVAL);
          break;

        case MSG_LONGPRESS:
          // Set before onLongPress runs, so both the override and later calls such as onUp can see
          // that the long press already happened.
          mLongPressHasFired = true;
          onLongPress();
          break;
      }
    }

  };

  /**
   * Create an empty key with no attributes.
   */
  public AbstractKey(MainKeyboard.Row parent) {

    // Row defaults come first; the XML constructor then overrides width, height, gap and edge
    // flags.
    mKeyboard = parent.parent;
    height = parent.defaultHeight;
    width = parent.defaultWidth;
    gap = parent.defaultHorizontalGap;
    edgeFlags = parent.rowEdgeFlags;

    mInputEventModel = TouchTypeSoftKeyboard.getInstance().getInputEventModel();

  }

  public AbstractKey(Context parentContext, MainKeyboard.Row parent, int x, int y, XmlResourceParser parser) {
    this(parent);
    this.x = x;
    this.y = y;
    AttributeSet set = Xml.asAttributeSet(parser);
    TypedArray genericKeyAttrs = parentContext.obtainStyledAttributes(set,
        R.styleable.TouchTypeKeyboard, R.attr.touchTypeKeyboardViewStyle, 0);
    // Width and gap are resolved against the display width and height against the display height,
    // each falling back to the row default.
    width = MainKeyboard.getDimensionOrFraction(genericKeyAttrs,
        R.styleable.TouchTypeKeyboard_keyWidth, mKeyboard.mDisplayWidth, parent.defaultWidth);
    height = MainKeyboard.getDimensionOrFraction(genericKeyAttrs,
        R.styleable.TouchTypeKeyboard_keyHeight, mKeyboard.mDisplayHeight, parent.defaultHeight);
    gap = MainKeyboard.getDimensionOrFraction(genericKeyAttrs, R.styleable.TouchTypeKeyboard_horizontalGap,
        mKeyboard.mDisplayWidth, parent.defaultHorizontalGap);
    genericKeyAttrs.recycle();

    TypedArray latinKeyAttrs = parentContext.obtainStyledAttributes(set, R.styleable.LatinKey,
        R.attr.latinKeyStyle, 0);

    // The stored x is the visible left edge after the gap: a key placed at 100 with a gap of 6
    // starts at 106.
    this.x += gap;
    // The key's own flags are ORed with the row's, so every key in a top-edge row counts as a
    // top-edge key.
    edgeFlags = latinKeyAttrs.getInt(R.styleable.LatinKey_keyEdgeFlags, 0);
    edgeFlags |= parent.rowEdgeFlags;

    topText = latinKeyAttrs.getText(R.styleable.LatinKey_topText);
    bottomText = latinKeyAttrs.getText(R.styleable.LatinKey_bottomText);
    label = latinKeyAttrs.getText(R.styleable.LatinKey_keyLabel);
    text = latinKeyAttrs.getString(R.styleable.LatinKey_keyOutputText);

    // A key with only bottom text shows it as its label, and text then falls back to that label. A
    // key with neither label nor text keeps text null.
    if(bottomText != null && label == null) {
      label = bottomText;
    }
    if (text == null && label != null) {
      text = label.toString();
    }
    latinKeyAttrs.recycle();
  }

  @Override
  public String toString() {
    return "AbstractKey: " + text;
  }

  /**
   * Change the key to be drawn in the pressed position.
   *
   */
  protected void showPressed() {

    pressed = true;
    invalidate();

  }

  /**
   * Change the key to be drawn in the un-pressed position
   *
   */
  protected void showReleased() {

    pressed = false;
    invalidate();

  }

  /**
   * Get the visual representation of this key.
   */
  public Drawable getKeyDrawable(ThemeHandler themeHandler) {
    return themeHandler.getRenderer().getKeyDrawable(this);
  }

  protected PopupPainter getPopupPainter(ThemeHandler themeHandler) {
    return themeHandler.getRenderer().getPopupPainter(this);
  }

  protected PopupPainter getLongpressPopupPainter(ThemeHandler themeHandler) {
    return themeHandler.getRenderer().getLongpressPopupPainter(this);
  }

  protected PopupPainter getMiniKeyboardPopupPainter(ThemeHandler themeHandler, MiniKeyboard miniKeyboard) {
    return themeHandler.getRenderer().getMiniKeyboardPopupPainter(this, miniKeyboard);
  }

  /**
   * Update the keyboard display.
   *
   * @return True only if the keyboard display gets invalidated successfully.
   */
  protected boolean invalidate() {

    // Returns false without redrawing when the key has no keyboard or the keyboard has no view
    // yet.
    if (mKeyboard != null && mKeyboard.getKeyboardView() != null) {
      return mKeyboard.getKeyboardView().invalidateKey(this);
    }

    return false;
  }

  public boolean isInside(int testx, int testy) {

    // These bits match the edge constants of android.inputmethodservice.Keyboard.
    final int EDGE_LEFT = 0x01;
    final int EDGE_RIGHT = 0x02;
    final int EDGE_TOP = 0x04;
    final int EDGE_BOTTOM = 0x08;
    /*
     * Check given x and y against the areas covered by this key. Using edge flags to determine if this is
     * an end key.
     */
    boolean leftEdge = (edgeFlags & EDGE_LEFT) > 0;
    boolean rightEdge = (edgeFlags & EDGE_RIGHT) > 0;
    boolean topEdge = (edgeFlags & EDGE_TOP) > 0;
    boolean bottomEdge = (edgeFlags & EDGE_BOTTOM) > 0;

    // Each horizontal test rejects a point beyond that side, padded by left or right. An edge flag
    // on that side removes the outer limit. Example: with x=0, width=50 and left=0, testx=-20
    // passes when leftEdge is set and fails when it is not.
    if (testx < (x - left) && !(leftEdge && testx <= (x + width))) {
      return false;
    }
    if (testx >= (x + width + right) && !(rightEdge && testx >= x)) {
      return false;
    }
    // The vertical tests use no padding. Top and bottom edge flags extend the key without limit
    // upward or downward.
    if (testy < y && !(topEdge && testy <= (y + height))) {
      return false;
    }
    if (testy >= (y + height) && !(bottomEdge && testy >= y)) {
      return false;
    }

    return true;

  }

  public int[] getCurrentDrawableState() {

    int[] states = KEY_STATE_NORMAL;

    if (pressed) {
      states = KEY_STATE_PRESSED;
    }

    return states;
  }

  public Rect getBounds() {

    // Covers only the drawn area, not the padding or edge extension that isInside accepts.
    return new Rect(x, y, x + width, y + height);

  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  protected void bloop() {
    // Vibration is skipped when there is no service instance. The sound, however, needs the
    // keyboard view, so this runs only for a key attached to a view.
    TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
    if (ttsk != null) {
      ttsk.vibrate();
    }

    SoundPlayer.getInstance(mKeyboard.getKeyboardView().getContext()).playSound(0);
  }

  protected boolean touchStayedInThisKey() {
    return mTouchStayedInKey;
  }

  protected boolean longPressHasFired() {
    return mLongPressHasFired;
  }

  /**
   * Called by a keyboard when the key is physically pressed, with the pointer where it was pressed.
   *
   */
  public void onDown(int touchx, int touchy) {

    mTouchStayedInKey = true;

    // Start an auto-repeat metronome.
    Message m = mKeyHoldHandler.obtainMessage(MSG_REPEAT);
    // Both messages are queued without clearing earlier ones, so each onDown expects the previous
    // touch to have ended with onUp, onSlideOut or onCancel.
    mKeyRepeats = 0;
    mKeyHoldHandler.sendMessageDelayed(m, REPEAT_START_DELAY);

    // Start an longpress alarm.
    mLongPressHasFired = false;
    Message lp = mKeyHoldHandler.obtainMessage(MSG_LONGPRESS);
    // The delay is read from preferences on every press, so a changed setting applies from the
    // next touch.
    mKeyHoldHandler.sendMessageDelayed(lp, PREFS.getLongPressTimeOut());

  }

  /**
   * Called by a keyboard when the key is released, with the pointer where the up event occurred.
   *
   */
  public void onUp(int touchx, int touchy) {

    // Stop the auto-repeat.
    mKeyHoldHandler.removeMessages(MSG_REPEAT);
    // Stop the longpress alarm.
    mKeyHoldHandler.removeMessages(MSG_LONGPRESS);

  }

  /**
   * Called by a keyboard when the key touch slides out of it. i. e., the user moved their finger off the
   * key.
   *
   */
  public void onSlideOut(int touchx, int touchy) {

    // Stop the auto-repeat.
    mTouchStayedInKey = false;
    mKeyHoldHandler.removeMessages(MSG_REPEAT);
    // Stop the longpress alarm.
    mKeyHoldHandler.removeMessages(MSG_LONGPRESS);

  }

  /**
   * Called by a keyboard when the key touch slides back into it. i. e., the user moved their finger onto
   * the key from a different key.
   *
   */
  public void onSlideIn(int touchx, int touchy) {

    // Sliding in does not restart the timers and does not count as staying in the key, so a key
    // entered mid-touch neither repeats nor long-presses during that touch.
    mTouchStayedInKey = false;
    mLongPressHasFired = false;

  }

  /**
   * Called by a keyboard when the touch is cancelled.
   *
   */
  public void onCancel() {

    // Stop the auto-repeat.
    mTouchStayedInKey = false;
    mKeyHoldHandler.removeMessages(MSG_REPEAT);
    // Stop the longpress alarm.
    mKeyHoldHandler.removeMessages(MSG_LONGPRESS);

  }

  /**
   * Called when the key has been held for the long-press timeout. Override to handle long presses.
   *
   */
  public void onLongPress() {
  }

  /**
   * Called on each auto-repeat while the key is held.
   *
   * @param repeatcount
   *          number of repeats already fired
   */
  public void onRepeat(int repeatcount) {
  }

  /**
   * Called with a gesture position. If this key takes notice of the gesture it returns true, otherwise
   * false.
   *
   */
  public boolean handleGesture(int x, int y) {

    return false;
  }

  /**
   * Passes the position of the given pointer to handleGesture(int, int).
   */
  public boolean handleGesture(MotionEvent touchEvent, int pointerIndex) {

    // Pointer coordinates are truncated to whole pixels.
    return handleGesture((int) touchEvent.getX(pointerIndex), (int) touchEvent.getY(pointerIndex));
  }

}
