/*
 * Shows the completions the editor offers in place of the predictions, one button each; tapping
 * one commits it through the input event model.
 */
package com.cynelor.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;

/**
 * One button per completion, laid out in a single horizontal row.
 */
public class CompletionViewContainer extends LinearLayout {

    public CompletionViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViews() {
        setOrientation(HORIZONTAL);
        removeAllViews();
    }

    public void setCompletions(CompletionInfo[] completions, final TouchTypeSoftKeyboard service) {
        // Old buttons are removed first, so a null array simply clears the row.
        removeAllViews();
        if (completions == null) {
            return;
        }
        for (final CompletionInfo completion : completions) {
            Button button = new Button(getContext());
            button.setText(completion.getText());
            // The listener captures its own completion, so each button commits the entry it shows.
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    service.getInputEventModel().onCompletion(completion);
                }
            });
            // Width 0 with weight 1 splits the row evenly: three completions each take a third of
            // the width.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
