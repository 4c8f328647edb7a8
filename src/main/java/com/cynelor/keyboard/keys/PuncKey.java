/*
 * Emits the first character of a key's text on release and, while the key is held, shows a mini
 * keyboard of extra characters after a short delay. The constructor builds popupCharacters from a
 * space-separated styled attribute with the key's bottom text in front, and getPopupCharacters,
 * getWidth, getHeight and getKey hand that data to the mini keyboard. onDown posts a delayed
 * message to mDelayShowHandler; onUp and onCancel remove it and detach any popup, while
 * handleGesture shows the selector at once when the finger leaves the key.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.KeyEvent;

import com.cynelor.R;
import com.cynelor.keyboard.ExtendedKeyEvent;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.MiniKeyboard;
import com.cynelor.keyboard.keys.properties.MiniKeyboardOwner;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.ThemeManager;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.keyboard.view.MainKeyboardView;
import com.cynelor.keyboard.view.PreviewPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PuncKey extends AbstractKey implements MiniKeyboardOwner
{
  /**
   * Characters offered in the long-press mini keyboard; position 0 holds the bottom text, which
   * may be null.
   */
  public List<String> popupCharacters;

  public String getBottomText()
  {
    // Returns null, not an empty string, when no bottom text is set; that null then becomes the
    // first popup character.
    return bottomText == null ? null : bottomText.toString();
  }

  public String getTopText()
  {
    return topText == null ? null : topText.toString();
  }

  /**
   * The handler's message code for showing the selector.
   */
  private static final int SHOW_SELECTOR = 0;
  /**
   * Milliseconds between the press and the mini keyboard appearing; a release sooner than this
   * cancels it.
   */
  private static final int DELAY_BEFORE_SHOW = 150;

  public PuncKey(Context context,
                 MainKeyboard.Row parent,
                 int x,
                 int y,
                 XmlResourceParser parser)
  {
    super(context, parent, x, y, parser);

    AttributeSet attrsSet = Xml.asAttributeSet(parser);
    TypedArray typedArray = context.obtainStyledAttributes(attrsSet,
                                                           R.styleable.LatinKey,
                                                           R.attr.latinKeyStyle,
                                                           0);

    CharSequence popupCharSeq = typedArray.getText(R.styleable.LatinKey_popupCharacters);
    String charsString = popupCharSeq != null ? popupCharSeq.toString() : "";

    typedArray.recycle();
    // Example: the attribute text "a  b " splits into a, an empty entry and b, and the loop below
    // strips each empty entry, leaving a and b; a missing attribute gives one empty entry and so
    // an empty list.
    popupCharacters = new ArrayList<String>(Arrays.asList(charsString.split(" ")));
    while (popupCharacters.remove(""));

    // With bottom text "x" the list above becomes x, a, b.
    popupCharacters.add(0, getBottomText());
  }

  /**
   * Built with the no-argument constructor, so it posts to the looper of the thread that creates
   * the key; every message it handles just shows the selector.
   */
  private Handler mDelayShowHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      showSelector();
    }
  };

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
  protected PopupPainter getLongpressPopupPainter(ThemeHandler themeHandler)
  {
    return themeHandler.getRenderer().getLongpressPopupPainter(this);
  }

  @Override
  protected PopupPainter getMiniKeyboardPopupPainter(ThemeHandler themeHandler, MiniKeyboard miniKeyboard)
  {
    return themeHandler.getRenderer().getMiniKeyboardPopupPainter(this, miniKeyboard);
  }

  protected MiniKeyboard getPopupKeys()
  {

    // A new MiniKeyboard is built on each call from the input_popup_keyboard layout, owned by this
    // key.
    Context context = mKeyboard.getKeyboardView().getContext();
    return new MiniKeyboard(context, R.layout.input_popup_keyboard, this, mKeyboard);
  }

  protected void showSelector()
  {
    MainKeyboardView mkv = (MainKeyboardView) mKeyboard.getKeyboardView();
    Context context = mkv.getContext();
    final PopupPainter miniKeyboardPopupPainter = getMiniKeyboardPopupPainter(ThemeManager.getInstance(context)
                                                                                           .getThemeHandler(),
                                                                              getPopupKeys());

    // No popup is shown when the renderer returns no painter for this key and mini keyboard.
    if (miniKeyboardPopupPainter != null)
    {
      PreviewPopup popup = mkv.getPopup(this);
      miniKeyboardPopupPainter.paint(popup);
      popup.show();
    }
  }

  @Override
  public void onDown(int x, int y)
  {
    super.onDown(x, y);
    showPressed();
    mDelayShowHandler.sendMessageDelayed(mDelayShowHandler.obtainMessage(SHOW_SELECTOR),
                                         DELAY_BEFORE_SHOW);
  }

  @Override
  public void onUp(int x, int y)
  {
    super.onUp(x, y);
    // Removing the pending message first stops a tap shorter than 150 ms from showing the selector
    // after the release.
    mDelayShowHandler.removeMessages(SHOW_SELECTOR);
    ((MainKeyboardView) mKeyboard.getKeyboardView()).detachPopup(this);
    showReleased();
    if (touchStayedInThisKey()) {
      // Only the first character of the key's text is sent, whether or not the mini keyboard was
      // shown, and bloop then gives the press feedback.
      mInputEventModel.onSoftKey(new ExtendedKeyEvent(text.charAt(0), x, y,
          KeyEvent.ACTION_UP));
      bloop();
    }
  }

  @Override
  public void onCancel()
  {
    super.onCancel();
    mDelayShowHandler.removeMessages(SHOW_SELECTOR);
    showReleased();
    ((MainKeyboardView) mKeyboard.getKeyboardView()).detachPopup(this);
  }

  @Override
  public boolean handleGesture(int x, int y)
  {
    boolean handled = false;
    if (touchStayedInThisKey()) {
      // The touch still belongs to this key but is now outside its bounds, so the remaining delay
      // is skipped and the selector shown at once; the gesture counts as handled either way.
      if (!isInside(x, y)) {
        mDelayShowHandler.removeMessages(SHOW_SELECTOR);
        showSelector();
      }
      handled = true;
    }
    return handled;
  }

  @Override
  public List<String> getPopupCharacters()
  {
    return popupCharacters;
  }

  @Override
  public int getHeight()
  {
    return height;
  }

  @Override
  public int getWidth()
  {
    return width;
  }

  @Override
  public AbstractKey getKey()
  {
    return this;
  }
}
