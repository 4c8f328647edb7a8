/*
 * The start: shows the keyboard under Robolectric, its host here, and types into a text field.
 * Run with: mvn -B -q test-compile exec:java@start
 */
package com.cynelor.keyboard.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartKeyboard {

    @Test
    public void typesIntoTheEditor() {
        KeyboardHost keyboard = KeyboardHost.start();
        keyboard.type("hello");
        keyboard.tap(" ");
        System.out.println("Typed: \"" + keyboard.text() + "\"");
        System.out.println("Predictions: " + keyboard.getDefaultPrediction(true));
        assertEquals("Hello ", keyboard.text());
    }
}
