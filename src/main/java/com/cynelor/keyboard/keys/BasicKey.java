/*
 * Adds the press feedback and popups shared by character keys. A touch gives sound and vibration,
 * a preview popup and the pressed look. Release, slide-out and cancel each hide the popup and
 * restore the look. Popup characters come from a space-separated XML attribute and are handed,
 * with the key's size, to a MiniKeyboard through the MiniKeyboardOwner methods. The preview, the
 * long-press preview and the popup keyboard all paint into the popup that the MainKeyboardView
 * returns for this key. mPopupIsVisible records whether one is showing, so hidePreview detaches it
 * only once.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;

import com.cynelor.R;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.MiniKeyboard;
import com.cynelor.keyboard.keys.properties.MiniKeyboardOwner;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.ThemeManager;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.keyboard.view.BaseKeyboardView;
import com.cynelor.keyboard.view.MainKeyboardView;
import com.cynelor.keyboard.view.PreviewPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BasicKey extends AbstractKey implements MiniKeyboardOwner {

  /**
   * A mutable list that subclasses such as CurrencyKey edit after construction. It stays null for
   * keys built by the row constructor.
   */
  protected List<String> mPopupCharacters;
  /**
   * Set whenever any of the three popup kinds is shown and cleared only by hidePreview. While it
   * is set, showPreview does nothing.
   */
  private boolean mPopupIsVisible = false;

  /**
   * Creates the key from its xml attributes.
   *
   */
  public BasicKey(Context parentContext, MainKeyboard.Row parent, int x, int y, XmlResourceParser parser) {
    super(parentContext, parent, x, y, parser);

    // Parse some stuff out to get popups going.
    AttributeSet set = Xml.asAttributeSet(parser);
    TypedArray a = parentContext.obtainStyledAttributes(set, R.styleable.LatinKey, R.attr.latinKeyStyle, 0);
    // A missing popup characters value is treated as an empty string.
    CharSequence popupCharacters = a.getText(R.styleable.LatinKey_popupCharacters);
    String popupCharactersString = "";
    if (popupCharacters != null) {
      popupCharactersString = popupCharacters.toString();
    }
    a.recycle();
    // Splitting on single spaces leaves empty strings wherever there are doubled or leading
    // spaces: "a  b" gives [a, "", b], and an empty attribute gives [""]. The ArrayList copy is
    // needed because the list from Arrays.asList cannot shrink.
    List<String> popupCharactersList = Arrays.asList(popupCharactersString.split(" "));
    mPopupCharacters = new ArrayList<String>(popupCharactersList);

    // Remove the empty strings left by the split.
    while (mPopupCharacters.remove(""))
      ;

  }

  /**
   * Creates a key with the row's defaults.
   *
   */
  public BasicKey(MainKeyboard.Row row) {
    // Leaves mPopupCharacters null, which hasSecondary treats as having no popups.
    super(row);
  }

  public String getLabel() {

    // Needs a non-null label.
    return label.toString();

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
  protected PopupPainter getLongpressPopupPainter(ThemeHandler themeHandler) {

    return themeHandler.getRenderer().getLongpressPopupPainter(this);

  }

  @Override
  protected PopupPainter getMiniKeyboardPopupPainter(ThemeHandler themeHandler, MiniKeyboard miniKeyboard) {

    return themeHandler.getRenderer().getMiniKeyboardPopupPainter(this, miniKeyboard);

  }

  @Override
  public void onDown(int touchx, int touchy) {

    // Feedback comes first. The base class then arms the repeat and long-press timers, and then
    // the preview and the pressed look appear.
    bloop();
    super.onDown(touchx, touchy);
    showPreview();
    showPressed();

  }

  @Override
  public void onUp(int touchx, int touchy) {

    super.onUp(touchx, touchy);
    hidePreview();
    showReleased();

  }

  @Override
  public void onSlideOut(int touchx, int touchy) {

    super.onSlideOut(touchx, touchy);
    hidePreview();
    showReleased();

  }

  @Override
  public void onSlideIn(int touchx, int touchy) {

    // Sliding back in brings back the preview and the pressed look, but the base class does not
    // restart the timers.
    super.onSlideIn(touchx, touchy);
    showPreview();
    showPressed();

  }

  @Override
  public void onCancel() {

    super.onCancel();
    hidePreview();
    showReleased();

  }

  protected void showPreview() {

    // A preview that is already up is left alone, so repeated onDown or onSlideIn calls do not
    // paint it twice.
    if (!mPopupIsVisible) {

      BaseKeyboardView keyboardView = mKeyboard.getKeyboardView();

      // Only a MainKeyboardView shows popups. Other views, builds with popups_enabled false, and a
      // renderer that returns no painter all give no preview.
      if (keyboardView instanceof MainKeyboardView) {
        MainKeyboardView keyboardViewWrapper = (MainKeyboardView) keyboardView;
        Context context = keyboardViewWrapper.getContext();

        if (context.getResources().getBoolean(R.bool.popups_enabled)) {

          ThemeHandler theme = ThemeManager.getInstance(context).getThemeHandler();
          PopupPainter popupPainter = getPopupPainter(theme);

          if (popupPainter != null) {
            PreviewPopup popup = keyboardViewWrapper.getPopup(this);
            popupPainter.paint(popup);
            popup.show();
            mPopupIsVisible = true;
          }
        }
      }
    }
  }

  protected void showLongpressPreview() {

    // Expects a MainKeyboardView and paints the popup the view returns for this key, even when a
    // popup is already visible.
    MainKeyboardView keyboardViewWrapper = (MainKeyboardView) mKeyboard.getKeyboardView();
    Context context = keyboardViewWrapper.getContext();

    if (context.getResources().getBoolean(R.bool.popups_enabled)) {

      ThemeHandler theme = ThemeManager.getInstance(context).getThemeHandler();
      PopupPainter popupPainter = getLongpressPopupPainter(theme);

      if (popupPainter != null) {
        PreviewPopup popup = keyboardViewWrapper.getPopup(this);
        popupPainter.paint(popup);
        popup.show();
        mPopupIsVisible = true;
      }
    }
  }

  /**
   * Show the popup keyboard holding this key's popup characters.
   *
   */
  protected void showPopupKeyboard() {

    // Builds a new MiniKeyboard on each call and, unlike the previews, does not check
    // popups_enabled.
    BaseKeyboardView keyboardView = mKeyboard.getKeyboardView();
    if (keyboardView instanceof MainKeyboardView) {
      MainKeyboardView keyboardViewWrapper = (MainKeyboardView) keyboardView;
      Context context = keyboardViewWrapper.getContext();

      ThemeHandler theme = ThemeManager.getInstance(context).getThemeHandler();
      PopupPainter popupPainter = getMiniKeyboardPopupPainter(theme, getPopupKeys());
      if (popupPainter != null) {
        PreviewPopup popup = keyboardViewWrapper.getPopup(this);
        popupPainter.paint(popup);
        popup.show();
        mPopupIsVisible = true;

      }
    }
  }

  /**
   * Creates a MiniKeyboard full of the popups from this key and this MainKeyboard.
   *
   * @return the popup keyboard
   */
  protected MiniKeyboard getPopupKeys() {
    Context context = mKeyboard.getKeyboardView().getContext();
    return new MiniKeyboard(context, R.layout.input_popup_keyboard, this, mKeyboard);
  }

  protected void hidePreview() {
    // Detaches only if a popup was shown but always clears the flag, so a second call does
    // nothing.
    if (mPopupIsVisible) {
      ((MainKeyboardView) mKeyboard.getKeyboardView()).detachPopup(this);
    }
    mPopupIsVisible = false;
  }

  /**
   * Looks at the content of the popups.
   *
   * @return true if the key has some popup characters. false otherwise.
   */
  boolean hasSecondary() {
    // A null list and an empty list both count as having no secondary characters.
    return !(this.getPopupCharacters() == null || this.getPopupCharacters().size() == 0);
  }

  /**
   * Get the characters that should pop up when the user long-presses this key
   *
   * @return the popup characters
   */
  @Override
  public List<String> getPopupCharacters() {
    // Returns the live list rather than a copy, so the caller's changes show up in the key.
    return mPopupCharacters;
  }

  @Override
  public int getWidth() {

    return width;
  }

  @Override
  public int getHeight() {

    return height;
  }

  @Override
  public AbstractKey getKey() {
    return this;
  }

}
