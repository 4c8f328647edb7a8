/*
 * A candidate button whose look comes from the current theme renderer: the top-candidate
 * background, text colour, typeface and style, plus the shadow shared by all candidate text.
 */
package com.cynelor.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cynelor.R;
import com.cynelor.keyboard.theme.ThemeManager;
import com.cynelor.keyboard.theme.renderer.ThemeRenderer;

public class TopCandidateButton extends CandidateButton {

	public TopCandidateButton(Context context, AttributeSet attrs) {
		// When no style is given, the key preview text style attribute is used as the default.
		this(context, attrs, R.attr.keyPreviewTextStyle);
	}

	public TopCandidateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void applyTheme(Context context) {
		ThemeRenderer renderer = ThemeManager.getInstance(context).getThemeHandler().getRenderer();

		setBackgroundDrawable(renderer.getTopCandidateDrawable(this));
		setTextColor(renderer.getTopCandidateTextColor());
		setShadowLayer(renderer.getCandidateTextShadowRadius(), renderer.getCandidateTextShadowDx(), renderer.getCandidateTextShadowDy(), renderer.getCandidateTextShadowColor());
		setTypeface(renderer.getTopCandidateTypeface(), renderer.getTopCandidateTextStyle());
	}

}
