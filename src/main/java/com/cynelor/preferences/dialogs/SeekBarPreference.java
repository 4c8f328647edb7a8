/*
 * A dialog preference holding a slider from 0 to android:max and a message above it. The dialog
 * message is the main message; subclasses choose the label through buildMessageText.
 */
package com.cynelor.preferences.dialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    /**
     * The namespace for reading android:max from the preference's XML attributes.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final CharSequence mMainMessage;
    private final int mMax;
    private int mValue;
    private TextView mMessageView;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once here, so getMainMessage returns this text even if the dialog message is
        // set again later.
        mMainMessage = getDialogMessage();
        // The slider's maximum is 100 when there are no attributes or android:max is absent.
        mMax = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
    }

    public int getValue() {
        return mValue;
    }

    protected CharSequence getMainMessage() {
        return mMainMessage;
    }

    /**
     * The label shown above the slider; by default it is the bare number, so 42 shows as "42".
     */
    protected CharSequence buildMessageText(int value) {
        return Integer.toString(value);
    }

    /**
     * Stores the value as this preference's int; subclasses can override it to store the value
     * another way.
     */
    protected void persistValue(int value) {
        persistInt(value);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads android:defaultValue as an int, or 0 if it is not set.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted int is read, with the current mValue as the fallback;
        // otherwise the default from onGetDefaultValue is used.
        mValue = restoreValue ? getPersistedInt(mValue) : (Integer) defaultValue;
    }

    @Override
    protected View onCreateDialogView() {
        // Builds a vertical layout with the label above the slider, and both start at the current
        // value.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        mMessageView = new TextView(getContext());
        mMessageView.setText(buildMessageText(mValue));
        layout.addView(mMessageView);
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(mMax);
        seekBar.setProgress(mValue);
        // The listener is attached after setProgress, so setting the starting value does not call
        // onProgressChanged.
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar);
        return layout;
    }

    /**
     * Runs for every change, whether or not the user made it: it updates mValue and the label, but
     * persists nothing.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mValue = progress;
        mMessageView.setText(buildMessageText(progress));
    }

    /**
     * Empty because the listener interface requires it; only progress changes matter here.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
