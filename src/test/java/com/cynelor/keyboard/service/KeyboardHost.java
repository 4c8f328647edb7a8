/*
 * Test host: starts the keyboard service under Robolectric with an EditText as the editor, shows
 * the keyboard and candidate bar, and touches keys the way a finger does.
 */
package com.cynelor.keyboard.service;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.cynelor.keyboard.keys.AbstractKey;
import com.cynelor.keyboard.view.CandidateLinearLayout;
import com.cynelor.keyboard.view.MainKeyboardView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class KeyboardHost extends TouchTypeSoftKeyboard {

    public EditText editor;
    /** The codes of the key presses sent to the editor. */
    public final List<Integer> sentKeys = new ArrayList<Integer>();
    /** The completions the keyboard committed; a plain EditText itself ignores them. */
    public final List<CharSequence> committedCompletions = new ArrayList<CharSequence>();
    private InputConnection mConnection;
    public View inputView;
    public CandidateLinearLayout candidates;

    @Override
    public InputConnection getCurrentInputConnection() {
        return mConnection;
    }

    /** Starts the service with storage mounted and shows the keyboard in a plain text field. */
    public static KeyboardHost start() {
        return start(true);
    }

    public static KeyboardHost start(boolean storageMounted) {
        ShadowEnvironment.setExternalStorageState(storageMounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
        final KeyboardHost host = Robolectric.buildService(KeyboardHost.class).create().get();
        host.editor = new EditText(host);
        EditorInfo info = new EditorInfo();
        info.inputType = EditorInfo.TYPE_CLASS_TEXT;
        final EditText editor = host.editor;
        editor.setLayoutParams(new ViewGroup.LayoutParams(480, 100));
        editor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, 480, 100);
        // The window would deliver the key events the keyboard sends to the focused editor.
        host.mConnection = new InputConnectionWrapper(editor.onCreateInputConnection(info), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    host.sentKeys.add(event.getKeyCode());
                }
                return editor.dispatchKeyEvent(event);
            }

            @Override
            public boolean commitCompletion(CompletionInfo completion) {
                host.committedCompletions.add(completion.getText());
                return super.commitCompletion(completion);
            }
        };
        host.inputView = host.onCreateInputView();
        host.candidates = (CandidateLinearLayout) host.onCreateCandidatesView();
        host.onStartInput(info, false);
        idle();
        return host;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the candidate bar's background prediction and shows its result. */
    public void settle() {
        for (int i = 0; i < 3; i++) {
            getDefaultPrediction(true);
            idle();
        }
    }

    public MainKeyboardView view() {
        return (MainKeyboardView) getKeyboardView();
    }

    public String text() {
        return editor.getText().toString();
    }

    /** The first key whose label or text is the given string. */
    public AbstractKey key(String label) {
        for (AbstractKey key : getKeyboardSwitcher().getCurrentKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label)) || label.equals(key.text)) {
                return key;
            }
        }
        throw new AssertionError("no key " + label);
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view().onTouchEvent(event);
        event.recycle();
    }

    public void tap(String label) {
        AbstractKey key = key(label);
        float x = key.x + key.width / 2f;
        float y = key.y + key.height / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    public void type(String letters) {
        for (char c : letters.toCharArray()) {
            tap(String.valueOf(c));
        }
    }
}
