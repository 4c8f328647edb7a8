/*
 * One test per key job, each through touches on the keyboard view of a started service.
 */
package com.cynelor.keyboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cynelor.keyboard.keys.AbstractKey;
import com.cynelor.keyboard.keys.LanguageSwitchingSpaceKey;
import com.cynelor.preferences.KeyboardPreferenceActivity;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.report.TouchTypeStats;
import com.zenrilia.service.Layout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * Robolectric shadows the service, its views and the main looper, so touches can be sent straight
 * to the keyboard view.
 */
@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    private static void hold(long millis) {
        // Advances the shadowed main looper's clock by the given time and runs every task that
        // falls due. Long-press and repeat timers therefore fire as if the finger were held down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static float cx(AbstractKey key) {
        // The key's centre, so a touch lands well inside its bounds.
        return key.x + key.width / 2f;
    }

    private static float cy(AbstractKey key) {
        return key.y + key.height / 2f;
    }

    /** Holds a key until its popup keyboard opens, then lifts the finger on that keyboard's second key. */
    private static void holdAndReleaseOnSecondPopupKey(KeyboardHost keyboard, AbstractKey key, long millis) {
        keyboard.touch(MotionEvent.ACTION_DOWN, cx(key), cy(key));
        hold(millis);
        // The popup can only be looked up after the hold. The release point is popup.left plus 1.5
        // key widths, which is the middle of the popup's second key when popup keys are as wide as
        // the pressed key, and halfway down its first row.
        Rect popup = keyboard.view().getPopup(key).getLocation();
        keyboard.touch(MotionEvent.ACTION_UP, popup.left + key.width * 1.5f, popup.top + key.height / 2f);
        KeyboardHost.idle();
    }

    @Test
    public void startsWithTheQwertyKeyboardShown() {
        KeyboardHost keyboard = KeyboardHost.start();
        // The keyboard starts on layout id 1, shows more than 30 keys, and the input view returned
        // to the system is that keyboard view.
        assertEquals(1, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());
        assertTrue(keyboard.view().getKeyboard().getKeys().size() > 30);
        assertEquals(keyboard.view(), keyboard.inputView);
    }

    @Test
    public void lettersFollowShiftAndSwipeUpShifts() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("ab");
        AbstractKey c = keyboard.key("c");
        // Sliding up two key heights from c types nothing and shifts the next letter. "ab" gives
        // "Ab" from the sentence-start capital, and the tapped "c" then comes out as "C".
        keyboard.touch(MotionEvent.ACTION_DOWN, cx(c), cy(c));
        keyboard.touch(MotionEvent.ACTION_MOVE, cx(c), cy(c) - 2 * c.height);
        keyboard.touch(MotionEvent.ACTION_UP, cx(c), cy(c) - 2 * c.height);
        keyboard.type("c");
        assertEquals("AbC", keyboard.text());
    }

    @Test
    public void longPressOnALetterOpensItsAccentsAndTypesTheChosenOne() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("a");
        // The second key of the popup keyboard: "3 é è ê ë".
        holdAndReleaseOnSecondPopupKey(keyboard, keyboard.key("e"), 450);
        assertEquals("Aé", keyboard.text());
    }

    @Test
    public void punctuationKeyOpensItsMiniKeyboard() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("a");
        // ". , ? ! ' : ;" with the key's own character first: the second one is ",".
        holdAndReleaseOnSecondPopupKey(keyboard, keyboard.key("."), 200);
        assertEquals("A,", keyboard.text());
        keyboard.tap(".");
        assertEquals("A,.", keyboard.text());
    }

    @Test
    public void spaceDeleteAndArrowsEditTheText() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("ab");
        // The space commits the centre candidate, "A", in place of "ab".
        keyboard.tap(" ");
        keyboard.type("cd");
        // Delete removes only the "d" still being typed, which leaves "A c".
        keyboard.tap("del");
        assertEquals("A c", keyboard.text());
        // The arrows reach the editor as key events. The host records only the down events, so
        // each tap adds one code.
        keyboard.tap("◀");
        keyboard.tap("▶");
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT), keyboard.sentKeys);
    }

    @Test
    public void typedAndDeletedCharactersAreCountedUnderTheStatsKeys() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("ab");
        keyboard.tap("del");
        TouchTypeStats stats = TouchTypePreferences.getInstance(keyboard).getTouchTypeStats();
        // Two letters count as two entered characters and one delete as one backspace press. The
        // deletion does not reduce the entered count.
        assertEquals(2, stats.getStatistic("stats_entered_characters"));
        assertEquals(1, stats.getStatistic("stats_backspace_presses"));
    }

    @Test
    public void holdingDeleteGoesOnToWholeWords() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("one");
        keyboard.tap(" ");
        keyboard.type("two");
        keyboard.tap(" ");
        keyboard.type("three");
        AbstractKey del = keyboard.key("del");
        keyboard.touch(MotionEvent.ACTION_DOWN, cx(del), cy(del));
        // Held for two seconds, the repeating delete goes on from single characters to whole
        // words, so all three words are gone.
        hold(2000);
        keyboard.touch(MotionEvent.ACTION_UP, cx(del), cy(del));
        assertEquals("", keyboard.text());
    }

    @Test
    public void layoutKeysSwitchBetweenLettersAndSymbolsAndMenuOpensSettings() {
        KeyboardHost keyboard = KeyboardHost.start();
        // The symbol key changes to layout 8, the "=\<" key to 9, and "?123" returns to 8. A
        // symbol typed there goes into the editor as it is, and "abc" returns to the letters
        // layout 1.
        keyboard.tap("123");
        assertEquals(8, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());
        keyboard.tap("=\\<");
        assertEquals(9, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());
        keyboard.tap("?123");
        assertEquals(8, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());
        keyboard.tap("#");
        assertEquals("#", keyboard.text());
        keyboard.tap("abc");
        assertEquals(1, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());

        keyboard.tap("menu");
        // The settings activity is found as the next activity the shadowed application was asked
        // to start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KeyboardPreferenceActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void splitKeyNarrowsTheKeysAndCurrencyKeyTypesMoney() {
        KeyboardHost keyboard = KeyboardHost.start();
        // The width is taken before splitting so it can be compared afterwards.
        int width = keyboard.key("q").width;
        // A press held into a long press toggles nothing.
        AbstractKey split = keyboard.key("split");
        keyboard.touch(MotionEvent.ACTION_DOWN, cx(split), cy(split));
        // The 450 ms hold passes the long-press delay, so releasing leaves the split off. A short
        // tap then turns it on.
        hold(450);
        keyboard.touch(MotionEvent.ACTION_UP, cx(split), cy(split));
        assertFalse(keyboard.isSplit());
        keyboard.tap("split");
        assertTrue(keyboard.isSplit());
        assertTrue(keyboard.key("q").width < width);
        // The currency key is on the symbols layout, and it types "$".
        keyboard.tap("123");
        keyboard.tap("$");
        assertEquals("$", keyboard.text());
    }

    @Test
    public void draggingTheSpacebarSwitchesLanguageLayout() {
        KeyboardHost keyboard = KeyboardHost.start();
        // The spacebar is the language-switching kind, so a drag along it changes the layout.
        assertTrue(keyboard.key(" ") instanceof LanguageSwitchingSpaceKey);
        // Dragging right moves to layout 2 in both the saved preference and the switcher, and
        // types no space.
        dragSpacebar(keyboard, 1);
        assertEquals(2, TouchTypePreferences.getInstance(keyboard).getKeyboardLayout().getId());
        assertEquals(2, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());
        assertEquals("", keyboard.text());

        // A drag released off the key switches nothing, and the next touch is no drag: it slides
        // from the spacebar onto b and types b.
        AbstractKey space = keyboard.key(" ");
        keyboard.touch(MotionEvent.ACTION_DOWN, cx(space), cy(space));
        hold(450);
        keyboard.touch(MotionEvent.ACTION_MOVE, cx(space) + space.width * 0.45f, cy(space));
        // The finger leaves the key by going three key heights up before it lifts, so no switch
        // happens.
        keyboard.touch(MotionEvent.ACTION_UP, cx(space) + space.width * 0.45f, cy(space) - 3 * space.height);
        AbstractKey b = keyboard.key("b");
        // This touch starts on the spacebar but ends on b. It types "B", a capital because the
        // field is still empty, and leaves the layout at 2.
        keyboard.touch(MotionEvent.ACTION_DOWN, cx(space), cy(space));
        keyboard.touch(MotionEvent.ACTION_MOVE, cx(b), cy(b));
        keyboard.touch(MotionEvent.ACTION_UP, cx(b), cy(b));
        KeyboardHost.idle();
        assertEquals(2, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());
        assertEquals("B", keyboard.text());
    }

    /** Holds the spacebar, then drags it by almost half its width: right for 1, left for -1. */
    private static void dragSpacebar(KeyboardHost keyboard, int direction) {
        AbstractKey space = keyboard.key(" ");
        keyboard.touch(MotionEvent.ACTION_DOWN, cx(space), cy(space));
        hold(450);
        // A move of 0.45 of the key's width stays on the spacebar while travelling far enough to
        // count as a drag.
        keyboard.touch(MotionEvent.ACTION_MOVE, cx(space) + direction * space.width * 0.45f, cy(space));
        keyboard.touch(MotionEvent.ACTION_UP, cx(space) + direction * space.width * 0.45f, cy(space));
        KeyboardHost.idle();
    }

    /** Traces h, e, l, o on the flow keys. */
    private static void traceHello(KeyboardHost keyboard) {
        AbstractKey h = keyboard.key("h");
        // The finger goes down on h, passes over e, l and o, and lifts on o. Passing l once still
        // gives "hello", and the result comes out capitalised with a trailing space.
        keyboard.touch(MotionEvent.ACTION_DOWN, cx(h), cy(h));
        for (String letter : new String[] {"e", "l", "o"}) {
            AbstractKey key = keyboard.key(letter);
            keyboard.touch(MotionEvent.ACTION_MOVE, cx(key), cy(key));
        }
        AbstractKey o = keyboard.key("o");
        keyboard.touch(MotionEvent.ACTION_UP, cx(o), cy(o));
        KeyboardHost.idle();
    }

    /** Sends an event with a first finger resting on the given key and a second finger on the other key. */
    private static void touchWithSecondFinger(KeyboardHost keyboard, int action, AbstractKey rest, AbstractKey key) {
        // The first pointer keeps the default id 0, and the second is given id 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = cx(rest);
        at[0].y = cy(rest);
        at[1].x = cx(key);
        at[1].y = cy(key);
        long now = SystemClock.uptimeMillis();
        // Two pointers, with metaState 0, buttonState 0, precisions 1, deviceId 0, edgeFlags 0,
        // source 0 and flags 0.
        keyboard.view().onTouchEvent(MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void tracingAcrossFlowKeysTypesTheTracedWord() {
        TouchTypePreferences.getInstance(RuntimeEnvironment.getApplication()).setKeyboardLayout(Layout.get(3));
        KeyboardHost keyboard = KeyboardHost.start();
        traceHello(keyboard);
        assertNotEquals("", keyboard.text());
        assertEquals("Hello ", keyboard.text());

        // A second finger traces while the first rests on the spacebar.
        AbstractKey space = keyboard.key(" ");
        keyboard.touch(MotionEvent.ACTION_DOWN, cx(space), cy(space));
        // The pointer index 1 is shifted into the action bits, which marks this as the second
        // finger going down.
        touchWithSecondFinger(keyboard, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), space, keyboard.key("h"));
        for (String letter : new String[] {"e", "l", "o"}) {
            touchWithSecondFinger(keyboard, MotionEvent.ACTION_MOVE, space, keyboard.key(letter));
        }
        touchWithSecondFinger(keyboard, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), space, keyboard.key("o"));
        KeyboardHost.idle();
        // The second word follows the first in lower case, and the finger resting on the spacebar
        // adds no extra space.
        assertEquals("Hello hello ", keyboard.text());
    }

    @Test
    public void theFlowLanguagePackMakesTheFlowLayoutReachableFromTheSpacebar() {
        KeyboardHost keyboard = KeyboardHost.start();
        // Dragging left from layout 1 reaches layout 3, and tracing works there as it does when
        // layout 3 is chosen up front.
        dragSpacebar(keyboard, -1);
        assertEquals(3, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());
        traceHello(keyboard);
        assertEquals("Hello ", keyboard.text());
    }

    @Test
    public void swipingLeftAcrossTheLettersDeletesTheLastWord() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("one");
        keyboard.tap(" ");
        keyboard.type("two");
        AbstractKey l = keyboard.key("l");
        keyboard.touch(MotionEvent.ACTION_DOWN, cx(l), cy(l));
        // Moving three key widths left across the letters deletes "two" and leaves the committed
        // "One ".
        keyboard.touch(MotionEvent.ACTION_MOVE, cx(l) - 3 * l.width, cy(l));
        keyboard.touch(MotionEvent.ACTION_UP, cx(l) - 3 * l.width, cy(l));
        KeyboardHost.idle();
        assertEquals("One ", keyboard.text());
    }

    @Test
    public void sentenceEndCapitalisesTheNextWord() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("a");
        keyboard.tap(".");
        keyboard.tap(" ");
        keyboard.type("b");
        // After ". " the next word starts a sentence, so "b" comes out as "B".
        assertEquals("A. B", keyboard.text());
    }

    @Test
    public void arabicLayoutOpensArabicSymbols() {
        // Layout 10 is stored before start. Its symbol key leads to 11, "=\<" leads to 12, and the
        // key labelled with Arabic digits returns to 11.
        TouchTypePreferences.getInstance(RuntimeEnvironment.getApplication()).setKeyboardLayout(Layout.get(10));
        KeyboardHost keyboard = KeyboardHost.start();
        assertEquals(10, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());
        keyboard.tap("123");
        assertEquals(11, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());
        keyboard.tap("=\\<");
        assertEquals(12, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());
        keyboard.tap("?١٢٣");
        assertEquals(11, keyboard.getKeyboardSwitcher().getKeyboardLayoutId());
    }

    @Test
    public void arabicLayoutTypesAWordWithDal() {
        TouchTypePreferences.getInstance(RuntimeEnvironment.getApplication()).setKeyboardLayout(Layout.get(10));
        KeyboardHost keyboard = KeyboardHost.start();
        // Each character is tapped by its key label, and the text arrives unchanged.
        keyboard.type("مدرسة");
        assertEquals("مدرسة", keyboard.text());
    }

    @Test
    public void holdingMenuStartsVoiceInputAndTypesWhatIsHeard() throws Exception {
        KeyboardHost keyboard = KeyboardHost.start();
        AbstractKey menu = keyboard.key("menu");
        // A 450 ms hold on menu starts voice input. The shadowed recognizer is then fed "good
        // morning" as its result.
        keyboard.touch(MotionEvent.ACTION_DOWN, cx(menu), cy(menu));
        hold(450);
        keyboard.touch(MotionEvent.ACTION_UP, cx(menu), cy(menu));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("good morning")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        KeyboardHost.idle();
        // startsWith lets anything follow the heard words. A null next activity shows that the
        // hold did not open settings.
        assertTrue(keyboard.text().startsWith("good morning"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // On a device the recognizer needs the microphone permission.
        String[] requested = keyboard.getPackageManager().getPackageInfo(keyboard.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(requested).contains(Manifest.permission.RECORD_AUDIO));
    }
}
