/*
 * The candidate bar and learning, through typing on a started service.
 */
package com.cynelor.keyboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.cynelor.R;
import com.cynelor.keyboard.view.CandidateButton;
import com.cynelor.preferences.TouchTypePreferences;
import com.zenrilia.service.Layout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric shadows the Android views and the main looper, so the service runs on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CandidateBarTest {

    private static String centre(KeyboardHost keyboard) {
        // Settling first makes the central button show the prediction for the latest keystroke
        // rather than one for an earlier state.
        keyboard.settle();
        return ((CandidateButton) keyboard.candidates.findViewById(R.id.candidate_central_top)).getText().toString();
    }

    /** The standard button showing the given text, or null. */
    private static CandidateButton shown(KeyboardHost keyboard, String text) {
        keyboard.settle();
        // Only the three standard buttons are searched, and a hidden button is skipped even if it
        // still holds the text.
        for (int id : new int[] {R.id.candidate_left_standard, R.id.candidate_central_top, R.id.candidate_right_standard}) {
            CandidateButton button = (CandidateButton) keyboard.candidates.findViewById(id);
            if (button.getVisibility() == View.VISIBLE && text.contentEquals(button.getText())) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void showsPredictionsAndCommitsATappedOne() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("hel");
        // "he" is one letter from the typed text and outranks the completion "help".
        assertEquals("He", centre(keyboard));
        // The click's work is posted to the main looper, so idle has to run before the editor text
        // is read. The result "He " shows both the capital for the sentence start and the space
        // added after a committed word.
        keyboard.candidates.findViewById(R.id.candidate_central_top).performClick();
        KeyboardHost.idle();
        assertEquals("He ", keyboard.text());
    }

    @Test
    public void aTappedCandidateEndsTheShiftOfTheSentenceStart() {
        KeyboardHost keyboard = KeyboardHost.start();
        // At an empty field the centre already offers "The" with a capital. After it is tapped,
        // "ab" stays lower case.
        assertEquals("The", centre(keyboard));
        keyboard.candidates.findViewById(R.id.candidate_central_top).performClick();
        KeyboardHost.idle();
        keyboard.type("ab");
        assertEquals("The ab", keyboard.text());
    }

    @Test
    public void spaceCommitsTheCentreCandidateUnlessAutoCompleteIsOff() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("hel");
        keyboard.tap(" ");
        assertEquals("He ", keyboard.text());
        // With auto-complete mode 0, space keeps the typed "hel" and commits nothing in its place.
        // That gives "He hel ", with no capital because the word is mid-sentence.
        TouchTypePreferences.getInstance(keyboard).setAutoCompleteMode(0);
        keyboard.type("hel");
        keyboard.tap(" ");
        assertEquals("He hel ", keyboard.text());
    }

    @Test
    public void spaceKeepsATypedWordThatIsKnown() {
        KeyboardHost keyboard = KeyboardHost.start();
        // The first letter is capitalised because it starts the sentence. The known word "world"
        // survives the space unchanged.
        keyboard.type("hello world");
        keyboard.tap(" ");
        assertEquals("Hello world ", keyboard.text());
    }

    @Test
    public void tapsOnTheFlowLayoutShowPredictionsBesideTheCentre() {
        // Layout 3 is stored before the service starts so that the service creates its keyboard
        // from it. On that layout "wat" gives "Was" in the centre and "At" on a side button.
        TouchTypePreferences.getInstance(RuntimeEnvironment.getApplication()).setKeyboardLayout(Layout.get(3));
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("wat");
        assertEquals("Was", centre(keyboard));
        assertNotNull(shown(keyboard, "At"));
    }

    @Test
    public void learnsTypedWordsAndRemovesALongPressedTerm() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("zorbix");
        // Space after a word the keyboard has never seen commits it as typed and learns it, so the
        // prefix "zorb" then offers "zorbix".
        keyboard.tap(" ");
        keyboard.type("zorb");
        CandidateButton learned = shown(keyboard, "zorbix");
        assertNotNull(learned);

        // The long-press menu is built directly and its remove action is run by id. Typing "i"
        // then asks for a fresh prediction, which no longer has the term.
        ContextMenuBuilder menu = new ContextMenuBuilder(keyboard);
        learned.createContextMenu(menu);
        menu.performIdentifierAction(R.id.context_menu_remove_term, 0);
        keyboard.type("i");
        assertNull(shown(keyboard, "zorbix"));
    }

    @Test
    public void showsTheEditorsCompletionsAndCommitsOne() {
        KeyboardHost keyboard = KeyboardHost.start();
        // When the editor supplies completions, the completions row takes the place of the
        // predictions row and gets one button per completion.
        keyboard.onDisplayCompletions(new CompletionInfo[] {new CompletionInfo(1, 0, "alpha"), new CompletionInfo(2, 1, "beta")});
        LinearLayout completions = (LinearLayout) keyboard.candidates.findViewById(R.id.completions_layout);
        assertEquals(View.VISIBLE, completions.getVisibility());
        assertEquals(View.GONE, keyboard.candidates.findViewById(R.id.candidates_layout).getVisibility());
        assertEquals(2, completions.getChildCount());
        ((Button) completions.getChildAt(1)).performClick();
        // The tap goes through the host's commitCompletion wrapper, which records "beta". It also
        // counts once under stats_words_completed.
        assertEquals(Arrays.asList("beta"), keyboard.committedCompletions);
        assertEquals(1, TouchTypePreferences.getInstance(keyboard).getTouchTypeStats().getStatistic("stats_words_completed"));
        // Passing null completions hides the row again.
        keyboard.onDisplayCompletions(null);
        assertEquals(View.GONE, completions.getVisibility());
    }

    @Test
    public void showsTheNoStorageViewWhenStorageIsMissing() {
        // With storage removed, the no-storage view takes the place of the candidates. Typing
        // still reaches the editor, with the sentence-start capital.
        KeyboardHost keyboard = KeyboardHost.start(false);
        assertEquals(View.VISIBLE, keyboard.candidates.findViewById(R.id.candidates_nosdcard).getVisibility());
        assertEquals(View.GONE, keyboard.candidates.findViewById(R.id.candidates_layout).getVisibility());
        keyboard.type("ab");
        assertEquals("Ab", keyboard.text());
    }
}
