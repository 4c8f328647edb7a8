/*
 * Replaces the generic currency sign on a letter key with the default locale's own symbol, but
 * only when that symbol is a single character. Two boolean keyboard attributes choose where it
 * goes. It can go on the top text, with the symbol moved to the front of the popups. Or it can
 * become the key's main character, with the old bottom text pushed to the top text and the popups.
 * Without a usable symbol, the key stays as LetterKey built it.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import com.cynelor.R;
import com.cynelor.keyboard.MainKeyboard;

import java.util.Currency;
import java.util.Locale;

/**
 * A LetterKey that will question the locale for what the local currency glyph might be, then show that on
 * the key in place of the generic.
 */
public final class CurrencyKey extends LetterKey {

  public CurrencyKey(Context parentContext, MainKeyboard.Row parent, int x, int y, XmlResourceParser parser) {

    super(parentContext, parent, x, y, parser);

    // The currency glyph for this locale.
    String localCurrencyGlyph = getLocalCurrencyGlyph();

    if (localCurrencyGlyph != null) {

      // Find out whether we need to change anything.

      AttributeSet attrs = Xml.asAttributeSet(parser);
      TypedArray keyboardAttrs = parentContext.obtainStyledAttributes(attrs,
          R.styleable.TouchTypeKeyboard, R.attr.touchTypeKeyboardViewStyle, 0);

      // The top text gets the local symbol, which is moved to the first popup slot
      // rather than duplicated.
      boolean showLocalCurrencyOnTopText = keyboardAttrs.getBoolean(R.styleable.TouchTypeKeyboard_showLocalCurrencyOnTopText, false);
      if (showLocalCurrencyOnTopText) {

        topText = localCurrencyGlyph;

        if (mPopupCharacters.contains(localCurrencyGlyph)) {
          mPopupCharacters.remove(localCurrencyGlyph);
        }
        mPopupCharacters.add(0, localCurrencyGlyph);
      }

      boolean showLocalCurrencyOnBottomText = keyboardAttrs.getBoolean(R.styleable.TouchTypeKeyboard_showLocalCurrencyOnBottomText, false);
      if (showLocalCurrencyOnBottomText) {

        // Needs a non-null bottomText. Example: bottom "$", local "€" and popups [€, £]
        // become [$, €, £] and then [$, £], with "$" on top and "€" as text, label and bottom
        // text. If the bottom text already equals the symbol, nothing changes.
        if (!bottomText.equals(localCurrencyGlyph)) {
          if (!mPopupCharacters.contains(bottomText)) {
            mPopupCharacters.add(0, bottomText.toString());
          }
          topText = bottomText;
          // Removes only the first occurrence. If the top-text branch also ran, this removes the
          // symbol it placed first.
          mPopupCharacters.remove(localCurrencyGlyph);

          text = localCurrencyGlyph;
          label = localCurrencyGlyph;
          bottomText = localCurrencyGlyph;

        }
      }

      keyboardAttrs.recycle();

    }
  }

  /**
   * Ask the locale for the local currency symbol. If there's an exception, or if it isn't a single char
   * string, returns null.
   *
   * @return The local currency glyph
   */
  private String getLocalCurrencyGlyph() {

    String currencyString = null;
    try {
      // A symbol longer than one character, such as a three-letter code, gives null.
      currencyString = Currency.getInstance(Locale.getDefault()).getSymbol();

      if (currencyString.length() != 1) {
        currencyString = null;
      }
      else if ('\uFFE5' == currencyString.charAt(0)) {
        // Use the plain yen sign instead of the fullwidth one.
        currencyString = "\u00A5";
      }
    }
    catch (IllegalArgumentException e) {
      // The locale has no supported country; no currency glyph.
      currencyString = null;
    }
    return currencyString;

  }
}
