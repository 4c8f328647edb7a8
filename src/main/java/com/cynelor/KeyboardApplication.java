/*
 * The application: its injector gives the keyboard's input event model as
 * InputEventModelModule binds it.
 */
package com.cynelor;

import com.cynelor.keyboard.inputeventmodel.InputEventModelModule;
import com.google.inject.Module;

import java.util.List;

import roboguice.application.RoboApplication;

public class KeyboardApplication extends RoboApplication {

    @Override
    protected void addApplicationModules(List<Module> modules) {
        modules.add(new InputEventModelModule());
    }
}
